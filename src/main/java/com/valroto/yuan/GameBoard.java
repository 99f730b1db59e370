package com.valroto.yuan;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameContext;
import unnamed.GraphicsUtil;

/***
 * GameBoard class   游戏板块的逻辑与绘制
 * 
 */
public final class GameBoard {
	// the game GUI configuration
	private int screenWidth;
	private int screenHeight;
	// the game context definition
	private Ball[][] grid;
	private Cursor cursor;

	/**
	 * Board phase used by update: 0 waits for moving balls to stop, 2 searches for groups, 3
	 * removes cleared balls, and 1 slides the remaining balls before going back to 0.
	 */
	private byte state;
	private int[] toolCounts;
	private int[] toolCooldowns;
	private Vector balls;
	private int selectedTool;
	private boolean toolMode;

	private int level;
	private int remainingTime;
	private int[] pieceCounts;
	private int[] timeDigits;

	private int pulseIndex;
	private int frameCounter;

	private long now;
	private long lastTick;
	private boolean pendingFlag;

	private boolean introActive;
	private int introProgress;
	private int groupColor;
	private Vector matched;

	// the game runtime context
	private GameScreen host;

	/*
	 * This the constructor for GameBoard
	 */
	public GameBoard(GameScreen host) {
		// get the GUI configure
		screenWidth = GameContext.getInstance().getScreenWidth();
		screenHeight = GameContext.getInstance().getScreenHeight();

		grid = null;
		cursor = new Cursor();
		state = 0;

		toolCounts = new int[3];
		toolCooldowns = new int[3];

		balls = new Vector();
		selectedTool = 0;
		level = 0;
		remainingTime = 0;
		pieceCounts = new int[4];
		timeDigits = new int[5];
		pulseIndex = 0;
		frameCounter = 0;

		now = 0;
		lastTick = 0;
		pendingFlag = false;

		introActive = false;
		introProgress = 0;
		matched = new Vector();

		// store the runtime object
		this.host = host;
	}

	/***************************************************************************
	 * enterPhase()
	 * 
	 * Initialise the board for the given phase.
	 * 
	 * Phase 10 resets the timer, the intro counter and the tools, phase 20
	 * creates an empty grid and places the cursor, and phase 30 copies the
	 * piece requirements and tool counts of the current level.
	 */
	public final void enterPhase(int phase) {
		switch (phase) {
		case 10:
			pendingFlag = false;
			// Column 5 of the level row holds the time limit in seconds. Columns 0 to 3 become the
			// piece requirements in phase 30, and column 4 is the number of kinds the cursor
			// deals.
			remainingTime = GameConfig.LEVEL_TABLE[level][5];
			introActive = true;
			introProgress = 0;
			timeDigits = new int[5];
			// Slot 2 sits between the minute and second digits and always holds 10.
			timeDigits[2] = 10;
			toolCounts = new int[3];
			toolCooldowns = new int[3];
			return;

		case 20:
			// The first index, 0 to 16, maps to screen y through cellY. The second index, 0 to 12,
			// maps to screen x through cellX. Phase 20 must run before update or render, because
			// both walk this array.
			grid = new Ball[17][13];
			cursor.start(level);
			return;

		case 30:
			System.arraycopy(GameConfig.LEVEL_TABLE[level], 0, pieceCounts, 0,
					pieceCounts.length);
			System.arraycopy(GameConfig.TOOL_TABLE[level], 0, toolCounts, 0,
					toolCounts.length);
			return;
		}
	}

	/***************************************************************************
	 * update()
	 * 
	 * All behaviours refresh the state of the level.
	 */
	public final void update() {
		// ---- Intro: grow the counter until it passes the screen height.
		if (introActive) {
			// The counter must start at 1 for the shift to move it. It then runs 2, 4, 8, 16, 32,
			// and after that grows by 30 (62, 92, ...) until it passes the screen height.
			if (introProgress == 0) {
				introProgress = 1;
			}
			if (introProgress > 30) {
				introProgress += 30;
			} else {
				introProgress <<= 1;
			}
			if (introProgress > GameContext.getInstance().getScreenHeight()) {
				introActive = false;
			}
			// Nothing else advances while the intro runs, including the clock.
			return;
		}

		// ---- Corner highlight pulse and tool cool-down countdown.
		if (--frameCounter <= 0) {
			pulseIndex = (pulseIndex + 1) % 4;
			frameCounter = 30;
		}
		for (int i = 0; i < toolCooldowns.length; i++) {
			if (toolCooldowns[i] != 0) {
				toolCooldowns[i]--;
			}
		}

		// ---- Advance every ball by one frame.
		for (int r = 0; r < grid.length; r++) {
			for (int c = 0; c < grid[r].length; c++) {
				if (grid[r][c] != null) {
					grid[r][c].update();
				}
			}
		}

		// ---- Time bookkeeping: decrement the remaining seconds once per
		// real-time second and push the digits into the renderable array.
		now = System.currentTimeMillis();
		// The clock moves only after strictly more than a second. Once time is out, lastTick is
		// left alone, so the timeout result is set again on each later frame.
		if (now - lastTick > 1000L) {
			if (remainingTime == 0) {
				host.setResultCode(1);
				host.setState((byte) 21);
			} else {
				remainingTime--;
				lastTick = now;
				// Example: 125 s gives 0, 2, 10, 0, 5, meaning minutes, separator, seconds. The
				// minute tens are capped at 9.
				timeDigits[0] = remainingTime / 60 / 10;
				if (timeDigits[0] > 9) {
					timeDigits[0] = 9;
				}
				timeDigits[1] = remainingTime / 60 % 10;
				timeDigits[2] = 10;
				timeDigits[3] = remainingTime % 60 / 10;
				timeDigits[4] = remainingTime % 10;
			}
		}

		// ---- Main state machine: wait until no ball is moving, find
		// connected groups, clear matches, then let the rest slide.
		switch (state) {
		case 0:
			// Matching starts only once no ball reports state 1.
			boolean restingClear = true;
			for (int r = 0; r < 17; r++) {
				for (int c = 0; c < 13; c++) {
					if (grid[r][c] != null
							&& grid[r][c].getState() == 1) {
						restingClear = false;
						break;
					}
				}
			}
			if (restingClear) {
				state = 2;
			}
			break;

		case 1:
			gravity();
			state = 0;
			break;

		case 2:
			// Balls in state 4 seed a search. Groups of three or more are collected in matched.
			// Smaller ones go back to state 0 so they stop seeding.
			matched.removeAllElements();
			Vector frontier = new Vector();
			Vector region = new Vector();
			for (int r = 0; r < 17; r++) {
				for (int c = 0; c < 13; c++) {
					if (grid[r][c] != null && grid[r][c].getState() == 4) {
						frontier.removeAllElements();
						region.removeAllElements();
						frontier.addElement(new int[] { r, c });
						groupColor = grid[r][c].getColor();
						// floodFill takes one layer per call, so it is repeated until nothing is
						// queued.
						while (frontier.size() != 0) {
							floodFill(frontier, region, groupColor);
						}
						if (region.size() > 2) {
							Enumeration e = region.elements();
							while (e.hasMoreElements()) {
								matched.addElement(e.nextElement());
							}
						} else {
							Enumeration e = region.elements();
							while (e.hasMoreElements()) {
								int[] pos = (int[]) e.nextElement();
								grid[pos[0]][pos[1]].setState((byte) 0);
							}
							region.removeAllElements();
						}
					}
				}
			}
			int matchCount = matched.size();
			if (matchCount > 0) {
				state = 3;
			} else {
				state = 0;
			}
			break;

		case 3:
			// -1 means no ball is in state 2 any more, so the survivors can slide. 0 keeps
			// waiting.
			int fallFlag = scanMatches();
			if (fallFlag != 0) {
				state = 1;
			}
			break;
		}
	}

	/***************************************************************************
	 * gravity()
	 * 
	 * Slide resting balls across the empty cells in front of them.
	 * 
	 * Each pass handles one of the four directions a ball can have; the gap
	 * counter per line is reset when a resting ball of another direction
	 * blocks the way.
	 */
	private boolean gravity() {
		// One gap counter per second index counts the empty cells seen so far along the first
		// index. A resting ball of another direction clears it. A direction 3 ball jumps back over
		// the whole gap, and the counter stays valid because the cell it leaves joins the gap.
		int[] arr = new int[11];

		for (int r = 0; r < 15; r++) {
			for (int c = 2; c < 11; c++) {
				if (grid[r][c] != null) {
					if (grid[r][c].getState() == 0) {
						if (arr[c] > 0) {
							if (grid[r][c].getDirection() == 3) {
								// launch takes the pixel offset from the new cell back to the old
								// one, x then y. Each second-index step is 12 px and each
								// first-index step 11 px, so a gap of 3 gives launch(0, 33).
								grid[r][c].launch(0, arr[c] * 11);
								grid[r - arr[c]][c] = grid[r][c];
								grid[r][c] = null;
							} else {
								arr[c] = 0;
							}
						}
					}
				} else {
					arr[c]++;
				}
			}
		}

		int[] arr2 = new int[11];
		// This is the mirror pass: it scans from the high end so direction 2 balls move toward
		// index 16.
		for (int r = 16; r > 2; r--) {
			for (int c = 2; c < 11; c++) {
				if (grid[r][c] != null) {
					if (grid[r][c].getState() == 0) {
						if (arr2[c] > 0) {
							if (grid[r][c].getDirection() == 2) {
								grid[r][c].launch(0, -arr2[c] * 11);
								grid[r + arr2[c]][c] = grid[r][c];
								grid[r][c] = null;
							} else {
								arr2[c] = 0;
							}
						}
					}
				} else {
					arr2[c]++;
				}
			}
		}

		// Same scheme along the second index, with counters per first index. Direction 1 balls
		// move toward index 0.
		int[] arr3 = new int[15];
		for (int c = 0; c < 11; c++) {
			for (int r = 2; r < 15; r++) {
				if (grid[r][c] != null) {
					if (grid[r][c].getState() == 0) {
						if (arr3[r] > 0) {
							if (grid[r][c].getDirection() == 1) {
								grid[r][c].launch(arr3[r] * 12, 0);
								grid[r][c - arr3[r]] = grid[r][c];
								grid[r][c] = null;
							} else {
								arr3[r] = 0;
							}
						}
					}
				} else {
					arr3[r]++;
				}
			}
		}

		int[] arr4 = new int[15];
		// Direction 0 balls move toward second index 12.
		for (int c = 12; c > 2; c--) {
			for (int r = 2; r < 15; r++) {
				if (grid[r][c] != null) {
					if (grid[r][c].getState() == 0) {
						if (arr4[r] > 0) {
							if (grid[r][c].getDirection() == 0) {
								grid[r][c].launch(-arr4[r] * 12, 0);
								grid[r][c + arr4[r]] = grid[r][c];
								grid[r][c] = null;
							} else {
								arr4[r] = 0;
							}
						}
					}
				} else {
					arr4[r]++;
				}
			}
		}
		return false;
	}

	/***************************************************************************
	 * scanMatches()
	 * 
	 * Remove the balls that finished clearing.
	 * 
	 * Each removed ball lowers the requirement counter of its kind and starts
	 * a falling sprite; when every counter is zero the level is won. Returns
	 * 0 while some ball is still clearing, -1 otherwise.
	 */
	private int scanMatches() {
		int result = -1;
		for (int row = 0; row < 17; row++) {
			for (int col = 0; col < 13; col++) {
				if (grid[row][col] != null) {
					// A single ball still in state 2 keeps the result at 0, so state 3 repeats.
					if (grid[row][col].getState() == 2) {
						result = 0;
					} else if (grid[row][col].getState() == 3) {
						Ball ball = grid[row][col];
						// A direction outside 0 to 3 changes no counter. Counts stop at 0.
						for (int i = 0; i < 4; i++) {
							if (i == ball.getDirection()) {
								pieceCounts[i]--;
								if (pieceCounts[i] <= 0) {
									pieceCounts[i] = 0;
								}
							}
						}
						int n = 0;
						// The level is won as soon as all four counts are zero after a removal.
						while (true) {
							if (n >= 4) {
								host.levelData.resetLevel(level + 1);
								host.setResultCode(2);
								host.setState((byte) 21);
								break;
							}
							if (pieceCounts[n] != 0) {
								break;
							}
							n++;
						}
						// The sprite holds colour, screen x and screen y. render moves it and
						// discards it.
						int[] falling = { grid[row][col].getColor(),
								cellX(col), cellY(row) };
						balls.addElement(falling);
						grid[row][col] = null;
					}
				}
			}
		}
		return result;
	}

	// ---- Geometry helpers shared with Cursor -----------------
	public static int cellX(int col) {
		// Example: second index 12 gives x 159.
		return 15 + col * 12;
	}

	public static int cellY(int row) {
		// Example: first index 16 gives y 185.
		return 9 + row * 11;
	}

	// ---- Flood fill used for same-colour landings -------------------
	private void floodFill(Vector frontier, Vector region, int color) {
		// Only the cells queued before this call are taken. Neighbours added now wait for the next
		// call.
		int count = frontier.size();
		while (count > 0) {
			count--;
			int[] cell = (int[]) frontier.elementAt(0);
			frontier.removeElementAt(0);
			int match;

			// A matchColor result of 1 accepts the ball and spreads to its neighbours. A result
			// of 0 accepts it without spreading. Any other result leaves it out.
			if (grid[cell[0]][cell[1]] != null
					&& (((match = grid[cell[0]][cell[1]]
							.matchColor(color)) == 1) || match == 0)) {
				// A groupColor above 9 is replaced by the colour of the first accepted ball, and
				// later cells are compared against that.
				if (this.groupColor > 9)
					this.groupColor = grid[cell[0]][cell[1]].getColor();
				// State 2 also keeps these balls from seeding another search in the same scan.
				grid[cell[0]][cell[1]].setState((byte) 2);
				region.addElement(cell);
				if (match == 1) {
					if (isOccupied(cell[0] - 1, cell[1]))
						frontier.addElement(new int[] { cell[0] - 1,
								cell[1] });
					if (isOccupied(cell[0] + 1, cell[1]))
						frontier.addElement(new int[] { cell[0] + 1,
								cell[1] });
					if (isOccupied(cell[0] , cell[1] - 1 ))
						frontier.addElement(new int[] { cell[0],
								cell[1] - 1 });
					if (isOccupied(cell[0] , cell[1] + 1 ))
						frontier.addElement(new int[] { cell[0],
								cell[1] + 1});
				}
			}
		}
	}

	private boolean isOccupied(int row, int col) {
		// Cells outside the 17 by 13 grid count as empty.
		if (row >= 0 && row < 17 && col >= 0 && col < 13) {
			if (grid[row][col] != null)
				return true;
			return false;
		}
		return false;
	}

	public final void onKey(int key) {
		// In tool mode the arrows only change the selection. Firing a tool with none left does
		// nothing and stays in tool mode.
		if (toolMode) {
			if (GraphicsUtil.isPressed(key, 2304)) {
				selectedTool = (selectedTool + 1) % 3;
			} else if (GraphicsUtil.isPressed(key, 1028)) {
				// Adding 2 modulo 3 steps back one tool without going negative.
				selectedTool = (selectedTool + 2) % 3;
			} else if (GraphicsUtil.isPressed(key, 16416)) {
				if (toolCounts[selectedTool] > 0) {
					toolCounts[selectedTool]--;
					cursor.rotate(selectedTool);
					// The hint icon shows for 20 frames while update counts this down.
					toolCooldowns[selectedTool] = 20;
					toolMode = false;
					return;
				}
			}
		} else if (GraphicsUtil.isPressed(key, 4112)) {
			// isFree keeps the cursor on first index 2 to 14 and second index 2 to 10, and off
			// occupied cells.
			if (isFree(cursor.cellRow, cursor.cellCol - 1)) {
				cursor.move(0, -1);
			}
		} else if (GraphicsUtil.isPressed(key, 8256)) {
			if (isFree(cursor.cellRow, cursor.cellCol + 1)) {
				cursor.move(0, 1);
			}
		} else if (GraphicsUtil.isPressed(key, 2304)) {
			if (isFree(cursor.cellRow + 1, cursor.cellCol)) {
				cursor.move(1, 0);
			}
		} else if (GraphicsUtil.isPressed(key, 1028)) {
			if (isFree(cursor.cellRow - 1, cursor.cellCol)) {
				cursor.move(-1, 0);
			}
		} else {
			if (GraphicsUtil.isPressed(key, 16416)) {
				// Firing needs all four neighbours empty. The cursor range keeps every neighbour
				// index inside the grid.
				if (grid[cursor.cellRow - 1][cursor.cellCol] == null
						&& grid[cursor.cellRow + 1][cursor.cellCol] == null
						&& grid[cursor.cellRow][cursor.cellCol - 1] == null
						&& grid[cursor.cellRow][cursor.cellCol + 1] == null) {
					// landing cell of each of the four pieces
					int[][] landing = new int[4][2];
					landing[0][0] = cursor.cellRow;
					landing[0][1] = 12;
					for (int i = cursor.cellCol + 1; i < 13; i++) {
						if (grid[cursor.cellRow][i] != null) {
							landing[0][1] = i - 1;
							break;
						}
					}
					landing[1][0] = cursor.cellRow;
					landing[1][1] = 0;
					for (int i = cursor.cellCol - 1; i >= 0; i--) {
						if (grid[cursor.cellRow][i] != null) {
							landing[1][1] = i + 1;
							break;
						}
					}
					landing[2][0] = 16;
					landing[2][1] = cursor.cellCol;
					for (int i = cursor.cellRow + 1; i < 17; i++) {
						if (grid[i][cursor.cellCol] != null) {
							landing[2][0] = i - 1;
							break;
						}
					}
					landing[3][0] = 0;
					landing[3][1] = cursor.cellCol;
					for (int i = cursor.cellRow - 1; i >= 0; i--) {
						if (grid[i][cursor.cellCol] != null) {
							landing[3][0] = i + 1;
							break;
						}
					}
					// Piece i gets direction i, matching the side it lands on and the gravity pass
					// that later moves it. Example: second index 6 on an empty line lands at 12
					// and gives launch(-72, 0).
					Ball ball = new Ball(cursor.getPieces()[0], 0);
					ball.launch(12 * (cursor.cellCol - landing[0][1]), 0);
					grid[landing[0][0]][landing[0][1]] = ball;
					ball = new Ball(cursor.getPieces()[1], 1);
					ball.launch(12 * (cursor.cellCol - landing[1][1]), 0);
					grid[landing[1][0]][landing[1][1]] = ball;
					ball = new Ball(cursor.getPieces()[2], 2);
					ball.launch(0, 11 * (cursor.cellRow - landing[2][0]));
					grid[landing[2][0]][landing[2][1]] = ball;
					ball = new Ball(cursor.getPieces()[3], 3);
					ball.launch(0, 11 * (cursor.cellRow - landing[3][0]));
					grid[landing[3][0]][landing[3][1]] = ball;
					// getPieces returns the live array, so the balls must be built before the
					// pieces are replaced.
					cursor.randomizePieces();
					// Returning to state 0 makes the new balls get matched once they stop.
					state = 0;
				}
			}
		}
	}

	/***************************************************************************
	 * isFree()
	 * 
	 * Return TRUE when the cursor is allowed to occupy the requested cell
	 * without overlapping any fixed ball.
	 */
	private boolean isFree(int row, int col) {
		if (row < 2 || col < 2 || row > 14 || col > 10) {
			return false;
		}
		return (grid[row][col] == null);
	}

	/***************************************************************************
	 * render()
	 * 
	 * All behaviours redraw the level via the graphics
	 */
	public final void render(Graphics g) {
		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/gamebg.png"), 0, 0,
				0);
		cursor.render(g);

		int centerX = screenWidth >> 1;

		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/topdi.png"),
				centerX, 6,
				Graphics.VCENTER | Graphics.HCENTER);
		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/gq.png"), centerX, 6,
				Graphics.VCENTER | Graphics.RIGHT);
		GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/num0.png"), false,
				(level + 1), 3 + centerX, 6,
				Graphics.VCENTER | Graphics.LEFT);
		for (int i = 0; i < 4; i++) {
			GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/num2.png"),
					false, pieceCounts[i],
					GameConfig.cornerPositions[i][0],
					GameConfig.cornerPositions[i][1],
					Graphics.VCENTER | Graphics.HCENTER);
			// The current corner blinks: it is hidden on frames where the counter is a multiple of
			// 4.
			if (i == pulseIndex && frameCounter % 4 != 0) {
				GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/guanhuan.png"),
						GameConfig.cornerPositions[i][0],
						GameConfig.cornerPositions[i][1],
						Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		int bottomY = screenHeight - 8;

		// 底部时间
		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/timebg.png"),
				centerX, bottomY,
				Graphics.VCENTER | Graphics.HCENTER);
		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/time.png"),
				centerX - 15, bottomY,
				Graphics.VCENTER | Graphics.RIGHT);
		GraphicsUtil.drawDigits(g, GraphicsUtil.loadImage("/num1.png"), true,
				timeDigits, centerX - 6, bottomY,
				Graphics.VCENTER | Graphics.LEFT);
		// 道具提示
		for (int i = 0; i < toolCooldowns.length; i++) {
			if (toolCooldowns[i] != 0) {
				// The icon rises as the cooldown runs out, from 200 px below the quarter height to
				// 10 px below it.
				GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/dao" + i
						+ ".png"), screenWidth >> 1,
						(screenHeight >> 2) + toolCooldowns[i] * 10, 3);
			}
		}
		// ball
		for (int r = 0; r < grid.length; r++) {
			for (int c = 0; c < grid[r].length; c++) {
				if (grid[r][c] != null)
					grid[r][c].draw(g, cellX(c), cellY(r));
			}
		}
		for (int i = 0; i < balls.size(); i++) {
			int[] falling = (int[]) balls.elementAt(i);
			Image image = GraphicsUtil.loadImage("/qiu.png");
			// The sheet has 7 frames side by side, and the colour picks the frame.
			int w = image.getWidth() / 7;
			int h = image.getHeight();
			GraphicsUtil.drawRegion(g, image, falling[0] * w, 0, w, h, 0,
					falling[1], falling[2], Graphics.VCENTER | Graphics.HCENTER);
			// Sprites fall 15 to 20 px per frame and are dropped once below the screen. The i--
			// keeps the loop on the element that moved into the freed slot.
			falling[2] += GraphicsUtil.randomInt(15, 20);

			if (falling[2] > screenHeight) {
				balls.removeElementAt(i);
				i--;
			}
		}
		if (toolMode) {
			renderToolPanel(g);
		}
	}

	// ---- Accessors -----------------------------------------------------

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final boolean getToolMode() {
		return toolMode;
	}

	public final void setToolMode(boolean flag) {
		this.toolMode = flag;
	}

	/***************************************************************************
	 * renderToolPanel()
	 * 
	 * Paint the tool-selection panel above the bottom of the screen.
	 */
	private void renderToolPanel(Graphics g) {
		Image panelBg = GraphicsUtil.loadImage("/dj_bg.png");
		int panelTop = screenHeight - panelBg.getHeight()
				- GraphicsUtil.loadImage("/bt.png").getHeight();
		int panelLeft = screenWidth - panelBg.getWidth() / 2;
		int panelWidth = panelBg.getWidth();

		GraphicsUtil.drawImage(g, panelBg, panelLeft, panelTop,
				Graphics.TOP | Graphics.HCENTER);

		Image toolIcons = GraphicsUtil.loadImage("/daojuicon.png");
		// The sheet has two columns, plain and selected, and one row per tool.
		int iconHalfW = toolIcons.getWidth() / 2;
		int iconRows = toolIcons.getHeight() / 3;
		int iconCenterY = panelTop + (17 + iconHalfW / 2);

		for (int i = 0; i < 3; i++) {
			if (selectedTool == i) {
				int rowH = g.getFont().getHeight() + 5;
				g.setColor(0x285928);
				g.fillRect(50, iconCenterY - rowH / 2, screenWidth
						- panelWidth / 2 - 50, rowH);
				g.setColor(0xFF8A00);
				g.drawRect(50, iconCenterY - rowH / 2, screenWidth
						- panelWidth / 2 - 50, rowH);
				g.setColor(0x92FD75);
				g.drawString(GameConfig.toolNames[i],
						panelLeft - panelWidth, iconCenterY
								+ rowH / 2 - 2, Graphics.BOTTOM
								| Graphics.HCENTER);

				GraphicsUtil.drawRegion(g, toolIcons, iconHalfW, i
						* iconRows, iconHalfW, iconRows, 0, panelLeft,
						iconCenterY, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				GraphicsUtil.drawRegion(g, toolIcons, 0, i * iconRows,
						iconHalfW, iconRows, 0, panelLeft, iconCenterY,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/num0.png"),
					false, toolCounts[i], panelLeft + iconHalfW / 2,
					iconCenterY + iconRows / 2, Graphics.BOTTOM
							| Graphics.RIGHT);

			iconCenterY += iconRows + 2;
		}
	}
}
