/*
 * Runs the game's menus and play screen as a state machine keyed on the byte state inherited from
 * IntroScene. onKeyInput routes each key by state, paintScreen draws the matching screen each
 * frame, and update advances the loading bar and the board. setState is the entry hook for a
 * state: it builds the text lists, rewinds them, resets the load counter or closes the pause menu,
 * while a few back handlers assign state directly to skip those side effects. The shared static
 * GameBoard gets keys and updates only in state 14, while the pause menu is closed and activeId is
 * -1. A game is loaded only from the gate map (16), through the loading screen (13), into play
 * (14).
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.IntroScene;
import unnamed.TextView;
import unnamed.BaseScene;
import unnamed.GameContext;
import unnamed.GraphicsUtil;
import unnamed.App;

public final class GameScreen extends IntroScene {
	/**
	 * True only when no saved game existed at construction; the first exit from the sound prompt
	 * (7) clears it and routes once to the story scroll (101), and later exits go to the main
	 * menu.
	 */
	private boolean firstVisit = true;
	// entries are row indexes into /menuf.png
	private int[] menuItems;
	/**
	 * Position in menuItems, kept in 0..length-1 by modular stepping; both the drawn row and the
	 * chosen action are menuItems[menuIndex].
	 */
	private int menuIndex;
	// entries are row indexes into /pausew.png
    private int[] pauseItems;
    /**
     * Position in pauseItems, wrapped in 0..5 by the state 14 handler; the drawn label row and
     * action are pauseItems[pauseIndex].
     */
    private int pauseIndex;
    private int frameCount;
    /**
     * Counts cover frames up to 16; both the blinking prompt and the key that leaves state 2 wait
     * until it passes 15.
     */
    private int coverTimer;
    /**
     * SaveData singleton; getLevelData()[i] == -1 marks gate i as locked, and getTable supplies
     * the ranking rows.
     */
    public SaveData levelData;
    /**
     * Static, so every GameScreen shares one board; each constructor replaces it with a board
     * bound to the new screen.
     */
    private static GameBoard boardView = null;
    /**
     * Cycles through 0..2 in states 15 and 17.
     */
    private int rowCursor;
    /**
     * -1 means none; any other value stops the board from receiving keys and updates.
     */
    private int activeId;
    private TextView leftList;
    private TextView rightList;
    /**
     * Percent 0..100 for the loading bar, raised by 10 per update in state 13.
     */
    private int loadProgress;
    /**
     * Selected gate, 0..9; it also indexes the save data's level array and picks the hundreds band
     * of the score id passed to load.
     */
    private int gateCursor;
    /**
     * Row of the three-row /result.png shown on the result screen; set through setResultCode.
     */
    private int resultCode;
    private int reserved;
    /**
     * Pixels the story image has scrolled in state 101.
     */
    private int scrollY;

    public GameScreen() {
        this.menuItems = new int[]{0, 6, 7, 8, 2, 3, 4, 5};
        this.menuIndex = 0;
        this.pauseItems = new int[]{0, 4, 5, 1, 2, 3};
        pauseIndex = 0;
        this.frameCount = 0;
        this.coverTimer = 0;
        this.levelData = SaveData.getInstance();
        this.rowCursor = 0;
        this.activeId = -1;
        this.leftList = null;
        this.rightList = null;
        this.loadProgress = 0;
        this.gateCursor = 0;
        this.resultCode = -1;
        this.reserved = 0;
        this.scrollY = 0;
        SpritePool.getInstance().populate(10);
        // A saved game replays the intro (1); otherwise the sound prompt (7) comes first, and
        // firstVisit stays true so the story follows it.
        if (this.context.hasSavedGame()) {
            this.setState((byte) 1);
            this.firstVisit = false;
        } else {
            this.setState((byte) 7);
        }
        // setState for states 1 and 7 does not touch boardView, so the board can be built after
        // the state is chosen.
        GameScreen.boardView = new GameBoard(this);
        this.setScreen(new ButtonRenderer());
        App.init(10635,"APP_ID_PLACEHOLDER","APP_KEY_PLACEHOLDER");
        App.configure(GameContext.getInstance().getCodes()[5], GameContext.getInstance().getCodes()[6]);
    }
    
    /**
     * Returns true only when it consumed the key: in play, with the pause menu closed, no active
     * id and the key matching mask 15700; anything else is left to the caller.
     */
    public final boolean onPointerAction(int key) {
        if (this.state == 14 && !this.isMenuOpen() && this.activeId == -1 && GraphicsUtil.isPressed(key, 15700)) {
            boardView.onKey(key);
            return true;
        }
        return false;
    }

    
    public final void onKeyInput(int key) {
        // Focus 95 is the network prompt opened by dispatch. Confirm closes it and runs the
        // stored action, back only closes it.
        if (this.getFocus() == 95) {
            if (GraphicsUtil.isPressed(key, 32768)) {
                this.reset();
                this.resumePending();
            } else if (GraphicsUtil.isPressed(key, 65536)) {
                this.reset();
            }
        } else {
            switch (this.state) {
                case 1: {
                    this.handleKey(key);
                    return;
                }
                case 2: {
                    // Keys are ignored until the cover has been shown for 16 frames, which is also
                    // when the prompt starts to appear.
                    if (this.coverTimer > 15 && key != 0) {
                        this.setState((byte) 3);
                    }
                    break;
                }
                case 3: {
                    if (GraphicsUtil.isPressed(key, 5140)) {
                        // Adding length before the modulo keeps the index non-negative: from 0
                        // with 8 items, (0 - 1 + 8) % 8 = 7.
                        this.menuIndex = (this.menuIndex - 1 + this.menuItems.length) % this.menuItems.length;
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 10560)) {
                        this.menuIndex = (this.menuIndex + 1) % this.menuItems.length;
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 49184)) {
                        // The switch is on the image row, not the position, so reordering
                        // menuItems changes the menu order without touching these cases. Rows lead
                        // to the gate map (0), ranking (1), sound prompt (2), the two text pages
                        // (3, 4), exit confirm (5), help (6), ad (7) and URL (8).
                        switch (this.menuItems[this.menuIndex]) {
                            case 0: {
                                this.setState((byte) 16);
                                break;
                            }
                            case 1: {
                                this.setState((byte) 15);
                                break;
                            }
                            case 2: {
                                this.setState((byte) 7);
                                break;
                            }
                            case 3: {
                                this.setState((byte) 4);
                                break;
                            }
                            case 4: {
                                this.setState((byte) 5);
                                break;
                            }
                            case 5: {
                                this.showConfirm(new ShowMenuAction(this), "", "退出游戏？");
                                break;
                            }
                            case 6: {
                                this.showHelp();
                                break;
                            }
                            case 7: {
                                this.showAd();
                                break;
                            }
                            case 8: {
                                this.openUrl(GameContext.getInstance().getUrl(), true);
                                break;
                            }
                        }
                    }
                    return;
                }
                case 4: {
                    // This page can also be opened from the pause menu, so back returns to play
                    // while that menu is still open. State is assigned directly because
                    // setState(14) would close the menu. The scroll checks below still run for the
                    // same key.
                    if (GraphicsUtil.isPressed(key, 65536)) {
                        if (this.isMenuOpen()) {
                            this.state = 14;
                        } else {
                            this.setState((byte) 3);
                        }
                    }
                    if (GraphicsUtil.isPressed(key, 1028)) {
                        this.leftList.scrollUp();
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 2304)) {
                        this.leftList.scrollDown();
                    }
                    return;
                }
                case 5: {
                    if (GraphicsUtil.isPressed(key, 1028)) {
                        this.rightList.scrollUp();
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 2304)) {
                        this.rightList.scrollDown();
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 65536)) {
                        this.setState((byte) 3);
                    }
                    return;
                }
                case 7: {
                    // Confirm turns sound on and starts the background track, and back turns it
                    // off. Both then leave by the same rule: to play if opened from pause, to the
                    // story once on the first visit, otherwise to the main menu.
                    if (GraphicsUtil.isPressed(key, 32768)) {
                        GameContext.getSound().setEnabled(true);
                        GameContext.getSound().play("/bg.mid", -1);
                        if (this.isMenuOpen()) {
                            this.state = 14;
                            return;
                        }
                        if (this.firstVisit) {
                            this.firstVisit = false;
                            this.setState((byte) 101);
                            return;
                        }
                        this.setState((byte) 3);
                    } else if (GraphicsUtil.isPressed(key, 65536)) {
                        GameContext.getSound().setEnabled(false);
                        GameContext.getSound().stop();
                        if (this.isMenuOpen()) {
                            this.state = 14;
                            return;
                        }
                        if (this.firstVisit) {
                            this.firstVisit = false;
                            this.setState((byte) 101);
                            return;
                        }
                        this.setState((byte) 3);
                    }
                    return;
                }
                case 21: {
                    // A mode other than -1 means a submission is pending or finished. Back clears
                    // it first, and only with mode -1 does back go to the gate map or key 32
                    // submit.
                    if (this.getMode() != -1) {
                        switch (this.getMode()) {
                            // Case 0 has no break, so back in mode 0 sets -2 and then, in case 1,
                            // -1.
                            case 0: {
                                if (GraphicsUtil.isPressed(key, 65536)) {
                                    this.setMode((byte) -2);
                                }
                            }
                            case 1: {
                                if (GraphicsUtil.isPressed(key, 65536)) {
                                    this.setMode((byte) -1);
                                }
                                break;
                            }
                            case 2: {
                                break;
                            }
                        }
                    } else if (GraphicsUtil.isPressed(key, 65536)) {
                        this.setState((byte) 16);
                    } else if (this.getMode() != 0) {
                        if (GraphicsUtil.isPressed(key, 32)) {
                            // The score id is a random part from randomInt(1, 50) plus 100 per
                            // gate number. For example, gate cursor 2 with a random 17 gives 17 +
                            // 300 = 317; the rank id comes from the board's current level.
                            this.load(GraphicsUtil.randomInt(1, 50) + (this.gateCursor + 1) * 100, this.rank_ids[boardView.getLevel()]);
                        }
                    }
                    return;
                }
                case 14: {
                    // In tool mode back leaves it and other keys go to the board. In normal play
                    // back enters tool mode.
                    if (boardView.getToolMode()) {
                        if (GraphicsUtil.isPressed(key, 65536)) {
                            boardView.setToolMode(false);
                        } else {
                        	 boardView.onKey(key);
                        }
                    } else if (this.isMenuOpen()) {
                        if (GraphicsUtil.isPressed(key, 2304)) {
                            // Both directions wrap: with six items, down from 5 gives 0 and up
                            // from 0 gives 5.
                            this.pauseIndex = ((this.pauseIndex == this.pauseItems.length - 1) ? 0 : (this.pauseIndex + 1));
                        } else if (GraphicsUtil.isPressed(key, 1028)) {
                            this.pauseIndex = ((this.pauseIndex == 0) ? (this.pauseItems.length - 1) : (this.pauseIndex - 1));
                        } else if (GraphicsUtil.isPressed(key, 16416)) {
                            // Switches on the /pausew.png row. States 7 and 4 are entered with the
                            // menu still open, so their back keys come straight back here.
                            switch (this.pauseItems[this.pauseIndex]) {
                                case 0: {
                                    this.setPaused(false);
                                    break;
                                }
                                case 1: {
                                    this.setState((byte) 7);
                                    break;
                                }
                                case 2: {
                                    this.setState((byte) 4);
                                    break;
                                }
                                case 3: {
                                    this.showConfirm(new ResetAction(this), "t", "确定要返回主菜单吗？");
                                    break;
                                }
                                case 4: {
                                    this.showHelp();
                                    break;
                                }
                                case 5: {
                                    this.showAd();
                                    break;
                                }
                            }
                        }
                    } else if (GraphicsUtil.isPressed(key, 32768)) {
                        this.setPaused(true);
                    } else if (GraphicsUtil.isPressed(key, 65536)) {
                        boardView.setToolMode(true);
                    } else {
                    	 boardView.onKey(key);
                    }
                    return;
                }
                // State 17 has no body of its own and falls into 15, so both share this key
                // handling.
                case 17: {}
                case 15: {
                    if (GraphicsUtil.isPressed(key, 4112)) {
                        // Adding 2 mod 3 steps back one with wrap: 0 becomes 2, and 2 becomes 1.
                        this.rowCursor = (this.rowCursor + 2) % 3;
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 8256)) {
                        this.rowCursor = (this.rowCursor + 1) % 3;
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 1028)) {
                        // textView is created only by setState(4), so these scroll calls need
                        // state 4 to have been entered earlier.
                        this.textView.scrollUp();
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 2304)) {
                        this.textView.scrollDown();
                        return;
                    }
                    if (GraphicsUtil.isPressed(key, 65536)) {
                        this.setState((byte) 3);
                    }
                    return;
                }
                case 16: {
                    if (GraphicsUtil.isPressed(key, 49184)) {
                        // An open gate is handed to the board before the loading screen starts; a
                        // locked one (-1) only gets a dialog.
                        if (this.levelData.getLevelData()[this.gateCursor] != -1) {
                            boardView.setLevel(this.gateCursor);
                            this.setState((byte) 13);
                        } else {
                            this.showDialog(new NoopAction(this), "退出", "关卡尚未开通？");
                        }
                    } else if (GraphicsUtil.isPressed(key, 65536)) {
                        this.setState((byte) 3);
                    } else if (GraphicsUtil.isPressed(key, 5140)) {
                        // Adding 9 mod 10 is one step back with wrap: gate 0 moves to 9.
                        this.gateCursor = (this.gateCursor + 9) % 10;
                        return;
                    } else if (GraphicsUtil.isPressed(key, 10560)) {
                        this.gateCursor = (this.gateCursor + 1) % 10;
                        return;
                    }
                    return;
                }
                case 18: {
                    if (GraphicsUtil.isPressed(key, 32768)) {
                        this.openUrl(GameContext.getInstance().getUrl(), true);
                    } else if (GraphicsUtil.isPressed(key, 65536)) {
                        GameCanvas.requestExit();
                    }
                    return;
                }
                case 38: {
                    if (GraphicsUtil.isPressed(key, 32768)) {
                        this.setState((byte) 2);
                    }
                    return;
                }
                case 101: {
                    if (GraphicsUtil.isPressed(key, 32768)) {
                        this.setState((byte) 3);
                    }
                    return;
                }
                default:
                    break;
            }
        }
    }
    public final void paintScreen(final Graphics g) {
        g.setFont(this.context.getFont());
        switch (this.state) {
            case 1: {
                // drawIntro returns true once the intro is done. Music then starts and the cover
                // follows, and if not yet started, the network prompt for action 0 opens over it.
                if (this.drawIntro(g, true)) {
                	GameContext.getSound().play("/bg.mid", -1);
                    this.setState((byte) 2);
                    if (!this.isStarted()) {
                        this.dispatch(0);
                    }
                }
                break;
            }
            case 2: {
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/cover.png"), 0, 0, 0);
                if (this.coverTimer <= 15) {
                    ++this.coverTimer;
                } else if (GraphicsUtil.randomInt(0, 3) > 0) {
                    g.setFont(GraphicsUtil.font);
                    g.setColor(16711680);
                    // Anchor 33 is BOTTOM | HCENTER, so the text is centred with its bottom at y
                    // 150.
                    g.drawString("按任意键继续", this.context.getCenterX(), 150, 33);
                }
                break;
            }
            case 3: {
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/cover.png"), 0, 0, 0);
                // Only the selected item is drawn, 40 px above the bottom, flanked by the arrows.
                final int y = this.screen_height - 40;
                final int centerX = this.context.getCenterX();
                drawMenuItem(g, this.menuItems[this.menuIndex], centerX, y);
                final Image arrows = GraphicsUtil.loadImage("/menujt.png");
                // /menujt.png holds the left and right arrows side by side. Each half is drawn 60
                // px from the centre, jittered in opposite directions.
                final int jitter = GraphicsUtil.randomInt(-1, 1);
                final int halfWidth = arrows.getWidth() >> 1;
                GraphicsUtil.drawRegion(g, arrows, 0, 0, halfWidth, arrows.getHeight(), 0, centerX - 60 + jitter, y, 3);
                GraphicsUtil.drawRegion(g, arrows, halfWidth, 0, halfWidth, arrows.getHeight(), 0, centerX + 60 - jitter, y, 3);
                break;
            }
            case 4: {
                paintBackground(g);
                this.leftList.paint(g);
                if (this.leftList.canScrollDown()) {
                    // The down arrow sits right of centre and the up arrow left; state 5 mirrors
                    // these sides.
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/xx.png"), (this.screen_width >> 1) + 10, this.screen_height - 2, 33);
                }
                if (this.leftList.canScrollUp()) {
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/ss.png"), (this.screen_width >> 1) - 10, this.screen_height - 2, 33);
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 5: {
                paintBackground(g);
                this.rightList.paint(g);
                if (this.rightList.canScrollDown()) {
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/xx.png"), (this.screen_width >> 1) - 10, this.screen_height - 2, 33);
                }
                if (this.rightList.canScrollUp()) {
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/ss.png"), (this.screen_width >> 1) + 10, this.screen_height - 2, 33);
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 7: {
                paintBackground(g);
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/sound.png"), this.screen_width >> 1, (this.screen_height >> 1) - 20, 17);
                this.drawButtons(g, (byte)3, (byte)4);
                break;
            }
            case 13: {
                g.setColor(0);
                g.fillRect(0, 0, this.screen_width, this.screen_height);
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/gamebg.png"), 0, 0, 0);
                final Image image = GraphicsUtil.loadImage("/process.png");
                final int width = image.getWidth();
                GraphicsUtil.drawImage(g, image, (this.screen_width - width) / 2, 100, 0);
                final Image image2 = GraphicsUtil.loadImage("/process1.png");
                final int width2 = image2.getWidth();
                // The fill width scales the bar image to the progress, minus two pixels: a 102 px
                // bar at 50% shows 50 * 100 / 100 = 50 px.
                GraphicsUtil.drawRegion(g, image2, 0, 0, this.loadProgress * (width2 - 2) / 100, image2.getHeight(), 0, (this.screen_width - width2) / 2, 100, 0);
                g.setColor(16711680);
                g.setFont(GameContext.getInstance().getFont());
                g.drawString(this.loadProgress + "% 载入中。。。", this.screen_width >> 1, 90, 33);
                break;
            }
            case 14: {
                paintPause(g);
                break;
            }
            case 15: {
                paintRanking(g);
                break;
            }
            case 16: {
            	paintGateMap(g);
            	break;
            }
            case 17: {
                paintBackground(g);
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 18: {
                drawExitScreen(g);
                break;
            }
            case 21: {
                paintPause(g);
                final int n3 = this.screen_width >> 1;
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/banner.png"), n3, 100, 3);
                final Image image4 = GraphicsUtil.loadImage("/result.png");
                final int width3 = image4.getWidth();
                // /result.png holds three equal rows, so resultCode must be 0..2 when this screen
                // is painted.
                final int height = image4.getHeight() / 3;
                GraphicsUtil.drawRegion(g, image4, 0, this.resultCode * height, width3, height, 0, n3, 100, 33);
                // The submit prompt shows for every mode but 0; mode 2 shows the waiting text and
                // breaks before the buttons are drawn.
                if (this.getMode() != 0) {
                    g.setColor(16711680);
                    g.drawString("按5键  提交成绩", n3, 200, 17);
                }
                if (this.getMode() == 2) {
                    g.setColor(16711680);
                    g.drawString("请稍后正在提交成绩", n3, 140, 17);
                    break;
                }
                if (this.getMode() == 1) {
                    g.setColor(16711680);
                    g.drawString("提交失败！", n3, 165, 17);
                } else if (this.getMode() == 0) {
                    g.setColor(16711680);
                    g.drawString("提交成功！", n3, 165, 17);
                }
                this.drawButtons(g, (byte)-1, (byte)1);
                break;
            }
            case 39: {
            	paintContinue(g);
            	break;
            }
            case 101: {
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/commbg.png"), 0, 0, 0);
                final Image image5 = GraphicsUtil.loadImage("/jq_bg.png");
                // The text is clipped to a band that starts at y 60 and is 40 px shorter than
                // /jq_bg.png.
                final int clipHeight = image5.getHeight() - 40;
                GraphicsUtil.drawImage(g, image5, this.screen_width >> 1, 40, 17);
                final Image image6 = GraphicsUtil.loadImage("/jqzi.png");
                g.setClip(0, 60, this.screen_width, clipHeight);
                // story text scrolls up one pixel per frame
                final int textY = 100 - this.scrollY + 30;
                g.drawImage(image6, GameCanvas.instance.getFullScreenWidth() >> 1, textY, 17);
                // The clip is restored so that the buttons and the banner drawn afterwards are not
                // cut.
                g.setClip(0, 0, this.screen_width, this.screen_height);
                // The scroll ends once the whole image has passed: with a 200 px image, the main
                // menu follows after 201 frames.
                if (this.scrollY > image6.getHeight()) {
                    this.setState((byte)3);
                } else {
                    ++this.scrollY;
                }
                this.drawButtons(g, (byte)7, (byte)-1);
                break;
            }
            default:
                break;
        }
        // Any focus other than -1, such as prompt 95 from dispatch, is drawn over whatever the
        // state painted.
        if (this.getFocus() != -1) {
            this.drawBanner(g);
        }
    }
    
    
    
    private void paintRanking(final Graphics g) {
        this.paintBackground(g);
        final int centerX = this.context.getCenterX();
        final Image background = GraphicsUtil.loadImage("/rankbg.png");
        final int top = this.context.getCenterY() - background.getHeight() / 2;
        GraphicsUtil.drawImage(g, background, centerX, top, 17);
        // x is centerX - width / 2 + 37; the three columns are 70 px apart, and rows run 25 px
        // apart from 53 px below the background's top.
        final int x = centerX + (37 - background.getWidth() / 2);
        int rowY = top + 53;
        final int[][] table = this.levelData.getTable();
        // Exactly nine rows are drawn, so getTable must return at least nine. Each row shows the
        // rank, stored column 1 plus one, and column 0.
        for (int i = 0; i < 9; ++i) {
            GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/rnum.png"), false, i + 1, x, rowY, 33);
            GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/rnum.png"), false, table[i][1] + 1, x + 70, rowY, 33);
            GraphicsUtil.drawNumber(g, GraphicsUtil.loadImage("/rnum.png"), false, table[i][0], x + 70 + 70, rowY, 33);
            rowY += 25;
        }
        this.drawButtons(g, (byte)-1, (byte)1);
    }
    
    private void paintContinue(final Graphics g) {
    	GraphicsUtil.drawBackground(g, "/gatebg.png");
    	Image loadImage = GraphicsUtil.loadImage("/contin.png");
    	// /contin.png is split into a 2x2 grid. The top-right cell is drawn at y 100 with the
    	// focus marker left of it, and the bottom-left cell at y 130.
    	int n2 =loadImage.getWidth() / 2;
        int n3 = loadImage.getHeight() / 2; 
        final int centerX = this.context.getCenterX();
        for (int o = 0; o < 2; ++o) {
            if (0 == o) {
                GraphicsUtil.drawRegion(g, loadImage, n2, 0,n2,n3, 0, centerX, 100,17);
                int m = centerX - n2 / 2;
                int n = 100;
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/fouce.png"), m, n, 24);
            } else {
                GraphicsUtil.drawRegion(g, loadImage,0, n3,n2,n3, 0, centerX, 130,17);
            }
        }
        
        this.drawButtons(g, (byte)0, (byte)1);
    }
    
    private void paintGateMap(final Graphics g) {
    	GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/commbg.png"), 0, 0, 0);
        final int centerX = GameCanvas.instance.getFullScreenWidth() >> 1;
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/menuwbg.png"), centerX, 15, 3);
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/ka.png"), centerX, 15, 3);
        final Image image = GraphicsUtil.loadImage("/gatemap.png");
        GraphicsUtil.drawImage(g, image, 0, 40, 0);
        final int[] levelData = this.levelData.getLevelData();
        Image image2 = null;
        // Slot positions come from GameConfig and are shifted 40 px down to match the map drawn at
        // y 40.
        for (int l = 0; l < GameConfig.slotPositions.length; ++l) {
            if (levelData[l] == -1) {
                image2 = GraphicsUtil.loadImage("/p0.png");
            }
            else {
                // Open gates cycle through five icons, so slot 7 uses /p3.png (7 % 5 + 1); locked
                // gates use /p0.png.
                image2 = GraphicsUtil.loadImage("/p" + (l % 5 + 1) + ".png");
            }
            GraphicsUtil.drawImage(g, image2, GameConfig.slotPositions[l][0], GameConfig.slotPositions[l][1] + 40, 3);
            if (this.gateCursor == l) {
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/fouce.png"), GameConfig.slotPositions[l][0], GameConfig.slotPositions[l][1] + 40, 0);
            }
        }
        this.drawButtons(g, (byte)0, (byte)1);
    }
    
    private void paintPause(final Graphics g) {
        // The board is drawn first so that the buttons and the menu overlay it.
        boardView.render(g);
        if (boardView.getToolMode()) {
            this.drawButtons(g, (byte)-1, (byte)1);
        }
        else {
            this.drawButtons(g, (byte)2, (byte)8);
        }
        if (this.isMenuOpen()) {
            final int centerX = this.screen_width >> 1;
            int m = 20;
            // The six pause rows sit 30 px apart from y 20, each over its own backdrop; each label
            // is the left half of one sixth of /pausew.png.
            for (int l = 0; l < this.pauseItems.length; ++l) {
                final int row = this.pauseItems[l];
                final boolean selected = l == this.pauseIndex;
                final Image labels = GraphicsUtil.loadImage("/pausew.png");
                 int halfWidth = labels.getWidth() / 2;
                
                int rowHeight = labels.getHeight() / 6;
                GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/menuwbg.png"), centerX, m - 3, 3);
                if (selected) {
                    // The selection marker sits a quarter label width left of centre.
                    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/p1.png"), centerX - halfWidth / 2, m, 10);
                }
                GraphicsUtil.drawRegion(g, labels, 0, row * rowHeight,halfWidth, rowHeight, 0, centerX, m,3);
                m += 30;
            }
        }
    }
    
    
    /**
     * /menuf.png is cut into 9 equal rows, so row must be 0..8.
     */
    private static void drawMenuItem(final Graphics g, final int row, final int x, final int y) {
        // The backdrop is drawn 3 px higher than the label.
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/menuwbg.png"), x, y - 3, 3);
        final Image labels = GraphicsUtil.loadImage("/menuf.png");
        final int rowHeight = labels.getHeight() / 9;
        GraphicsUtil.drawRegion(g, labels, 0, row * rowHeight, labels.getWidth(),rowHeight, 0, x, y, 3);
    }
    
    private void paintBackground(final Graphics g) {
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/commbg.png"), 0, 0, 0);
        int n = -1;
        // The header row matches the menu row that leads to the state: state 4 uses row 3, 5 uses
        // row 4 and 15 uses row 1. State 17 reuses row 3.
        switch (this.state) {
            case 4: {
                n = 3;
                break;
            }
            case 5: {
                n = 4;
                break;
            }
            case 15: {
                n = 1;
                break;
            }
            case 17: {
                n = 3;
                break;
            }
        }
        if (n != -1) {
            drawMenuItem(g, n, this.context.getCenterX(), 15);
        }
    }

    
    public final void setState(byte state) {
    	// Every transition requests a garbage collection before the new state's setup.
    	System.gc();
        this.state = state; 
        switch (this.state) {
        	case 3: {
        			// Both lists are built once, on the first visit to the main menu, and kept
        			// afterwards. States 4 and 5 dereference them, so the main menu must be
        			// entered before either.
        			if(this.leftList==null) {
                   		this.leftList = new TextView();
                   		this.leftList.setText(this.context.getTopText(), this.context.getFont(), 20, 40, this.screen_width - 40, this.screen_height - 70,1);
                   		// 16777215 is white (0xFFFFFF) for the page text.
                   		this.leftList.setColor(16777215);
                   		this.leftList.setAlign(0);
                   	}
                   	if(this.rightList==null) {
                   		this.rightList = new TextView();
                   		this.rightList.setText(this.context.getBottomText(), this.context.getFont(), 20, 40, this.screen_width - 40, this.screen_height - 70,3);
                   		this.rightList.setColor(16777215);
                   		this.rightList.setAlign(2);
                   	}
                   	// Returning to the main menu closes any pause menu, so back keys in states 4
                   	// and 7 then lead to the menu instead of play.
                   	this.setPaused(false);
                   	break;
                   	
        	}
        	case 4:{
        			if(this.textView==null) {
               			this.textView = new TextView();
               		}
        			// Each entry rewinds the page to its top.
        			while(this.leftList.canScrollUp()) {
                       	this.leftList.scrollUp();
                       } 
        			break;
        	}
        	case 5:{
				 while(this.rightList.canScrollUp()) {
		            	this.rightList.scrollUp();
		            }
				 break;
        	}
        	case 13: {
        		// Restarts the bar; update then counts it up.
        		this.loadProgress = 0;
        		break;
        	}
        	case 16: {
        		break;
        	}
        	case 39: {
        		break;
        	}
        	case 14: {
        		// preload the pause screen images
        		GraphicsUtil.loadImage("/commbg.png");
        		GraphicsUtil.loadImage("/pause.png");
        		// Entering play through setState closes the pause menu; the back handlers that
        		// need it open assign state directly instead.
        		this.setPaused(false);
        		break;
        	}
        	case 18: {
        		// Entering the exit screen shows an ad at once.
        		this.showAd();
        		break;
        	}
        	case 101: {
        		break;
        	}
        }
        
    }
    
    public final void update() {
        switch (this.state) {
            case 13: {
            	// enterPhase receives 0, 10, ..., 100, one value per update. The call with 100 is
            	// followed by the switch to play, so loading takes 11 updates.
            	boardView.enterPhase(this.loadProgress);
                if (this.loadProgress < 100) {
                    this.loadProgress += 10;
                } else {
                    this.loadProgress = 100;
                    this.setState((byte)14);
                }
                break;
            }
            case 14: {
                // The board is frozen while the pause menu is open or an id is active.
                if (!this.isMenuOpen() && this.activeId == -1) {
                	boardView.update();
                }
                break;
            }
        }
    }
   
    
    public final boolean isLoading() {
        return false;
    }
    
    public final void setBgmPlaying(final boolean playing) {
    	 if (playing) {
             GameContext.getSound().play("/bg.mid", -1);
         }
         else {
             GameContext.getSound().stop();
         }
    }
    
    public final void setResultCode(final int n) {
        this.resultCode = n;
    }
    
    public final void dispatch(int actionId) {
        // The action is stored first; onKeyInput runs it through resumePending when prompt 95 is
        // confirmed, or only closes the prompt on back.
        this.setNextAction(actionId);
        this.showMessage("需要联网才能使用互动功能，是否立刻联网", 95);
    }
}
