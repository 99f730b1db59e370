/*
 * Right-half counterpart of LeftMenuItem, with the same three looks. The band starts at the menu's
 * midline, and the text is centred over the band's own width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RightMenuItem extends TextItem {

    private SoftKeyMenu menu;

    RightMenuItem(SoftKeyMenu menu, String text, Font font) {
        super(0, text, font);
        this.menu = menu;
    }

    public final void drawText(Graphics g) {
        if (this.group.getSelected() == this) {
            if (this.group.checked) {
                g.setColor(3315412);
                g.fillRect(menu.width / 2, this.textY + 1, this.textWidth, this.textHeight - 1);
                g.setColor(0xFFFFFF);
                // For menu.width 240 and textWidth 40, the band spans 120 to 160 and the text
                // centre is 140.
                g.drawString(this.text, menu.width / 2 + (this.textWidth / 2), this.textY + ((this.textHeight - g.getFont().getHeight()) >> 1), 17);
                return;
            }
            g.setColor(0xFFFFFF);
            g.fillRect(menu.width / 2, this.textY + 1, this.textWidth, this.textHeight - 1);
        }
        g.setColor(0x000000);
        g.drawString(this.text, menu.width / 2 + (this.textWidth / 2), this.textY + ((this.textHeight - g.getFont().getHeight()) >> 1), 17);
    }

    /**
     * Left empty, so the inherited rectangle fill never runs.
     */
    public final void fillBackground(Graphics g, int color) {
    }
}
