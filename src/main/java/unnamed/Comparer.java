/*
 * Two-object ordering contract, implemented by SortKey.
 */
package unnamed;

public interface Comparer {

    public abstract int compare(Object l, Object r);
}
