package de.jallevel.prog.choreov02.core;

import java.awt.EventQueue;

/**
 * The game Choreo. Players start at a random place with a random color and dance around on the board,
 * pausing between each step.
 *
 */
public class Choreo {
	
	/* 
	 * !!DO NOT CHANGE BELOW THIS!!
	 */
	final static String THE_PACKAGE = Choreo.class.getPackage().getName().substring(
			0, Choreo.class.getPackage().getName().lastIndexOf('.')); // i.e. parent package
	
	/**
	 * The main method.
	 */
	public static void main(String[] args) {
		// Fixed 500x300 board; legal positions are x 0..499 and y 0..299.
		final BoardImpl board = new BoardImpl(500, 300);

		// calling the user interface in its own thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new MainFrame(board).setVisible(true);
			}
		});
	}

}
