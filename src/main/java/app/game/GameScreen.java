/*
 * Adapts BaseScreen for the canvas: a screen switch becomes update(id), and painting calls render
 * unless currentId is -1, which tick never assigns because -1 in pendingId means no switch.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import unnamed.Collision;

public abstract class GameScreen extends BaseScreen {

    /**
     * Copied from GameCanvas when the screen is constructed, so screens made before the canvas
     * constructor runs get 0.
     */
    public int viewWidth = GameCanvas.screenWidth;
    public int viewHeight = GameCanvas.screenHeight;

    public static int sceneCount;
    public static int frameRate = 10;

    public abstract void update(int i);

    public abstract void render(Graphics g);

    public final void tick() {
        super.tick();
    }

    public final void switchScreen(int id) {
        this.update(id);
    }

    public final void paintIfReady(Graphics g) {
        if (this.currentId == -1) {
            Collision.log("  myscreen  尚未初始化  !!!!");
            return;
        }
        this.render(g);
    }

}
