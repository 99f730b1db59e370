/*
 * A selectable list driven by keys and pointer taps. Keys scroll the view by 4 pixels or move the
 * selection, and a confirm action reports the selected index to the listener. Taps are turned into
 * content coordinates and matched against the items: a tap on a new item selects it, and a tap on
 * the already selected item confirms it. Showing or hiding the list clears the selection and drops
 * any overlay.
 */
package unnamed;

import java.util.Vector;

public final class OptionItem extends Toggle {
   /**
    * When true, the switch below uses the canvas's gameAction rather than its raw actionCode.
    */
   private boolean useGameAction = true;

   public OptionItem() {
      this.resetActions();
      // With fullRowHit off, taps are tested against each item's own bounds rather than the whole
      // row width.
      this.fullRowHit = false;
      this.cyclic = false;
      this.items = new Vector();
      this.font = Theme.defaultFont;
      this.cyclic = false;
   }

   public final void handleKey() {
      int action = app.game.GameCanvas.actionCode;
      if(this.useGameAction) {
         action = app.game.GameCanvas.gameAction;
      }

      switch(action) {
      case 1:
         // Scrolling only happens when the list is marked scrollable; ScrollMath.step moves
         // scrollY by the signed amount between the given bound and the view and content heights.
         if(this.scrollable) {
            this.scrollY = ScrollMath.step(this.topBound, this.scrollY, -4, this.viewHeight, this.contentHeight);
         }
         return;
      case 2:
      case 5:
         // The direction is taken from actionCode even when the case was chosen from gameAction;
         // updateSelection then applies the new index.
         if(app.game.GameCanvas.actionCode == 2) {
            --this.selectedIndex;
         } else if(app.game.GameCanvas.actionCode == 5) {
            ++this.selectedIndex;
         }

         this.updateSelection();
         return;
      case 6:
         if(this.scrollable) {
            this.scrollY = ScrollMath.step(this.bottomBound, this.scrollY, 4, this.viewHeight, this.contentHeight);
         }
         return;
      case 8:
         // Action 8 reports the current selection to the listener, if one is set.
         if(this.listener != null) {
            this.listener.onEvent(this, this.selectedIndex);
         }
         break;
      default:
         break;
      }

   }

   public final void handlePointer() {
      // Any open overlay is closed on every pointer event, even when the tap lands outside the
      // list.
      if(this.overlay != null) {
         Collision.log("  " + this.overlay);
         this.overlay.close();
      }

      int pointerX;
      int pointerY;
      // A pending Y value from the canvas is used once and reset to -1 so it is not applied again;
      // otherwise the live pointer position is used, minus the current graphics translation.
      if(app.game.GameCanvas.pendingPointerY != -1) {
         pointerX = app.game.GameCanvas.pointerX - this.left;
         int localY = app.game.GameCanvas.pendingPointerY - this.top;
         pointerY = localY + this.scrollY;
         app.game.GameCanvas.pendingPointerY = -1;
         // The bounds check uses view coordinates, while item matching uses content coordinates
         // with scrollY added. For example, top 40, pointer y 100 and scrollY 30 give local y 60
         // and content y 90.
         if(!Collision.overlaps(pointerX, localY, 0, 0, this.viewWidth, this.viewHeight)) {
            return;
         }
      } else {
         pointerX = app.game.GameCanvas.pointerX - app.game.GameCanvas.graphics.getTranslateX() - this.left;
         int localY = app.game.GameCanvas.pointerY - app.game.GameCanvas.graphics.getTranslateY() - this.top;
         if(!Collision.overlaps(pointerX, localY, 0, 0, this.viewWidth, this.viewHeight)) {
            return;
         }

         pointerY = localY + this.scrollY;
      }

      short hit = -1;

      for(short index = 0; index < this.items.size(); ++index) {
         TextItem item = (TextItem)this.items.elementAt(index);
         // Items are scanned in order, and the first match wins.
         if(this.fullRowHit) {
            if(Collision.overlaps(pointerX, pointerY, this.rowX, item.textY, this.viewWidth, item.textHeight)) {
               hit = index;
               break;
            }
         } else if(item.contains(pointerX, pointerY)) {
            hit = index;
            break;
         }
      }

      // A tap on an item that was not selected only selects it and notifies; a tap on the item
      // already selected confirms it.
      if(hit != -1) {
         boolean changed = this.selectedIndex != hit;
         this.select(hit);
         if(changed) {
            this.onSelectionChanged();
            return;
         }

         this.confirm(true);
      }

   }

   /**
    * The selection is cleared before the superclass runs its own show handling.
    */
   public final void onShow() {
      this.clearSelection();
      super.onShow();
   }

   public final void onHide() {
      this.clearSelection();
      super.onHide();
   }

   private void clearSelection() {
      this.select(-1);
      this.overlay = null;
   }
}
