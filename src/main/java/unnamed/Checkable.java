/*
 * A widget that records whether it holds the focus.
 */
package unnamed;

public class Checkable extends Widget {
    public boolean focused;
}
