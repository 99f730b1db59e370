package unnamed;

/**
 * A list entry that holds a focusable widget.
 */
public class GroupItem extends TextItem {
    public Checkable inner;
}
