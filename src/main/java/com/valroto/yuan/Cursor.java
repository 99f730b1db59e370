/*
 * Keeps the aiming cursor: a cell on the 17 by 13 board, four piece colours (one per side) and a
 * pulse frame. start must run before the other calls, because it sets the level that limits the
 * random colours. render draws each piece just outside the cell, with a strip running from it to
 * the board edge, and advances the pulse. move clamps the position, and rotate rearranges or
 * copies the pieces.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

/**
 * Cursor class
 * this is for the game level play
 * 
 */
public final class Cursor {

	// the Cursor  state
	int cellRow;
	int cellCol;

	/**
	 * Indexed by side: 0 is drawn right of the cell, 1 left, 2 below and 3 above. Each value picks
	 * a row of the sprite sheets.
	 */
	private int[] pieces = new int[4];
	private int level;
	/**
	 * render wraps this through 0 to 3, and animFrame / 2 makes the outward offset 1 or 2 pixels,
	 * each lasting two frames.
	 */
	private int animFrame = 1;

	public final int[] getPieces() {
		return pieces;
	}

	/*
	 * reset the parame of the Cursor
	 * 
	 * @param lv level id
	 */
	public final void start(final int lv) {
		this.level = lv;
		// cellRow is the board's first index and cellCol its second. Start is the middle of the 17
		// by 13 grid.
		cellRow = 8;
		cellCol = 6;
		randomizePieces();
	}

	public final void randomizePieces() {
		for (int i = 0; i < pieces.length; i++) {
			// The upper bound comes from column 4 of this level's LEVEL_TABLE row.
			pieces[i] = GraphicsUtil.randomInt(0, GameConfig.LEVEL_TABLE[level][4]-1);
		}
	}

	public final void render(final Graphics g) {
		for (int side = 0; side < pieces.length; side++) {
			int piece = pieces[side];
			int m = this.animFrame / 2;
			Image image = GraphicsUtil.loadImage("/lan.png");
			// The sheet is 4 columns wide (one per side) and 7 rows high (one per piece value).
			int w = image.getWidth() / 4;
			int h = image.getHeight() / 7;
			int x = GameBoard.cellX(cellCol);
			int y = GameBoard.cellY(cellRow);
			int align = 0;
			switch (side) {
				case 0:
					align = Graphics.VCENTER | Graphics.LEFT;
					x +=  (1 + m);
					break;
				case 1:
					align = Graphics.VCENTER | Graphics.RIGHT;
					x -=  (1 + m);
					break;
				case 2:
					align = Graphics.TOP | Graphics.HCENTER;
					y +=  (1 + m);
					break;
				case 3:
					align = Graphics.BOTTOM | Graphics.HCENTER;
					y -=  (1 + m);
					break;
			}
			GraphicsUtil.drawRegion(g, image, w * side, piece * h, w, h, 0, x, y, align);

			// aiming line towards the border on this side
			Image lineImage = null;
			int stripW;
			int stripH;
			if (side == 0 || side == 1) {
				lineImage = GraphicsUtil.loadImage("/di1.png");
				stripW = lineImage.getWidth();
				stripH = lineImage.getHeight() / 7;
			} else {
				lineImage = GraphicsUtil.loadImage("/di0.png");
				stripW = lineImage.getWidth() / 7;
				stripH = lineImage.getHeight();
			}
			int baseX = GameBoard.cellX(cellCol);
			int baseY = GameBoard.cellY(cellRow);
			int length;
			switch (side) {
				case 0:
					// Uses 12 pixels per column to reach the right edge; at cellCol 6 the strip is
					// 12 * 6 = 72 pixels.
					length = 12 * (13 - cellCol - 1);
					GraphicsUtil.drawRegion(g, lineImage, 0, stripH * piece, length, stripH, 0, baseX
							+ 6, baseY, Graphics.VCENTER | Graphics.LEFT);
					break;
				case 1:
					length = 12 * cellCol;
					GraphicsUtil.drawRegion(g, lineImage, 0, stripH * piece, length, stripH, 0, baseX
							- 6, baseY, Graphics.VCENTER | Graphics.RIGHT);
					break;
				case 2:
					// Uses 11 pixels per row; at cellRow 8 the strip is 11 * 8 = 88 pixels.
					length = 11 * (17 - cellRow - 1);
					GraphicsUtil.drawRegion(g, lineImage, stripW * piece, 0, stripW, length, 0, baseX, baseY
							+ 5, Graphics.TOP | Graphics.HCENTER);
					break;
				case 3:
					length = 11 * cellRow;
					GraphicsUtil.drawRegion(g, lineImage, stripW * piece, 0, stripW, length, 0, baseX, baseY
							- 5, Graphics.BOTTOM | Graphics.HCENTER);
					break;
			}
		}

		if (animFrame == 3) {
			animFrame = 0;
		} else {
			animFrame++;
		}
	}

	public final void move(final int row, final int column) {
		cellRow += row;
		cellCol += column;
		// Keeps the cursor at least two cells from every edge, so its four neighbours always fall
		// inside the grid.
		if (cellRow < 2) {
			cellRow = 2;
		} else if (cellRow > 14) {
			cellRow = 14;
		}
		if (cellCol < 2) {
			cellCol = 2;
		} else if (cellCol > 10) {
			cellCol = 10 ;
		}
	}

	public final void rotate(final int tool) {
		switch (tool) {
			case 2: {
				// Tool 2 copies one random side's piece to the other three; i2 mod 4 visits each
				// other index once.
				int i = GraphicsUtil.randomInt(0, pieces.length - 1);
				for (int i2 = i + 1; i2 < i + pieces.length; i2++) {
					pieces[i2 % pieces.length] = pieces[i];
				}
				break;
			}
			case 1: {
				// Tool 1 moves pieces 2→0, 1→2, 3→1 and 0→3, and tool 0 undoes it. Any other tool
				// changes nothing.
				int i = pieces[0];
				pieces[0] = pieces[2];
				pieces[2] = pieces[1];
				pieces[1] = pieces[3];
				pieces[3] = i;
				break;
			}
			case 0: {
				int i = pieces[3];
				pieces[3] = pieces[1];
				pieces[1] = pieces[2];
				pieces[2] = pieces[0];
				pieces[0] = i;
			}
		}
	}
}
