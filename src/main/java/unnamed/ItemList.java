package unnamed;

import java.util.Vector;

/**
 * A list of entries that RemoveThread edits under its lock.
 */
final class ItemList {
    Object selected;
    Vector items = new Vector();
    ItemList item;
    boolean dirty;
    private boolean locked;

    static void lock(ItemList list) {
        synchronized (list) {
            while (list.locked) {
                try {
                    list.wait();
                } catch (InterruptedException ex) {
                }
            }
            list.locked = true;
        }
    }

    static void unlock(ItemList list) {
        synchronized (list) {
            list.locked = false;
            list.notifyAll();
        }
    }

    /**
     * Selects the entry if the list still holds it, otherwise nothing.
     */
    void select(Object entry) {
        this.selected = this.items.contains(entry) ? entry : null;
    }

    void reload() {
        this.dirty = false;
    }
}
