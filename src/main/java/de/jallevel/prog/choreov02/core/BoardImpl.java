package de.jallevel.prog.choreov02.core;

import de.jallevel.prog.choreov02.pub.Board;
import de.jallevel.prog.choreov02.pub.Direction;
import de.jallevel.prog.choreov02.pub.Player;

import java.awt.Color;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Represents the board.
 * <p>
 * Technical Note: The board uses a synchronized hash map to store the registered players, which makes them threadsafe. 
 * </p>
 */
class BoardImpl implements Board {

	/**
	 * The map which holds all registered Players and their positions
	 */
	private Map<Player, PlayerPos> players = Collections
			.synchronizedMap(new HashMap<>());
	
	/**
	 * The width of the board
	 */
	private int width;
	
	/**
	 * The height of the board.
	 */
	private int height;
	
	/**
	 * A list of all board listeners which will be informed when a player disappears or appears.
	 */
	private ArrayList<BoardListener> boardListeners = new ArrayList<>();
	
	/**
	 * The pause between steps of a player in milliseconds.  
	 */
	private long sleepValue;

	/**
	 * A set of threads that can be interrupted while sleeping between two moves. 
	 */
	private Set<Thread> interruptable = new HashSet<>();
	
	
	/**
	 * Creates a new Board
	 * 
	 * @param width
	 *            The width of the board
	 * @param height
	 *            The height of the board
	 */
	BoardImpl(int width, int height) {
		this.width = width;
		this.height = height;
		setSpeed(0.5);
	}

	void addBoardListener(BoardListener l) {
		boardListeners.add(l);
	}

	/**
	 * Creates a new player (with the next free number) and places it on a
	 * random position. Also shows the new player on the board (via the board panel).
	 * <p>
	 * The Method gets the start position and the start color out of the player, so that the startPlayer method can influence
	 * the start of the player, without knowing details about the board or about how the player is created.
	 * </p>
	 * @throws Exception
	 *             if the max number of players is reached, if an exception
	 *             gets thrown from the startPlayer method or if starting the player
	 *             results in an invalid position.
	 */
	void addRandomPlayer() throws Exception {
		// Caps the board at 99 players, so numbers stay at most 99 and fit the two-digit "%02d"
		// label drawn in BoardPanel.
		if (players.size() >= 99) // limit number of players to the first 99
			throw new Exception("No more players allowed");

		// Compute a random start position of the player.
		Random rand = new Random();
		Point point = new Point(rand.nextInt(width), rand.nextInt(height));
		PlayerPos position = new PlayerPos(point, Math.random(),
				Math.random(), Math.random());
		Player player = new Player(players.size() + 1); // Player numbers start
														// at 1

		// Call method PlayerStarter.startPlayer using reflection
		final String className = Choreo.THE_PACKAGE + ".PlayerStarter";
		final String methodName = "startPlayer";
		try {
			Class<?> clazz = Class.forName(className);
			if (clazz == null)
				throw new ClassNotFoundException(className);
			Method method = clazz.getDeclaredMethod(methodName, Player.class,
					Board.class);
			if (method == null)
				throw new NoSuchMethodException(className + "." + methodName);

			// Start player via reflection
			players.put(player, position); // Register the player initially with
											// the given calculated position and
											// color.
			player.setStartPosition(position.getPoint());
			player.setStartColor(position.getColor()); 
			// startPlayer is invoked as a static method. The player is already registered at this
			// point, so startPlayer may query the board about it and may change the preset start
			// position and color.
			method.invoke(null, player, this);
			
			// adjust position and color of the board to the settings of the player in the startPlayer method.
			position.setPoint(player.getStartPosition());
			// Position is the same object stored in the map, so copying the player's start
			// settings back updates the registered entry directly.
			position.setColor(player.getStartColor());
		} catch (InvocationTargetException ex) {
			// Unregisters the player so a failed start leaves no entry behind; getCause passes on
			// startPlayer's own exception instead of the reflection wrapper.
			players.remove(player);
			ex.printStackTrace(System.err);
			throw new Exception("The method " + className + "." + methodName
					+ " threw an exception.", ex.getCause());
		} catch (Exception ex) {
			// Covers reflection failures such as a missing class or method. The player is removed
			// again so it never stays registered.
			players.remove(player);
			throw new Exception("Cannot call " + className + "." + methodName,
					ex);
		}

		// check, that the set start position of the player is legal.
		// If illegal, the player will not be registered and removed from the board.
		// In this case the player will not appear.
		if (!isOnBoard(players.get(player))) {
			// Reads the position before removal, because getCurrentPosition returns null once the
			// player is gone.
			Point newP = getCurrentPosition(player);
			players.remove(player);
			throw new Exception("The method " + className + "." + methodName
					+ " sets an illegal start position (" 
					+ newP.x + "," 
					+ newP.y + "). " 
					+ "Legal values range in (x,y) in (0.." 
					+ (getWidth() - 1) + ", 0.." 
					+ (getHeight() - 1) + ").");
		}

		// Tell the listeners that the player appears.
		for (BoardListener l : boardListeners)
			l.appear(player);
	}

	/**
	 * Tests if the position is inside of the borders of the board and if the
	 * RGB values are within intervals from 0 to 1.
	 * 
	 * @param p the position to be checked.
	 * @return true if the position is valid.
	 */
	private boolean isOnBoard(PlayerPos p) {
		// Coordinates must be 0..width-1 and 0..height-1 (upper bound exclusive); color components
		// must be 0..1 (inclusive). For example, x = 500 on a 500-wide board is rejected.
		return 
				p.getPoint().x >= 0 
				&& p.getPoint().x < width
				&& p.getPoint().y >= 0 
				&& p.getPoint().y < height
				&& p.getRed() >= 0
				&& p.getRed() <= 1
				&& p.getGreen() >= 0
				&& p.getGreen() <= 1
				&& p.getBlue() >= 0
				&& p.getBlue() <= 1
				;
	}

	/**
	 * Calculates a target position starting from a current position and a move
	 * direction.
	 * 
	 * @param current
	 *            The current position
	 * @param direction
	 *            The move direction for the new position
	 * @return The target position, or null for an unknown direction.
	 */
	private static PlayerPos calcTargetPosition(PlayerPos current, Direction direction) {
		// A move shifts the point by 10 pixels or one color component by 0.03, so red 0.50 becomes
		// 0.53 after MORE_RED.
		final int jump = 10; // distance of a standard jump of the player.
		final double jumpColor = 0.03; // change of a single color component per step.
		
		// move() passes null here for a player that is not registered, so such a call ends in this
		// NullPointerException.
		if (current == null)
			throw new NullPointerException();
		if (current.getPoint() == null)
			throw new NullPointerException();
		switch (direction) {
		// Every case builds a new PlayerPos with a new Point, so the stored position never shares
		// state with the previous one.
		case NONE: // stay there
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed(), 
					current.getGreen(), 
					current.getBlue());

			
		case EAST:
			return new PlayerPos(
					new Point(current.getPoint().x + jump, current.getPoint().y),
					current.getRed(), 
					current.getGreen(), 
					current.getBlue());
			
		// North decreases y because y grows downward in AWT coordinates.
		case NORTH:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y - jump), 
					current.getRed(), 
					current.getGreen(), 
					current.getBlue());
			
		case SOUTH:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y + jump), 
					current.getRed(),
					current.getGreen(), 
					current.getBlue());

		case WEST:
			return new PlayerPos(
					new Point(current.getPoint().x - jump, current.getPoint().y), 
					current.getRed(), 
					current.getGreen(), 
					current.getBlue());
			
		case LESS_RED:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed() - jumpColor, 
					current.getGreen(), 
					current.getBlue());
			
		case LESS_GREEN:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed(), 
					current.getGreen() - jumpColor, 
					current.getBlue());

		case LESS_BLUE:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y),
					current.getRed(), 
					current.getGreen(), 
					current.getBlue() - jumpColor);
			
		case MORE_RED:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed() + jumpColor, 
					current.getGreen(), 
					current.getBlue());

		case MORE_GREEN:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed(), 
					current.getGreen() + jumpColor, 
					current.getBlue());
			
		case MORE_BLUE:
			return new PlayerPos(
					new Point(current.getPoint().x, current.getPoint().y), 
					current.getRed(), 
					current.getGreen(), 
					current.getBlue() + jumpColor);
			
		default:
			return null;
		}
	}

	/**
	 * Tests if the player may move towards a given direction.
	 * 
	 * @param player
	 *            The player that tries to move
	 * @param direction
	 *            The intended move direction
	 * @return true for a possible move, false else
	 */
	@Override
	public boolean canMove(Player player, Direction direction) {
		// An unregistered player gets false here instead of the NullPointerException from
		// calcTargetPosition.
		if (!players.containsKey(player))
			return false;
		
		PlayerPos current = players.get(player); // get the current position of the player from the register
		PlayerPos target = calcTargetPosition(current, direction);
		// Checks the target, not the current position: x = 495 moving EAST gives 505, which is
		// rejected on a 500-wide board.
		return isOnBoard(target);
	}

	/**
	 * Adds the current thread to the interruptable set.
	 */
	private void registerSleepingThread() {
		// The set is a plain HashSet shared by all moving player threads, so every access locks on
		// it.
		synchronized (interruptable) {
			interruptable.add(Thread.currentThread());
		}
	}
	
	/**
	 * Removes the current thread from the set of interruptable threads.
	 */
	private void unregisterSleepingThread() {
		synchronized (interruptable) {
			interruptable.remove(Thread.currentThread());
		}
	}

	/**
	 * Calls the {@link Thread#interrupt()} for every registered thread.
	 * Threads interrupted in the sleep-phase remove their reference via unregisterSleepingThread() in the finally block of the move() method.
	 */
	private void interruptAllSleepingThreads() {
		synchronized (interruptable) {
			for (Thread t : interruptable)
				t.interrupt();
		}
	}
		
	/**
	 * Moves the player to a new position.
	 * 
	 * @param player
	 *            The player that moves
	 * @param direction
	 *            The move direction
	 * @throws IllegalArgumentException
	 *             If it was an illegal move
	 */
	@Override
	public void move(Player player, Direction direction) {
		// Validation happens before any listener call, so an illegal move leaves both the map and
		// the display unchanged.
		PlayerPos current = players.get(player);
		PlayerPos target = calcTargetPosition(current, direction);
		if (!isOnBoard(target))
			throw new IllegalArgumentException("Illegal move");
		
		// Disappear - Change - Appear 
		for (BoardListener l : boardListeners)
			l.disappear(player);

		// Disappear must run while the old position is stored and appear after the new one is
		// stored, because listeners read the position from the board when they are called.
		players.put(player, target);

		for (BoardListener l : boardListeners)
			l.appear(player);

		// To slow down the player, put the thread sleeping for the appropriate time.
		// The current thread is in the interruptable and can be interrupted during the sleep,
		// if the show should be abandoned (e.g., stopped).
		try {
			// Registration is inside the try so the finally block always unregisters the thread,
			// even after an interrupt.
			registerSleepingThread();
			// sleepValue is read on each move, so a setSpeed change applies from the next move on.
			// The default speed 0.5 gives round(22 * (e^1.25 - e^0.65)) = 35 ms.
			Thread.sleep(sleepValue);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			unregisterSleepingThread();
		}

	}

	/**
	 * Returns the width of the board.
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the height of the board.
	 */
	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Returns all instantiated players.
	 * 
	 * @return All players
	 */
	Iterable<Player> getPlayers() {
		// Returns the live key set, so players added later show up in the next iteration.
		return players.keySet();
	}

	/**
	 * Returns a players internal position (only in the context of the board package).
	 * 
	 * @param player
	 *            The player whose position will be returned
	 * @return The player's position, or null if the player wasn't instantiated.
	 */
	PlayerPos getPosition(Player player) {
		return players.get(player);
	}

	/**
	 * Sets the boards (and the player disappear-appear) speed by the means of the size of the sleep time between the moves of the players. 
	 * 
	 * @param speed
	 *            The percentage value (between 0.0 and 1.0) for the new speed. An empirical formula determines the meaning of the value for the user interface:
	 *            100% corresponds to a waiting time between two dots of about 5 ms.
	 *            0% corresponds to a waiting time between two dots of about 575 ms.
	 * @throws IllegalArgumentException
	 *             If the value is outside of 0..1
	 */
	public void setSpeed(double speed) {
		// Input: speed between 0.0 and 1.0
		if (speed < 0 || speed > 1)
			throw new IllegalArgumentException();

		// Mapping (arbitrarily) 0..1 to about 575ms..5ms
		sleepValue = Math.round(22 * (Math.exp(1 / (0.30 + speed)) - Math.exp(0.65)));
	}

	/**
	 * Returns the current color of the player.
	 * 
	 * @param player a player
	 * @return  the current color of the player. If the player doesn't run on the board, or the player was not instantiated, it returns null.
	 */
	@Override
	public Color getCurrentColor(Player player) {
		if (!players.containsKey(player))
			return null;
		PlayerPos current = players.get(player);
		return current.getColor();
	}

	@Override
	public Point getCurrentPosition(Player player) {
		if (!players.containsKey(player))
			return null;
		PlayerPos current = players.get(player);
		// Returns a copy so callers cannot shift the stored point.
		return new Point(current.getPoint().x, current.getPoint().y);
	}
}
