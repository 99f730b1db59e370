/*
 * Removes an ItemList's current item on its own thread. Only the Vector removal runs between
 * ItemList.lock and unlock. It then selects, marks the item dirty, reloads it and refreshes App.
 */
package unnamed;

final class RemoveThread extends Thread {

    private ItemList target;

    RemoveThread(ItemList target) {
        this.target = target;
    }

    public final void run() {
        this.target.selected = null;
        ItemList.lock(this.target);
        this.target.items.removeElement(this.target.item);
        ItemList.unlock(this.target);
        this.target.select(this.target.item);
        this.target.item.dirty = true;
        this.target.item.reload();
        App.refresh();
    }
}
