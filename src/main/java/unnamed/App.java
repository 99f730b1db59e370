package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import app.game.GameScreen;

/**
 * The community: screens that list what the community server answers for them, on the app.game
 * canvas. Standalone (MainMidlet) the right soft key goes back a screen; inside the game (direct)
 * it returns to the game.
 */
public final class App extends GameScreen {
    public static boolean direct = true;
    // True once the app.game canvas and its loop run.
    public static boolean ready;
    public static MIDlet midlet;
    public static app.game.GameCanvas canvas;
    // The community server's address.
    public static String config;
    public static App navigator;
    public static Image headerIcon = GraphicsUtil.loadImage("/icon.png");

    private static final int HELP = 1;
    private static int gameId;
    private static String appId = "";
    private static String appKey = "";

    private SoftKeyMenu menu;
    private OptionItem list;
    // Ids of the screens before the current one, the last on top.
    private Vector history = new Vector();
    private boolean goingBack;

    public App() {
        App.navigator = this;
        this.currentId = -1;
        this.pendingId = 0;
    }

    public static void init(int gameId, String appId, String appKey) {
        App.gameId = gameId;
        App.appId = appId;
        App.appKey = appKey;
    }

    public static void configure(int leftSoft, int rightSoft) {
        app.game.GameCanvas.leftSoftKey = leftSoft;
        app.game.GameCanvas.rightSoftKey = rightSoft;
    }

    /**
     * Reads the server's address from the MIDlet attribute Community-Server.
     */
    public static void loadConfig() {
        App.config = (App.direct ? GameContext.getInstance().getMidlet() : App.midlet).getAppProperty("Community-Server");
    }

    /**
     * Sends index and key with the ids to the community server and returns the reply's lines. The
     * first line is the status, "0" when accepted; no server or a failed exchange gives "-1".
     */
    public static String[] request(int index, String key) {
        if (!ConfigCheck.isReady()) {
            App.loadConfig();
        }
        HttpConnection http = null;
        InputStream in = null;
        try {
            http = (HttpConnection) Connector.open(App.config + "?game=" + App.gameId + "&app=" + encode(App.appId) + "&appkey=" + encode(App.appKey) + "&index=" + index + "&key=" + encode(key));
            if (http.getResponseCode() != HttpConnection.HTTP_OK) {
                return new String[]{"-1"};
            }
            in = http.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            return lines(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception ex) {
            Collision.log("request " + index + ": " + ex);
            return new String[]{"-1"};
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (http != null) {
                    http.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    private static String encode(String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            int b = bytes[i] & 0xFF;
            if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z')) {
                out.append((char) b);
            } else {
                out.append('%').append(Integer.toHexString(0x100 | b).substring(1));
            }
        }
        return out.toString();
    }

    private static String[] lines(String text) {
        Vector found = new Vector();
        int start = 0;
        for (int end = text.indexOf('\n'); end != -1; end = text.indexOf('\n', start)) {
            found.addElement(text.substring(start, end).trim());
            start = end + 1;
        }
        if (start < text.length()) {
            found.addElement(text.substring(start).trim());
        }
        String[] result = new String[found.size()];
        found.copyInto(result);
        return result;
    }

    public static void refresh() {
        App.navigator.pendingId = App.navigator.currentId;
    }

    /**
     * Shows the game's canvas again; the game waits there for a key, as after any interruption.
     */
    public static void returnToGame() {
        Display.getDisplay(App.midlet).setCurrent(GameCanvas.instance);
    }

    public static void openMain(MIDlet game) {
        open(game, 0);
    }

    public static void openHelp(MIDlet game) {
        open(game, HELP);
    }

    /**
     * Inside the game: starts the app.game canvas and its loop on first use, then shows screen id
     * on the game's Display.
     */
    private static void open(MIDlet game, int id) {
        App.midlet = game;
        if (!App.ready) {
            App.canvas = new app.game.GameCanvas();
            app.game.GameCanvas.setScreen(new App());
        }
        // Set before the loop starts, so its first frame opens this screen.
        App.navigator.pendingId = id;
        if (!App.ready) {
            new Thread(App.canvas).start();
            App.ready = true;
        }
        Display.getDisplay(game).setCurrent(App.canvas);
    }

    /**
     * Leaves for the screen before; from the first screen it ends the MIDlet.
     */
    private void goBack() {
        if (this.history.isEmpty()) {
            app.game.GameCanvas.stopped = true;
            App.midlet.notifyDestroyed();
            return;
        }
        this.goingBack = true;
        this.pendingId = ((Integer) this.history.lastElement()).intValue();
        this.history.removeElementAt(this.history.size() - 1);
    }

    /**
     * Builds screen id: 0 the latest (动态), 7 the best (逛逛), HELP the help, each listing the
     * server's lines for it.
     */
    public void update(int id) {
        if (this.goingBack) {
            this.goingBack = false;
        } else if (this.currentId != -1 && this.currentId != id) {
            this.history.addElement(new Integer(this.currentId));
        }
        SoftKeyMenu screen = new SoftKeyMenu() {
            public void onBack() {
                goBack();
            }
        };
        screen.labels = new String[]{id == 0 ? "逛逛" : "动态", App.direct ? "返回游戏" : "上一级"};
        screen.layoutMode = 2;
        screen.title = id == 0 ? "动态" : id == 7 ? "逛逛" : "帮助";
        OptionItem rows = new OptionItem();
        rows.left = screen.innerX;
        rows.top = screen.innerY;
        rows.viewWidth = screen.innerWidth;
        rows.viewHeight = screen.innerHeight;
        rows.rowX = 2;
        String[] reply = request(id, "");
        for (int i = 1; i < reply.length; ++i) {
            TextItem item = new TextItem(0, reply[i], Theme.smallFont);
            item.textX = rows.rowX;
            item.textY = (i - 1) * Theme.rowHeight;
            item.group = rows;
            rows.items.addElement(item);
        }
        rows.contentHeight = rows.items.size() * Theme.rowHeight;
        rows.scrollable = rows.contentHeight > rows.viewHeight;
        screen.addItem(rows);
        this.menu = screen;
        this.list = rows;
    }

    public void render(Graphics g) {
        // The canvas learns its full-screen size only once shown; a screen built before that is
        // built again.
        if (this.menu.height != app.game.GameCanvas.screenHeight) {
            App.refresh();
        }
        this.menu.paint(g);
        this.list.paint(g);
    }

    /**
     * Hands the frame's keys to the soft keys and the list, and a tap to the bar or the list.
     */
    public void prepare() {
        if (this.menu == null) {
            return;
        }
        this.menu.tick();
        this.list.handleKey();
        if (app.game.GameCanvas.pointerUp) {
            if (app.game.GameCanvas.lastPointerY > app.game.GameCanvas.screenHeight - 25) {
                this.menu.handlePointer();
            } else {
                this.list.handlePointer();
            }
        }
    }
}
