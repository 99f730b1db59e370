package unnamed;

/**
 * Key codes of each phone type, in the order of the game's key masks: up, down, left, right,
 * fire, left soft, right soft, then clear and a ninth key.
 */
public final class Platform {

    /**
     * Every type gets the layout of MicroEmulator's default phone, type 1, which has no ninth key.
     */
    public static void init(int type) {
        GameContext.getInstance().codes = new int[]{-1, -2, -3, -4, -5, -6, -7, -8, 0};
    }
}
