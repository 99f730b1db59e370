package unnamed;

/**
 * Hit tests, logging and sleeping for the toolkit.
 */
public final class Collision {

    /**
     * True when (px, py) lies inside the w x h rectangle at (x, y); an empty rectangle holds no
     * point.
     */
    public static boolean overlaps(int px, int py, int x, int y, int w, int h) {
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /**
     * True while a dragged pointer stays within 5 px of where it was pressed.
     */
    public static boolean isNear(int x, int y, int fromX, int fromY) {
        return Math.abs(x - fromX) <= 5 && Math.abs(y - fromY) <= 5;
    }

    public static void log(String text) {
        System.out.println(text);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }
}
