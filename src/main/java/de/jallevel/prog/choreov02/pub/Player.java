/*
 * Holds a player's number, fixed at construction, plus a start position and a start color that are
 * set separately through setters and stay null until set; every Board method takes a Player as its
 * parameter.
 */
package de.jallevel.prog.choreov02.pub;

import java.awt.Color;
import java.awt.Point;

public class Player {
	
	private int number;
	private Point startPosition;
	private Color startColor;
	
	public Player(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public Point getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(Point startPosition) {
		this.startPosition = startPosition;
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

}
