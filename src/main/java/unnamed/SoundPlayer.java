package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music over MMAPI. A phone without a sound device, or a file that cannot be played,
 * leaves the game silent instead of stopping it.
 */
public final class SoundPlayer {

    private Player player;
    private boolean enabled;

    public final void setEnabled(boolean on) {
        this.enabled = on;
        if (!on) {
            this.stop();
        }
    }

    /**
     * Replaces whatever is playing. loops is the MMAPI loop count, -1 for endless.
     */
    public final void play(String path, int loops) {
        if (!this.enabled) {
            return;
        }
        this.stop();
        try {
            this.player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(path), "audio/midi");
            this.player.realize();
            this.player.setLoopCount(loops);
            this.player.start();
        } catch (Throwable ex) {
            Collision.log("sound " + path + ": " + ex);
            this.stop();
        }
    }

    public final void stop() {
        if (this.player != null) {
            try {
                this.player.close();
            } catch (Throwable ex) {
            }
            this.player = null;
        }
    }
}
