package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of TextItems in a view of viewWidth x viewHeight at (left, top), one row of
 * Theme.rowHeight each, scrolled by scrollY. Item positions are taken within the content, so a
 * row's textY is its index times the row height.
 */
public class Toggle extends Widget {
    public Vector items;
    public int selectedIndex = -1;
    public boolean checked;
    public boolean focused;
    public byte label;
    public boolean cyclic;
    public boolean fullRowHit;
    public boolean scrollable;
    public int left;
    public int top;
    public int rowX;
    public int viewWidth;
    public int viewHeight;
    public int contentHeight;
    public int scrollY;
    public int topBound;
    public int bottomBound;
    public DialogOwner overlay;

    public final TextItem getSelected() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
            return null;
        }
        return (TextItem) this.items.elementAt(this.selectedIndex);
    }

    public final void select(int index) {
        this.selectedIndex = index;
        this.checked = false;
    }

    public final void selectFirst() {
        this.select(this.items.size() > 0 ? 0 : -1);
        this.onSelectionChanged();
    }

    /**
     * Brings a selection moved past either end back into the list, wrapping when cyclic.
     */
    public final void updateSelection() {
        int size = this.items.size();
        if (size == 0) {
            this.select(-1);
            return;
        }
        if (this.selectedIndex < 0) {
            this.select(this.cyclic ? size - 1 : 0);
        } else if (this.selectedIndex >= size) {
            this.select(this.cyclic ? 0 : size - 1);
        } else {
            this.select(this.selectedIndex);
        }
        this.onSelectionChanged();
    }

    /**
     * Scrolls the selected row into the view.
     */
    public void onSelectionChanged() {
        TextItem item = this.getSelected();
        if (item == null) {
            return;
        }
        if (item.textY < this.scrollY) {
            this.scrollY = item.textY;
        } else if (item.textY + Theme.rowHeight > this.scrollY + this.viewHeight) {
            this.scrollY = item.textY + Theme.rowHeight - this.viewHeight;
        }
    }

    /**
     * Marks the selected row as chosen and reports its index to the listener.
     */
    public final void confirm(boolean on) {
        this.checked = on;
        if (on && this.listener != null && this.selectedIndex != -1) {
            this.listener.onEvent(this, this.selectedIndex);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setClip(this.left, this.top, this.viewWidth, this.viewHeight);
        g.translate(this.left, this.top - this.scrollY);
        for (int i = 0; i < this.items.size(); ++i) {
            TextItem item = (TextItem) this.items.elementAt(i);
            if (i == this.selectedIndex) {
                item.fillBackground(g, 3315412);
                item.paintWhite(g);
            } else {
                item.paint(g);
            }
        }
        g.translate(-this.left, this.scrollY - this.top);
    }
}
