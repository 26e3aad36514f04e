/*
 * Four compass moves, a raise or lower for each color channel, and NONE.
 */
package de.jallevel.prog.choreov02.pub;

public enum Direction {
	NORTH,
	EAST,
	SOUTH,
	WEST,
	MORE_RED,
	LESS_RED,
	MORE_GREEN,
	LESS_GREEN,
	MORE_BLUE,
	LESS_BLUE,
	NONE
}
