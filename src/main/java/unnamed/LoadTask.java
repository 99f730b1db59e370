/*
 * Runs a request for IntroScene and reports through setMode: 2 while working, then 0 or 1
 * according to the reply.
 */
package unnamed;

final class LoadTask implements Runnable {

    private IntroScene owner;
    private final int index;
    private final String key;

    LoadTask(IntroScene owner, int index, String key) {
        this.owner = owner;
        this.index = index;
        this.key = key;
    }

    public final void run() {
        this.owner.setMode((byte) 2);
        // Loads configuration first when it is missing.
        if (!ConfigCheck.isReady()) {
            App.loadConfig();
        }
        String result[];
        // Only the first reply field counts: after trimming, an ending of 0 gives mode 0 (for
        // example "ok 0 "), and anything else gives mode 1.
        if ((result = App.request(index, key))[0].trim().endsWith("0")) {
            this.owner.setMode((byte) 0);
        } else {
            this.owner.setMode((byte) 1);
        }
    }
}
