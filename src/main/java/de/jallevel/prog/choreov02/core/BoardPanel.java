package de.jallevel.prog.choreov02.core;

import de.jallevel.prog.choreov02.pub.Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This panel represents the Board. 
 * <p>
 * A player is represented as a round colored dot with a player number. The dot is moved around on the board with steps controlled from the user thread.
 * </p>
 */
@SuppressWarnings("serial")
class BoardPanel extends JPanel implements BoardListener {

	/**
	 * Diameter of the ellipsoid, which represents the player on the board.
	 */
	private static final int PLAYER_SIZE = 20;
	/**
	 * version id for serialization 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * the board data
	 */
	private BoardImpl board;

	@Override
	public Dimension getPreferredSize() {
		// Adds an 80-pixel margin, 40 on each side once the board is centered; a 500x300 board
		// asks for 580x380.
		return new Dimension(board.getWidth() + 80, board.getHeight() + 80);
	}
	
	/**
	 * Returns a rectangle defining the boards area with a distance to the window frame.
	 * 
	 * @return the rectangle filled with values with explanation in the next lines.
	 * <br>
	 * Like any other area the area is defined with the top left corner of the area, e.g. (10,10) and the width and height of the area, e.g. width=20, height=20, means x2 and y2 is (30,30).
	 * <br> 
	 * If the panel is bigger than the board, the rectangle is 'centered' in the panel; its size is always the board's (width, height).
	 * <br>
	 * In a direction in which the panel is not bigger than the board, the rectangle starts at 0.  
	 */
	private Rectangle paintArea() {
		Rectangle rect = new Rectangle();
		
		// with distance to window-frame automatically to the center
		if (getSize().width > board.getWidth()) {
			// Centers the board horizontally: a 600-wide panel with a 500-wide board gives x = 50.
			rect.x = (getSize().width - board.getWidth()) / 2;
		} else {
			rect.x = 0;
		}
		
		if (getSize().height > board.getHeight()) {
			rect.y = (getSize().height -board.getHeight()) / 2;
		} else {
			rect.y = 0;
		}
		rect.width = board.getWidth();
		rect.height = board.getHeight();
		return rect;
	}

	public BoardPanel(BoardImpl board) {
		this.board = board;
	}

	/**
	 * Draws the Components.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);		

		// Clear the paint area with the color white.
		g.setColor(Color.WHITE);
		// Clears the whole panel, not just the board rectangle, so the margins are wiped as well.
		g.fillRect(0, 0, getSize().width, getSize().height);
		
		// paint the paintrectangle for the board and the players.
		g.setColor(Color.BLACK);
		Rectangle rect = paintArea();
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
			
		// draw the player with their color and number on the board.
		for (Player player : board.getPlayers()) {
			PlayerPos position = board.getPosition(player);
			g.setColor(position.getColor());
			// Offsets by half of PLAYER_SIZE so the dot is centered on the player's point.
			g.fillOval(
					rect.x + position.getPoint().x - PLAYER_SIZE/2,
					rect.y + position.getPoint().y - PLAYER_SIZE/2,
					PLAYER_SIZE, PLAYER_SIZE);

			g.setColor(Color.white);
			g.drawString(String.format("%02d", player.getNumber()), 
					rect.x + position.getPoint().x - 6, 
					rect.y + position.getPoint().y + 6);		
		}
	}

	/**
	 * Refreshes the screen area around a player's new position so that the player can become visible again.
	 * 
	 * @param p Player
	 */
	private void refresh(Player p) {
		// Captures the position object at call time. move() stores a new object afterwards, so a
		// disappear call still repaints the old area when it runs later.
		final PlayerPos position = board.getPosition(p);
		// Der GUI-Thread wird nicht direkt zum Zeichnen benutzt,
		// sondern es wird nur die Anweisung zum Zeichnen gegeben. 
		// Da Framework entscheidet, wann der Thread loslaeuft.	
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// repaint the area with the rectangle with some extra pixels around the player in each direction.
				Rectangle rect = paintArea();
				// Repaints a 22x22 area, the dot plus one pixel on each side.
				repaint(
						rect.x + position.getPoint().x - PLAYER_SIZE/2 - 1,
						rect.y + position.getPoint().y - PLAYER_SIZE/2 - 1,
						PLAYER_SIZE + 2, PLAYER_SIZE +2);
			}
		});
	}

	/**
	 * if the player p disappears this method tells the board panel to repaint the player rectangle area.
	 * @param p the player which moved this way.
	 */
	@Override
	public void disappear(Player p) {
		refresh(p);
	}

	/**
	 * if the player p appears this method tells the board panel to repaint the player rectangle area.
	 * @param p the player which moved this way.
	 */
	@Override
	public void appear(Player p) {
		refresh(p);
	}
}
