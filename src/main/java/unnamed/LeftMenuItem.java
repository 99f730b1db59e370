/*
 * Draws a soft-key menu entry in the left half of the menu in one of three looks. A checked
 * selection gets a filled band with white text, an unchecked selection a white band with black
 * text, and anything else plain black text. The band starts at menu.width / 50 + 2, and the text
 * is centred in the rest of the left half.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class LeftMenuItem extends TextItem {

    private SoftKeyMenu menu;

    LeftMenuItem(SoftKeyMenu menu, String text, Font font) {
        super(0, text, font);
        this.menu = menu;
    }

    public final void drawText(Graphics g) {
        if (this.group.getSelected() == this) {
            if (this.group.checked) {
                g.setColor(3315412);
                g.fillRect(menu.width / 50 + 2, this.textY + 1, this.textWidth, this.textHeight - 1);
                g.setColor(0xFFFFFF);
                // For menu.width 240 the band starts at 6, and the text centre is 6 + (120 - 4 -
                // 2) / 2 = 63.
                g.drawString(this.text, menu.width / 50 + 2 + ((menu.width / 2 - menu.width / 50 - 2) / 2), this.textY + ((this.textHeight - g.getFont().getHeight()) >> 1), 17);
                return;
            }
            g.setColor(0xFFFFFF);
            g.fillRect(menu.width / 50 + 2, this.textY + 1, this.textWidth, this.textHeight - 1);
        }
        g.setColor(0x000000);
        g.drawString(this.text, menu.width / 50 + 2 + ((menu.width / 2 - menu.width / 50 - 2) / 2), this.textY + ((this.textHeight - g.getFont().getHeight()) >> 1), 17);
    }

    /**
     * Left empty, so no base fill is drawn behind the entry.
     */
    public final void fillBackground(Graphics g, int color) {
    }
}
