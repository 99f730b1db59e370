/*
 * Word-wraps a string into lines that fit a box and paints them clipped to that box with left,
 * right or centred alignment. setText must be called before the first paint that shows anything:
 * it stores the box and builds the lines. The scroll methods then move the first visible line
 * between 0 and maxTop. Painting saves and restores the caller's clip and clears the dirty flag
 * that scrolling sets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextView {
   private int x;
   private int y;
   private int width;
   private int height;
   private String text;
   /**
    * Index of the first line drawn; lines above it are skipped by paintLines.
    */
   private int topLine = 0;
   /**
    * After setText, the index of the last line, or -1 for empty text.
    */
   private int lastLine;
   private int spacing;
   private Vector lines;
   private int lineHeight;
   /**
    * The largest first-line index that still fills the box; see setText for how it is derived.
    */
   private int maxTop = 0;
   /**
    * Set when scrolling changes the first line and cleared by paint.
    */
   private boolean dirty = false;
   private Font font;
   private int color;
   private int align = 0;
   private byte status = 0;
   private boolean marked = false;
   private boolean locked = false;
   private int counter = 0;
   private int offset = 0;

   /**
    * Moves down one line unless isAtEnd; the limit is the smaller of lastLine and maxTop.
    */
   public final void scrollDown() {
      if(!this.isAtEnd()) {
         ++this.topLine;
         this.dirty = true;
      }

   }

   public final void scrollUp() {
      if(this.canScrollUp()) {
         --this.topLine;
         this.dirty = true;
      }

   }

   public final boolean canScrollUp() {
      return this.topLine > 0;
   }

   public final boolean canScrollDown() {
      return !this.isAtEnd();
   }

   public final void setColor(int color) {
      this.color = color;
   }

   /**
    * After this, paint draws nothing until setText supplies new text; topLine is reset by setText,
    * not here.
    */
   public final void clear() {
      this.text = null;
      this.lines = null;
      this.status = 0;
      this.counter = 0;
      this.offset = 0;
   }

   // Wraps the text into lines that fit the given width and returns them.
   public final Vector setText(String text, Font font, int x, int y, int width, int height, int spacing) {
      this.clear();
      this.text = text;
      this.topLine = 0;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.spacing = spacing;
      this.font = font;
      this.lineHeight = font.getHeight();
      this.lastLine = 0;
      this.lines = new Vector(5, 2);
      int start = 0;

      for(int index = 0; index < this.text.length(); ++index) {
         char ch;
         // A line ends at a newline, which is dropped, or at the character that would bring the
         // width up to the box width, which then starts the next line. For example, with 10-pixel
         // characters and width 30, abcde wraps as ab, cd, e.
         if((ch = this.text.charAt(index)) == '\n' || font.stringWidth(this.text.substring(start, index + 1)) >= this.width) {
            this.lines.addElement(this.text.substring(start, index));
            start = ch == '\n'?index + 1:index;
            ++this.lastLine;
         }

         // The rest of the text after the last break becomes the final line, so a trailing newline
         // adds an empty last line.
         if(index == this.text.length() - 1) {
            this.lines.addElement(this.text.substring(start, index + 1));
            ++this.lastLine;
         }
      }

      // lastLine was counting lines, and subtracting one turns it into the index of the last line.
      --this.lastLine;
      this.maxTop = this.lastLine - height / (this.lineHeight + this.spacing) + 1;
      if(this.maxTop < 0) {
         this.maxTop = 0;
      }

      return this.lines;
   }

   /**
    * Does nothing when there is no text; otherwise the caller's clip is restored after drawing, so
    * the text box clip does not leak out.
    */
   public final void paint(Graphics graphics) {
      if(this.text == null) {
         return;
      }

      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      this.paintLines(graphics);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      this.dirty = false;
   }

   private void paintLines(Graphics graphics) {
      graphics.setClip(this.x, this.y, this.width, this.height);
      graphics.setColor(this.color);
      graphics.setFont(this.font);

      // Every line from topLine on is drawn, and the clip set above cuts off any that fall below
      // the box.
      for(int line = this.topLine; line < this.lines.size(); ++line) {
         this.drawLine(graphics, (String)this.lines.elementAt(line), line);
      }

   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * Each line is placed (index - topLine) rows down, where a row is lineHeight + spacing. Align 1
    * anchors top-right at the box's right edge, 2 anchors top-centre at its middle, and anything
    * else uses anchor 0, which MIDP treats as top-left.
    */
   private void drawLine(Graphics graphics, String line, int index) {
      switch(this.align) {
      case 1:
         graphics.drawString(line, this.x + this.width, this.y + (index - this.topLine) * (this.lineHeight + this.spacing), 24);
         return;
      case 2:
         graphics.drawString(line, this.x + (this.width >> 1), this.y + (index - this.topLine) * (this.lineHeight + this.spacing), 17);
         return;
      default:
         graphics.drawString(line, this.x, this.y + (index - this.topLine) * (this.lineHeight + this.spacing), 0);
      }
   }

   /**
    * True when the first visible line has reached either the last line or maxTop, so neither
    * scrolling past the text nor leaving the box part-empty is possible.
    */
   private boolean isAtEnd() {
      return this.topLine >= this.lastLine || this.topLine >= this.maxTop;
   }

   public final void setAlign(int align) {
      this.align = align;
   }
}
