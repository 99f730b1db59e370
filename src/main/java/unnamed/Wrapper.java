package unnamed;

/**
 * Wraps a focusable widget, as a panel child or a list entry.
 */
public class Wrapper extends TextItem {
    public Checkable inner;
}
