/*
 * Ordering key of two strings compared with String.compareTo: the first field decides, and the
 * second is used only on a tie.
 */
package unnamed;

public final class SortKey implements Comparer {

    private String first;
    private String second;

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(final String first) {
        this.first = first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(final String second) {
        this.second = second;
    }

    public final int compare(Object l, Object r) {
        SortKey left = (SortKey) l;
        SortKey right = (SortKey) r;
        int mainResult = 0;
		// ("a","z") against ("a","b"): the first fields tie, so the result is "z".compareTo("b"),
		// which is positive. A field that was never set is null and makes the comparison throw.
		if ((mainResult = left.first.compareTo(right.first)) == 0) {
            return left.second.compareTo(right.second);
        }
        return mainResult;
    }
}
