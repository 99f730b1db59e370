package unnamed;

public interface ItemListener {

    /**
     * source reports an event: an action code, a selected index or a mode.
     */
    public abstract void onEvent(Object source, int index);
}
