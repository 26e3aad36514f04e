/*
 * Declares a board that reports each player's current position and color and its width and height,
 * and moves players by Direction.
 */
package de.jallevel.prog.choreov02.pub;

import java.awt.Color;
import java.awt.Point;

public interface Board {
	void move(Player player, Direction direction);
	boolean canMove(Player player, Direction direction);
	Color getCurrentColor(Player player);
	Point getCurrentPosition(Player player);
	int getWidth();
	int getHeight();
}
