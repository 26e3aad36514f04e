package de.jallevel.prog.choreov02.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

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
		assertThrows(IllegalArgumentException.class, () -> board.setSpeed(-0.01));
		assertThrows(IllegalArgumentException.class, () -> board.setSpeed(1.01));
	}
}
