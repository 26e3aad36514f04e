package de.jallevel.prog.choreov02;

import de.jallevel.prog.choreov02.pub.Board;
import de.jallevel.prog.choreov02.pub.Direction;
import de.jallevel.prog.choreov02.pub.Player;

import java.util.Random;

/**
 * Starts a player on the board. The player keeps the start position and color that the board preset and
 * dances around on the board in its own thread, for as long as the program runs.
 */
public class PlayerStarter {

	/**
	 * Starts the thread that lets the player dance and returns at once.
	 * <p>
	 * The thread again and again picks a random direction, a grid step or a color change, and moves the
	 * player there where the board allows it. The board itself pauses after each move.
	 * </p>
	 * 
	 * @param player
	 *            The player, already registered on the board
	 * @param board
	 *            The board the player dances on
	 */
	public static void startPlayer(final Player player, final Board board) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Random rand = new Random();
				Direction[] directions = Direction.values();
				while (true) {
					Direction direction = directions[rand.nextInt(directions.length)];
					if (board.canMove(player, direction))
						board.move(player, direction);
				}
			}
		}).start();
	}
}
