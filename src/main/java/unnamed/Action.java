package unnamed;

/**
 * Work a dialog runs when it is confirmed.
 */
public interface Action {
    public abstract void execute();
}
