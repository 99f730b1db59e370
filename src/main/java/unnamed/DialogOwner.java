package unnamed;

public interface DialogOwner {

    /**
     * Takes the open dialog off the screen.
     */
    public abstract void close();
}
