/*
 * Text widget that measures its string with its font and draws it at textX, textY, with hit tests
 * on the resulting rectangle. paint goes through paintColored, which applies the item's own color
 * unless it holds the marker value, and then through drawText. LeftMenuItem and RightMenuItem
 * replace drawText and fillBackground.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.game.GameCanvas;

public class TextItem extends Widget {

    public int color;
    public String text;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;
    public Toggle group;
    public byte align;

    public TextItem() {
        // Starts with the marker color, so this item keeps whatever color the Graphics has when
        // painted.
        this.color = 0x1FF01;
        this.align = LAYOUT_RIGHT;
        this.textX = 5;
    }

    public TextItem(int i, String text, Font font) {
        this.color = 0x000000;
        this.align = LAYOUT_RIGHT;
        // font and text must both be non-null, because both are measured straight away.
        this.font = font;
        this.text = text;
        this.textWidth = this.font.stringWidth(this.text);
        this.textHeight = this.font.getHeight();
    }

    public void paintText(Graphics g) {
        this.paintWhite(g);
    }

    public void paintColored(Graphics g) {
        // 0x1FF01 marks "no color of its own"
        if (this.color != 0x1FF01) {
            g.setColor(this.color);
        }
        this.drawText(g);
    }
    
    public void drawText(Graphics g) {
        if (null != this.font) {
            g.setFont(this.font);
        }
        if (null != this.text) {
            // Anchor 0 acts as TOP|LEFT, so textX, textY is the top-left corner.
            g.drawString(this.text, this.textX, this.textY, 0);
        }
    }

    public final void paintWhite(Graphics g) {
        g.setColor(0xFFFFFF);
        this.drawText(g);
    }

    public void paint(Graphics g) {
        this.paintColored(g);
    }

    public void fillBackground(Graphics g, int color) {
        g.setColor(color);
        // Fills exactly the measured text rectangle.
        g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
    }

    public final boolean contains(int x, int y) {
        return Collision.overlaps(x, y, this.textX, this.textY, this.textWidth, this.textHeight);
    }

    public void handleKey() {
        // Reports action 1 to the listener when the pointer lies on the text rectangle.
        if (Collision.overlaps(GameCanvas.pointerX, GameCanvas.pointerY, this.textX, this.textY, this.textWidth, this.textHeight) && (null != this.listener)) {
            this.listener.onEvent(this, 1);
        }
    }

    public void onActivate() {
    }

    public final boolean isHit() {
        return Collision.overlaps(GameCanvas.pointerX, GameCanvas.pointerY, this.textX, this.textY, this.textWidth, this.textHeight);
    }
    public static final byte LAYOUT_RIGHT = 0x0,
            LAYOUT_CENTER = 0x1,
            LAYOUT_LEFT = 0x2;
}
