package de.jallevel.prog.choreov02.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jallevel.prog.choreov02.pub.Direction;
import de.jallevel.prog.choreov02.pub.Player;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Tests of the jobs of Choreo, through the board and the window as {@link Choreo#main(String[])} joins them.
 */
class ChoreoTest {

	/**
	 * Collects all components of the given type below a container.
	 */
	private static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/**
	 * Start: the window "Choreo" with its board panel, Add, the speed slider at 50 and Quit.
	 */
	@Test
	void startOpensTheWindow() {
		MainFrame frame = new MainFrame(new BoardImpl(500, 300));
		try {
			assertEquals("Choreo", frame.getTitle());
			List<String> buttons = new ArrayList<>();
			for (JButton b : find(frame, JButton.class))
				buttons.add(b.getText());
			assertTrue(buttons.containsAll(List.of("Add", "Quit")), buttons.toString());
			assertEquals(50, find(frame, JSlider.class).get(0).getValue());
			assertEquals(new Dimension(580, 380), find(frame, BoardPanel.class).get(0).getPreferredSize());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Speed: values outside 0..1 are refused.
	 */
	@Test
	void setSpeedRefusesValuesOutsideZeroToOne() {
		BoardImpl board = new BoardImpl(500, 300);
		for (final double speed : new double[] { -0.01, 1.01 })
			assertThrows(IllegalArgumentException.class, new Executable() {
				@Override
				public void execute() {
					board.setSpeed(speed);
				}
			});
	}

	/**
	 * Speed through the window: the slider at 0 pauses a move for about 575 ms, at 100 for about 5 ms.
	 */
	@Test
	void sliderSetsThePauseAfterEachMove() throws Exception {
		BoardImpl board = new BoardImpl(500, 300);
		MainFrame frame = new MainFrame(board);
		try {
			board.addRandomPlayer();
			Player player = board.getPlayers().iterator().next();
			JSlider slider = find(frame, JSlider.class).get(0);
			slider.setValue(0);
			long start = System.nanoTime();
			board.move(player, Direction.NONE);
			assertTrue(System.nanoTime() - start >= 500_000_000L);
			slider.setValue(100);
			start = System.nanoTime();
			board.move(player, Direction.NONE);
			assertTrue(System.nanoTime() - start < 250_000_000L);
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Add: two players are registered, and each keeps taking single steps on the board, with color
	 * channels in 0..1.
	 */
	@Test
	void addedPlayersDanceInSingleSteps() throws Exception {
		final BoardImpl board = new BoardImpl(500, 300);
		// For each player number the places and colors (x, y, red, green, blue) the board shows.
		final Map<Integer, List<float[]>> seen = new HashMap<>();
		board.addBoardListener(new BoardListener() {
			@Override
			public void disappear(Player player) {
			}

			@Override
			public void appear(Player player) {
				synchronized (seen) {
					Point p = board.getCurrentPosition(player);
					float[] c = board.getCurrentColor(player).getRGBColorComponents(null);
					seen.putIfAbsent(player.getNumber(), new ArrayList<float[]>());
					seen.get(player.getNumber()).add(new float[] { p.x, p.y, c[0], c[1], c[2] });
				}
			}
		});
		board.addRandomPlayer();
		board.addRandomPlayer();
		long deadline = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < deadline && !(steps(seen, 1) >= 10 && steps(seen, 2) >= 10))
			Thread.sleep(50);
		synchronized (seen) {
			assertEquals(Set.of(1, 2), seen.keySet());
			for (List<float[]> places : seen.values()) {
				assertTrue(places.size() >= 10);
				boolean moved = false;
				for (int i = 0; i < places.size(); i++) {
					float[] now = places.get(i);
					assertTrue(now[0] >= 0 && now[0] < 500 && now[1] >= 0 && now[1] < 300);
					for (int k = 2; k < 5; k++)
						assertTrue(now[k] >= 0 && now[k] <= 1);
					if (i == 0)
						continue;
					int changed = 0;
					for (int k = 0; k < 5; k++) {
						double diff = Math.abs(now[k] - places.get(i - 1)[k]);
						if (diff > 1e-4) {
							changed++;
							assertEquals(k < 2 ? 10 : 0.03, diff, 1e-4);
						}
					}
					assertTrue(changed <= 1);
					moved |= changed == 1;
				}
				assertTrue(moved);
			}
		}
	}

	/**
	 * Returns how many places the board has shown for a player number.
	 */
	private static int steps(Map<Integer, List<float[]>> seen, int number) {
		synchronized (seen) {
			return seen.containsKey(number) ? seen.get(number).size() : 0;
		}
	}

	/**
	 * Add refused: the 100th player is refused and the board keeps its 99.
	 */
	@Test
	void addRefusesTheHundredthPlayer() throws Exception {
		BoardImpl board = new BoardImpl(500, 300);
		for (int i = 0; i < 99; i++)
			board.addRandomPlayer();
		Exception refused = assertThrows(Exception.class, new Executable() {
			@Override
			public void execute() throws Exception {
				board.addRandomPlayer();
			}
		});
		assertEquals("No more players allowed", refused.getMessage());
		int count = 0;
		for (Player player : board.getPlayers())
			count++;
		assertEquals(99, count);
	}

	/**
	 * The Board calls: a move off the board is refused and changes nothing; a player the board does not
	 * hold can't move and has no position or color.
	 */
	@Test
	void boardRefusesMovesOffTheBoardAndUnknownPlayers() throws Exception {
		final BoardImpl board = new BoardImpl(1, 1);
		board.addRandomPlayer();
		final Player player = board.getPlayers().iterator().next();
		for (final Direction direction : new Direction[] { Direction.NORTH, Direction.EAST, Direction.SOUTH,
				Direction.WEST }) {
			assertFalse(board.canMove(player, direction));
			assertThrows(IllegalArgumentException.class, new Executable() {
				@Override
				public void execute() {
					board.move(player, direction);
				}
			});
			assertEquals(new Point(0, 0), board.getCurrentPosition(player));
		}
		Player stranger = new Player(7);
		assertFalse(board.canMove(stranger, Direction.NONE));
		assertNull(board.getCurrentPosition(stranger));
		assertNull(board.getCurrentColor(stranger));
	}
}
