/*
 * A panel with a coloured header and footer, a white inner area for child widgets, and two text
 * labels over the soft keys. The soft keys are read from the canvas action code in tick and from
 * taps in the bottom 25 pixels in handlePointer. The first label's text decides which navigator
 * page is requested, and the second label's text decides between returning to the game and onBack.
 * Added children report to this menu as their listener, and onActivate, handlePointer and
 * focusFirst move focus between them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SoftKeyMenu extends Panel implements ItemListener {
   /**
    * The first label's default text is the one tick and handlePointer check to request navigator
    * page 7. With the default second label, the right soft key leads to onBack rather than back to
    * the game.
    */
   public String[] labels = new String[]{"\u901b\u901b", "\u4e0a\u4e00\u7ea7"};
   /**
    * Frame style: 2 draws the title in the header, and any other value draws the header icon.
    */
   public byte layoutMode;
   public String title = "";
   // Indexes into labels of the texts drawn over the left and right soft keys.
   public int leftKey;
   public int rightKey;

   /**
    * The inner area is computed from the width and height already set when this runs: 4 pixels in
    * from each side and from 28 down, leaving 56 pixels for bars and margins. For example, 240x320
    * gives 232x264.
    */
   public SoftKeyMenu() {
      this.innerX = 4;
      this.innerY = 28;
      this.innerWidth = this.width - 4 - 4;
      this.innerHeight = this.height - 25 - 25 - 3 - 3;
      this.leftKey = 0;
      this.rightKey = 1;
   }

   /**
    * Draws the frame, then the two soft-key labels in white inside the bottom 25-pixel bar.
    */
   public void paint(Graphics graphics) {
      this.paintFrame(graphics);
      int barTop = this.height - 25;
      graphics.setColor(16777215);
      // Labels are centred vertically in the bar: with a 16-pixel font, (25 - 16) >> 1 = 4, so
      // text starts 4 pixels below barTop; anchor 20 is top-left and 24 is top-right, 9 pixels
      // from the edges.
      graphics.drawString(this.labels[this.leftKey], 9, barTop + (25 - graphics.getFont().getHeight() >> 1), 20);
      graphics.drawString(this.labels[this.rightKey], this.width - 9, barTop + (25 - graphics.getFont().getHeight() >> 1), 24);
      barTop = this.height - 25;
      graphics.setColor(16777215);
      graphics.drawString(this.labels[this.leftKey], 9, barTop + (25 - graphics.getFont().getHeight() >> 1), 20);
      this.paintSoftKeys(graphics);
   }

   /**
    * Draws only the right-hand label, right-aligned 9 pixels from the panel's right edge.
    */
   protected final void paintSoftKeys(Graphics graphics) {
      int barTop = this.height - 25;
      graphics.setColor(16777215);
      graphics.drawString(this.labels[this.rightKey], this.width - 9, barTop + (25 - graphics.getFont().getHeight() >> 1), 24);
   }

   /**
    * Both styles clip to the panel and fill it white, draw a 23-pixel header (12 + 11) and a
    * matching footer, fill the band between them and then the white inner area.
    */
   protected final void paintFrame(Graphics graphics) {
      switch(this.layoutMode) {
      case 1:
         this.paintDefaultFrame(graphics);
         return;
      case 2:
         graphics.setClip(this.x, this.y, this.width, this.height);
         graphics.setColor(16777215);
         graphics.fillRect(this.x, this.y, this.width, this.height);
         graphics.setColor(5876190);
         graphics.fillRect(this.x, this.y, this.width, 12);
         graphics.setColor(3315412);
         graphics.fillRect(this.x, this.y + 12, this.width, 11);
         graphics.setFont(Theme.smallFont);
         graphics.setColor(16777215);
         // A null title is replaced with an empty string so drawString has something to draw.
         if(this.title == null) {
            this.title = "";
         }

         // The title is centred on half the panel width and placed (25 - font height) >> 1 from
         // the top.
         graphics.drawString(this.title, this.width / 2, 25 - graphics.getFont().getHeight() >> 1, 17);
         graphics.setColor(3315412);
         graphics.fillRect(this.x, this.y + this.height - 11, this.width, 11);
         graphics.setColor(5876190);
         graphics.fillRect(this.x, this.y + this.height - 11 - 12, this.width, 12);
         graphics.setColor(12703200);
         // The middle band runs from y 23 for height - 46 pixels, which exactly fills the space
         // between the two 23-pixel bars.
         graphics.fillRect(this.x, 23, this.width, this.height - 46);
         graphics.setColor(16777215);
         graphics.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
         return;
      default:
         this.paintDefaultFrame(graphics);
      }

   }

   private void paintDefaultFrame(Graphics graphics) {
      graphics.setClip(this.x, this.y, this.width, this.height);
      graphics.setColor(16777215);
      graphics.fillRect(this.x, this.y, this.width, this.height);
      graphics.setColor(5876190);
      graphics.fillRect(this.x, this.y, this.width, 12);
      graphics.setColor(3315412);
      graphics.fillRect(this.x, this.y + 12, this.width, 11);
      // The header icon is drawn 2 pixels from the left and centred vertically in a 25-pixel
      // strip.
      graphics.drawImage(App.headerIcon, 2, 25 - App.headerIcon.getHeight() >> 1, 20);
      graphics.setColor(3315412);
      graphics.fillRect(this.x, this.y + this.height - 11, this.width, 11);
      graphics.setColor(5876190);
      graphics.fillRect(this.x, this.y + this.height - 11 - 12, this.width, 12);
      graphics.setColor(12703200);
      graphics.fillRect(this.x, 23, this.width, this.height - 46);
      graphics.setColor(16777215);
      graphics.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
   }

   /**
    * Left empty here; added items report to it through addItem, so subclasses override it to
    * react.
    */
   public void onEvent(Object source, int index) {
   }

   /**
    * After the panel's own tick, code 99 acts on the first label and code 98 on the second. Page
    * ids 7 and 0 are requested for two specific first-label texts, and any other text does
    * nothing.
    */
   public void tick() {
      super.tick();
      if(app.game.GameCanvas.actionCode == 99) {
         if("\u901b\u901b".equals(this.labels[0])) {
            App.navigator.pendingId = 7;
            return;
         }

         if("\u52a8\u6001".equals(this.labels[0])) {
            App.navigator.pendingId = 0;
            return;
         }
      } else if(app.game.GameCanvas.actionCode == 98) {
         if("\u8fd4\u56de\u6e38\u620f".equals(this.labels[1])) {
            App.returnToGame();
            return;
         }

         this.onBack();
      }

   }

   /**
    * Making this menu the listener routes the item's events to onEvent.
    */
   public final void addItem(Widget item) {
      item.listener = this;
      this.children.addElement(item);
   }

   /**
    * Moves focus to whichever child reports a hit.
    */
   public final void onActivate() {
      int size = this.children.size();

      // First pass: clears focus on every child, including the inner widget of a toggle's selected
      // item when that item is a GroupItem or a Wrapper, so at most one child is left focused.
      for(int index = 0; index < size; ++index) {
         Widget widget;
         if((widget = (Widget)this.children.elementAt(index)) instanceof Checkable) {
            ((Checkable)widget).focused = false;
         } else if(widget instanceof Toggle) {
            Toggle toggle;
            (toggle = (Toggle)widget).focused = false;
            TextItem selected;
            if((selected = toggle.getSelected()) != null) {
               if(selected instanceof GroupItem) {
                  ((GroupItem)selected).inner.focused = false;
               } else if(selected instanceof Wrapper) {
                  ((Wrapper)selected).inner.focused = false;
               }
            }
         } else if(widget instanceof Wrapper) {
            ((Wrapper)widget).inner.focused = false;
         }
      }

      // Second pass: the first child that reports a hit is focused and shown, and the rest are
      // left unfocused.
      for(int index = 0; index < size; ++index) {
         Widget widget;
         if((widget = (Widget)this.children.elementAt(index)).isHit()) {
            if(widget instanceof Checkable) {
               ((Checkable)widget).focused = true;
            }

            if(widget instanceof Toggle) {
               ((Toggle)widget).focused = true;
            }

            if(widget instanceof Wrapper) {
               ((Wrapper)widget).inner.focused = true;
            }

            widget.onShow();
            return;
         }
      }

   }

   /**
    * Taps in the bottom 25 pixels are treated only as soft-key presses and never reach the
    * children.
    */
   public void handlePointer() {
      if(app.game.GameCanvas.lastPointerY > app.game.GameCanvas.screenHeight - 25) {
         // The left hit area starts at x 0 and is as wide as a fixed menu word plus 20 pixels.
         if(Collision.overlaps(app.game.GameCanvas.lastPointerX, app.game.GameCanvas.lastPointerY, 0, app.game.GameCanvas.screenHeight - 25, Theme.smallFont.stringWidth("\u83dc\u5355") + 20, 30)) {
            if("\u901b\u901b".equals(this.labels[0])) {
               App.navigator.pendingId = 7;
               return;
            }

            if("\u52a8\u6001".equals(this.labels[0])) {
               App.navigator.pendingId = 0;
               return;
            }
         } else if(Collision.overlaps(app.game.GameCanvas.lastPointerX, app.game.GameCanvas.lastPointerY, app.game.GameCanvas.screenWidth - Theme.smallFont.stringWidth("\u8fd4\u56de\u6e38\u620f") - 9, app.game.GameCanvas.screenHeight - 25, Theme.smallFont.stringWidth("\u8fd4\u56de\u6e38\u620f") + 10, 30)) {
            if("\u8fd4\u56de\u6e38\u620f".equals(this.labels[1])) {
               App.returnToGame();
               return;
            }

            this.onBack();
         }

         return;
      }

      int size = this.children.size();

      // Checkable children lose focus as the scan passes them; the scan stops at the first hit, so
      // children after it keep their state.
      for(int index = 0; index < size; ++index) {
         Widget widget;
         if((widget = (Widget)this.children.elementAt(index)) instanceof Checkable) {
            ((Checkable)widget).focused = false;
         }

         if(widget.isHit()) {
            if(widget instanceof Checkable) {
               ((Checkable)widget).focused = true;
            }

            if(widget instanceof Toggle) {
               ((Toggle)widget).focused = true;
            }

            // The hit child is focused and then has onHide called.
            widget.onHide();
            return;
         }
      }

   }

   /**
    * Empty by default; subclasses override it for the back action chosen in tick and
    * handlePointer.
    */
   public void onBack() {
   }

   /**
    * Gives focus to the first Checkable or Toggle, but only when no child is focused yet. A
    * focused Checkable, Toggle or Wrapper inner widget counts as focus.
    */
   public final void focusFirst() {
      boolean anyFocused = false;
      int size = this.children.size();

      for(int index = 0; index < size; ++index) {
         Widget widget;
         if((widget = (Widget)this.children.elementAt(index)) instanceof Checkable) {
            if(((Checkable)widget).focused) {
               anyFocused = true;
               break;
            }
         } else if(widget instanceof Wrapper) {
            Wrapper wrapper;
            if((wrapper = (Wrapper)widget).inner != null && wrapper.inner.focused) {
               anyFocused = true;
               break;
            }
         } else if(widget instanceof Toggle && ((Toggle)widget).focused) {
            anyFocused = true;
            break;
         }
      }

      // The search stops at the first Checkable or Toggle. A Toggle with label 0 is focused and
      // selects its first item, label 1 is only focused, and any other label leaves it unchanged.
      if(!anyFocused) {
         for(int index = 0; index < size; ++index) {
            Widget widget;
            if((widget = (Widget)this.children.elementAt(index)) instanceof Checkable) {
               ((Checkable)widget).focused = true;
               return;
            }

            if(widget instanceof Toggle) {
               Toggle toggle;
               switch((toggle = (Toggle)widget).label) {
               case 0:
                  toggle.focused = true;
                  toggle.selectFirst();
                  return;
               case 1:
                  toggle.focused = true;
                  break;
               default:
                  break;
               }

               return;
            }
         }
      }
   }
}
