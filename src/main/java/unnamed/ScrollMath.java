package unnamed;

public final class ScrollMath {

    /**
     * Moves the scroll position pos by delta. It stays between -bound and the position that puts
     * the content's end at the view's end plus bound; content shorter than the view gives -bound.
     */
    public static int step(int bound, int pos, int delta, int view, int content) {
        int next = pos + delta;
        if (next > content - view + bound) {
            next = content - view + bound;
        }
        if (next < -bound) {
            next = -bound;
        }
        return next;
    }
}
