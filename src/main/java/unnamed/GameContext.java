/*
 * Holds one lazily created settings object that the MIDlet and the game both read: screen size,
 * font, texts, key codes and whether a saved game exists. It sits beside one static SoundPlayer
 * that every caller of getSound shares. The screen sizes and centre getters return 0 until the
 * sizes are set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Settings the MIDlet hands to the game, and the shared sound object.
 */
public final class GameContext {

    private static GameContext instance;
    private static final SoundPlayer sound = new SoundPlayer();

    /**
     * Key codes in the order of the game's key masks. Platform.init fills this with nine entries,
     * and it stays null before that.
     */
    int[] codes;
    private int screenWidth;
    private int screenHeight;
    private MIDlet midlet;
    private boolean savedGame;
    private boolean vibrateOn;
    private int volume;
    private boolean debug;
    private int splashTime;
    private boolean networkEnabled;
    private boolean keyRepeat;
    private String gameKey;
    private String helpText;
    private String aboutText;
    private int channelId;
    private Font font;

    /**
     * Later calls return the same object, so a value set through one caller is seen by all.
     */
    public static GameContext getInstance() {
        if (instance == null) {
            instance = new GameContext();
        }
        return instance;
    }

    public static SoundPlayer getSound() {
        return sound;
    }

    /**
     * Also notes whether the game's record store already existed, before SaveData creates it.
     */
    public final void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
        this.savedGame = false;
        // listRecordStores gives null when the MIDlet has no record stores, which the loop's null
        // test covers. savedGame is reset first, so a later call reflects the stores as they are
        // now.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; ++i) {
            if (stores[i].equals(this.getRmsName())) {
                this.savedGame = true;
            }
        }
    }

    public final MIDlet getMidlet() {
        return this.midlet;
    }

    public final boolean hasSavedGame() {
        return this.savedGame;
    }

    /**
     * The store name that setMidlet looks for.
     */
    public final String getRmsName() {
        return "yuan";
    }

    /**
     * The more-games address, the MIDlet attribute More-Games-URL.
     */
    public final String getUrl() {
        return this.midlet.getAppProperty("More-Games-URL");
    }

    public final boolean hasMoreGames() {
        // A missing attribute gives null and an empty one gives an empty string; both mean there
        // is no more-games entry.
        String url = this.getUrl();
        return url != null && url.length() > 0;
    }

    public final int[] getCodes() {
        return this.codes;
    }

    public final void setScreenWidth(int width) {
        this.screenWidth = width;
    }

    public final void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final int getCenterX() {
        // Halves by shift: a width of 240 gives 120, and an odd 175 gives 87.
        return this.screenWidth >> 1;
    }

    public final int getCenterY() {
        return this.screenHeight >> 1;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final Font getFont() {
        return this.font;
    }

    public final void setHelpText(String text) {
        this.helpText = text;
    }

    /**
     * Returns the text stored by setHelpText.
     */
    public final String getTopText() {
        return this.helpText;
    }

    public final void setAboutText(String text) {
        this.aboutText = text;
    }

    /**
     * Returns the text stored by setAboutText.
     */
    public final String getBottomText() {
        return this.aboutText;
    }

    public final void setSoundOn(boolean on) {
        // Goes to the shared SoundPlayer rather than to a field, and turning sound off also stops
        // anything that is playing.
        sound.setEnabled(on);
    }

    public final void setVibrateOn(boolean on) {
        this.vibrateOn = on;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final void setSplashTime(int time) {
        this.splashTime = time;
    }

    public final void setNetworkEnabled(boolean enabled) {
        this.networkEnabled = enabled;
    }

    public final void setKeyRepeat(boolean repeat) {
        this.keyRepeat = repeat;
    }

    public final void setGameKey(String key) {
        this.gameKey = key;
    }

    public final void setChannelId(int id) {
        this.channelId = id;
    }

    /**
     * The soft keys stay on their own sides: left soft is the left label.
     */
    public final boolean isKeysSwapped() {
        return false;
    }

    public final boolean useBuffer() {
        return false;
    }

    /**
     * 0 leaves garbage collection to the VM.
     */
    public final long memoryThreshold() {
        return 0;
    }

    /**
     * Milliseconds a frame of the game loop lasts at least.
     */
    public final long frameInterval() {
        return 80;
    }

    /**
     * The game is played with keys only.
     */
    public final boolean supportsPointer() {
        return false;
    }
}
