package de.jallevel.prog.choreov02.core;

import de.jallevel.prog.choreov02.pub.Player;

/**
 * Listener for Visibility changes of Players, which are located on the Board.
 */
interface BoardListener {
	/**
	 * Method will be called if a Player will be hidden.
	 * <p>
	 * This can occur through
	 * <ul>
	 * <li>the porting of a player to a new position in the {@link BoardImpl#move(Player, Direction)} method.
	 * <li> a deliberate erasing of the player representation on the GUI via the  {@link BoardPanel#disappear(Player)} method.
	 * </ul>
	 * @param player the player that is hidden
	 */
	void disappear(Player player);
	/**
	 * Method will be called if a player will be visible.
	 * <p>
	 * This can occur through 
	 * <ul>
	 * <li>adding a new player with the {@link BoardImpl#addRandomPlayer()} method,
	 * <li> via the {@link BoardImpl#move(Player, Direction)} after a move of a player with the new position added with a hidden player in the  
	 * step before.
	 * <li> a deliberate redrawing of the player representation on the GUI via the appear method of a BoardListener.
	 * </ul>
	 * @param player the player that becomes visible
	 */
	void appear(Player player);
}
