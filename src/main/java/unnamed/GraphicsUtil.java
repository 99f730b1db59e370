package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers over a cache of loaded images, random numbers and key-mask tests.
 */
public final class GraphicsUtil {

    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Hashtable images = new Hashtable();
    private static final Random random = new Random();

    /**
     * Loads each path once. A missing or broken image gives null.
     */
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (Exception ex) {
                Collision.log("image " + path + ": " + ex);
            }
        }
        return image;
    }

    public static void clearCache() {
        images.clear();
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /**
     * Draws the w x h region at (srcX, srcY) of the image; an empty region draws nothing.
     */
    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        if (image != null && w > 0 && h > 0) {
            g.drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
        }
    }

    public static void drawBackground(Graphics g, String path) {
        drawImage(g, loadImage(path), 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void fill(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameContext.getInstance().getScreenWidth(), GameContext.getInstance().getScreenHeight());
    }

    /**
     * Draws a non-negative number in decimal from a strip of digit frames 0 to 9.
     */
    public static void drawNumber(Graphics g, Image strip, boolean separator, int value, int x, int y, int anchor) {
        String text = String.valueOf(value);
        int[] digits = new int[text.length()];
        for (int i = 0; i < digits.length; ++i) {
            digits[i] = text.charAt(i) - '0';
        }
        drawDigits(g, strip, separator, digits, x, y, anchor);
    }

    /**
     * Draws one frame per entry, left to right, anchored as a whole. With separator the strip has
     * an eleventh frame, 10, the separator.
     */
    public static void drawDigits(Graphics g, Image strip, boolean separator, int[] digits, int x, int y, int anchor) {
        if (strip == null) {
            return;
        }
        int w = strip.getWidth() / (separator ? 11 : 10);
        int h = strip.getHeight();
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w * digits.length / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w * digits.length;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        for (int i = 0; i < digits.length; ++i) {
            g.drawRegion(strip, digits[i] * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * A random number from lo to hi, both included.
     */
    public static int randomInt(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }

    /**
     * True when the keys hold any bit of the mask.
     */
    public static boolean isPressed(int keys, int mask) {
        return (keys & mask) != 0;
    }
}
