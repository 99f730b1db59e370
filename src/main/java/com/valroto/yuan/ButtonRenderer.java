/*
 * Draws a button background with a label frame on top, both at the same point, taking the label
 * from a strip of twelve frames in bu.png; a selected value of -1 draws nothing.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class ButtonRenderer {
	public static void drawSelector(Graphics g, byte selected, int x, int y) {
		Image frameImage = GraphicsUtil.loadImage("/bu.png");
		int frameWidth = frameImage.getWidth();
		// Frames stack vertically, so a 240 px strip gives 20 px frames and selected 2 reads from
		// y 40.
		int frameHeight = frameImage.getHeight() / 12;
		if (selected != -1) {
			Image buttonImage = GraphicsUtil.loadImage("/bt.png");
			GraphicsUtil.drawImage(g, buttonImage, x, y, 3);
			GraphicsUtil.drawRegion(g, GraphicsUtil.loadImage("/bu.png"), 0, frameHeight * selected, frameWidth, frameHeight, 0, x, y, 3);
		}
	}
}
