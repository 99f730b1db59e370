/*
 * Models one coloured ball as a small state machine. launch enters state 1, where draw adds an
 * offset and update shrinks it to zero, then moves to state 4. State 2 steps through a short
 * show/hide sequence and ends in state 3, which draws nothing. States 0 and 4 draw at rest and are
 * the only ones matchColor accepts, while draw takes the resting position from its caller.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class Ball {
	
	/**
	 * Steps for state 2: values below 2 draw the ball, so it shows on steps 0 and 1 and hides on
	 * step 2.
	 */
	private static int[] sequence = { 0, 1, 2 };

	private byte color = 0;
	
	/**
	 * Index into sequence while in state 2; every setState resets it to 0.
	 */
	private int frame = 0;
	
	private byte state = 0;
	
	private int frameWidth = 0;
	
	private int frameHeight = 0;
	
	/**
	 * Pixel offset from the resting position, set by launch and reduced by update in state 1.
	 */
	private int offsetX = 0;
	
	private int offsetY = 0;
	
	private int direction = 0;
	
	private Image image = null;

	public final int getDirection() {
		return direction;
	}

	public Ball(int color, int direction) {
		this.direction = direction;
		this.color = (byte) color;
		setState((byte) 0);
		image = GraphicsUtil.loadImage("/qiu.png");
		// The image is a strip of 7 equal frames picked by colour. For example, 140 px wide gives
		// 20 px frames.
		frameWidth = image.getWidth() / 7;
		frameHeight = image.getHeight();
	}

	public final void draw( Graphics g, int x, int y ) {
		switch ( state ) {
			case 0:
			case 4:
				// The colour picks the source column, so colour 3 with 20 px frames reads from x
				// 60.
				GraphicsUtil.drawRegion( g, image, color * frameWidth, 0, frameWidth, frameHeight, 0, x, y, 3 );
				return;
			case 3:
			default:
				return;
			case 2:
				if ( sequence[ frame ] >= 2 ) {
					return;
				} else {
					GraphicsUtil.drawRegion( g, image, color * frameWidth, 0, frameWidth, frameHeight, 0, x, y, 3 );
					return;
				}
			case 1:
				break;
		}
		// Only state 1 reaches here, drawing the ball shifted by its current offset.
		GraphicsUtil.drawRegion( g, image, color * frameWidth, 0, frameWidth, frameHeight, 0, x + offsetX, y + offsetY, 3 );
	}

	public final void update() {
		switch ( state ) {
			default:
				break;
			case 2:
				// With three entries, frame goes 0, 1, 2, and the next call switches to state 3.
				if ( frame < sequence.length - 1 ) {
					frame++;
				} else {
					setState( ( byte ) 3 );
				}
				break;
			case 1:
				// The zero check runs before easing, so the ball spends one update at rest in
				// state 1 before becoming state 4.
				if ( offsetX == 0 && offsetY == 0 ) {
					setState( ( byte ) 4 );
					return;
				}
				// ease the offset back towards the resting position
				int vx = offsetX / 2;
				if ( vx > 20 ) {
					offsetX -= 20;
				} else if ( offsetX < -20 ) {
					offsetX += 20;
				} else {
					offsetX /= 2;
				}
				int vy = offsetY / 2;
				if ( vy > 20 ) {
					offsetY -= 20;
				} else if ( offsetY < -20 ) {
					offsetY += 20;
				} else {
					offsetY /= 2;
				}
				break;
			case 0:
				break;
		}
	}

	public final byte getState() {
		return state;
	}

	public final void setState( byte newState ) {
		state = newState;
		// Resetting frame makes state 2 start its sequence from the first step.
		frame = 0;
	}

	public final byte getColor() {
		return color;
	}

	/**
	 * Only states 0 and 4 match. Returns 1 for the same colour, 0 when this colour is 10 or more,
	 * and -1 otherwise.
	 */
	public final int matchColor( int color ) {
		if ( state == 4 || state == 0 ) {
			if ( this.color == color ) {
				return 1;
			}
			if ( this.color >= 10 ) {
				return 0;
			}
		}
		return -1;
	}

	public final void launch( int dx, int dy ) {
		offsetX = dx;
		offsetY = dy;
		// A launch with 0, 0 turns to state 4 on the next update.
		setState( ( byte ) 1 );
	}
	
}
