/*
 * Rectangular container of Widgets whose bounds come from the screen size held by
 * app.game.GameCanvas. layout picks one of five placements and derives an inner area inset by a
 * 1-pixel border and Theme.padding. paint draws the panel's own content, clips to its bounds and
 * paints the children in order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.game.GameCanvas;

public class Panel extends Widget {
    public Vector children;

    public Panel() {
        this.children = new Vector();
        this.layout(Panel.LAYOUT_FULL_SCREEN);
    }
    public int x;
    public int y;
    public int width;
    public int height;
    public int innerX;
    public int innerY;
    public int innerWidth;
    public int innerHeight;
    private String label;

    public final void layout(byte layoutMode) {
        final short screenWidth = GameCanvas.screenWidth;
        final short screenHeight = GameCanvas.screenHeight;
        if (layoutMode == Panel.LAYOUT_FULL_SCREEN) {
            this.y = 0;
            this.x = 0;
            this.width = screenWidth;
            this.height = screenHeight;
        } else if (layoutMode == Panel.LAYOUT_CENTER_PANEL) {
            // For a 240x320 screen: width 480 / 3 = 160, height 320 / 3 = 106, x 40, y 107.
            this.width = screenWidth > 220 ? (screenWidth << 1) / 3 : (screenWidth << 2) / 5;
            this.height = screenHeight > 300 ? screenHeight / 3 : screenHeight / 2;
            this.x = (screenWidth - this.width) >> 1;
            this.y = (screenHeight - this.height) >> 1;
        } else if (layoutMode == Panel.LAYOUT_CLIP) {
            // For 240x320: width 213, height 192, x 13, y 42, so the panel sits in the upper third
            // rather than being centred.
            this.width = (screenWidth << 3) / 9;
            this.height = (screenHeight * 3) / 5;
            this.x = (screenWidth - this.width) >> 1;
            this.y = (screenHeight - this.height) / 3;
        } else if (layoutMode == Panel.LAYOUT_FULL_SCREEN_2) {
            this.width = screenWidth;
            // Leaves a 25-pixel band at the top and at the bottom.
            this.height = screenHeight - 50;
            this.x = 0;
            this.y = 25;
        } else if (layoutMode == Panel.LAYOUT_VERTICAL) {
            this.width = screenWidth;
            // Fixed at 150 pixels tall whatever the screen.
            this.height = 150;
            this.x = (screenWidth - this.width) >> 1;
            this.y = (screenHeight - this.height) / 3;
        }
        // An unknown mode keeps the previous bounds, but the label is still reset and the inner
        // area recomputed.
        this.label = null;
        // With width 160, innerWidth is 158; with height 106 and padding 4, innerHeight is 96,
        // starting 5 pixels below y.
        this.innerX = this.x + 1;
        this.innerWidth = this.width - 1 - 1;
        this.innerY = this.y + 1 + Theme.padding;
        this.innerHeight = this.height - 1 - 1 - Theme.padding - Theme.padding;
    }

    public void paintContent(Graphics g) {
    }

    public void paint(Graphics g) {
        this.paintContent(g);
        // The clip affects the children only, comes after paintContent, and stays set once paint
        // returns.
        g.setClip(this.x, this.y, this.width, this.height);
        // Each element must be a Widget, or the cast fails.
        for (int i = 0; i < this.children.size(); ++i) {
            ((Widget) this.children.elementAt(i)).paint(g);
        }
    }

    public final boolean isHit() {
        // The hit test uses the inner area, not the outer bounds.
        return Collision.overlaps(GameCanvas.pointerX, GameCanvas.pointerY, this.innerX, this.innerY, this.innerWidth, this.innerHeight);
    }
    public static final byte LAYOUT_FULL_SCREEN = (byte) 0;
    public static final byte LAYOUT_CENTER_PANEL = (byte) 1;
    public static final byte LAYOUT_CLIP = (byte) 4;
    public static final byte LAYOUT_FULL_SCREEN_2 = (byte) 5;
    public static final byte LAYOUT_VERTICAL = (byte) 6;
}
