package de.jallevel.prog.choreov02.core;

import java.awt.Color;
import java.awt.Point;

/**
 * A player's place and color on the board: a point and the three color components red, green and blue
 * (each 0..1 on a legal position).
 */
class PlayerPos {

	/**
	 * The place of the player on the board.
	 */
	private Point point;

	/**
	 * The red component of the player's color.
	 */
	private double red;

	/**
	 * The green component of the player's color.
	 */
	private double green;

	/**
	 * The blue component of the player's color.
	 */
	private double blue;

	/**
	 * Creates a new position.
	 * 
	 * @param point
	 *            The place on the board
	 * @param red
	 *            The red component
	 * @param green
	 *            The green component
	 * @param blue
	 *            The blue component
	 */
	PlayerPos(Point point, double red, double green, double blue) {
		this.point = point;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Returns the place on the board.
	 */
	Point getPoint() {
		return point;
	}

	/**
	 * Sets the place on the board.
	 */
	void setPoint(Point point) {
		this.point = point;
	}

	/**
	 * Returns the red component.
	 */
	double getRed() {
		return red;
	}

	/**
	 * Returns the green component.
	 */
	double getGreen() {
		return green;
	}

	/**
	 * Returns the blue component.
	 */
	double getBlue() {
		return blue;
	}

	/**
	 * Returns the color made of the three components.
	 */
	Color getColor() {
		return new Color((float) red, (float) green, (float) blue);
	}

	/**
	 * Sets the three components from a color, so that a color from {@link #getColor()} stays the same color.
	 */
	void setColor(Color color) {
		float[] rgb = color.getRGBColorComponents(null);
		red = rgb[0];
		green = rgb[1];
		blue = rgb[2];
	}
}
