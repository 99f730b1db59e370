/*
 * Holds shared fonts and layout metrics, set once in the static block. The default font is the
 * medium system font, the bold slot holds the large font, padding is 4, and lineGap depends on
 * screen height. rowHeight is derived from these, and both key checks test the pointer against an
 * empty rectangle at the origin.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import app.game.GameCanvas;

public final class Theme {

    private static char separatorChar = '滕';
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_MEDIUM);
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_LARGE);
    private static Font boldFont;
    public static final Font defaultFont;
    public static byte lineGap;
    public static byte padding;
    public static final byte rowHeight;

    public static boolean isEnabledKey() {
        // Passes the pointer and a zero-size rectangle at 0,0 to Collision.overlaps;
        // isSoftKeyPressed makes the same call.
        return Collision.overlaps(GameCanvas.pointerX, GameCanvas.pointerY, 0, 0, 0, 0);
    }

    public static boolean isSoftKeyPressed() {
        return Collision.overlaps(GameCanvas.pointerX, GameCanvas.pointerY, 0, 0, 0, 0);
    }

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        plainFont.charWidth(separatorChar);
        largeFont.charWidth(separatorChar);
        largeFont.getHeight();
        boldFont = largeFont;
        defaultFont = plainFont;
        int[] windows = {1197672, 2171169, 9157837, 12933246};
        int[] grays = {14086142, 13027014, 14873594, 16573678};
        int[] greens = {1730198, 5197647, 7325942, 15164039};
        int[] yellows = {7390199, 9605778, 12642815, 16485804};
        int[] blues = {12049393, 16692513, 16773577, 16639983};
        int[] reds = {1657708, 2368291, 16309383, 16035017};
        int[] titles = {8535, 0, 8535, 7929894};
        int[] items = {10868211, 10066329, 8535, 7929894};
        int[] spaces = {3113913, 6447714, 2396354, 10168646};

        Theme.lineGap = 10;
        Theme.padding = 4;
        // GameCanvas.screenHeight must be set before Theme first loads, because these values are
        // computed once. Screens under 240 pixels tall use a 2px line gap.
        if (GameCanvas.screenHeight < 240) {
            Theme.lineGap = 2;
        }
        // Example: a large font 20 pixels high and lineGap 10 give 35. The result is cast to byte,
        // so a total above 127 wraps negative.
        rowHeight = (byte) ((byte) (5 + Theme.boldFont.getHeight()) + Theme.lineGap);
    }
}
