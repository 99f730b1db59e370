/*
 * Runs a MIDlet in MicroEmulator without a window, inside the test's own JVM, and gives tests
 * keys, waits, screenshots and reflective field access. The constructor builds an emulator context
 * whose platformRequest only records the address. It writes a temporary JAD holding the server and
 * more-games addresses, then starts the MIDlet with the system class loader. Tests call start,
 * then press, hold, screen, get and set, and finally stop. stop also resets static fields of the
 * game classes, because every phone in a run shares one JVM and those statics outlive a MIDlet.
 */
package phone;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The emulated phone for tests: starts a MIDlet in MicroEmulator headless in this JVM, presses its
 * keys, reads its screen, and starts the community server stand-in.
 */
public final class Phone {
    /**
     * Key codes passed straight to the display; KEY_5 is the character code of '5', the code MIDP
     * gives that number key.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = '5';
    private static final String DEVICE = "org/microemu/device/default/device.xml";

    /**
     * Static, so stop on any phone ends every server started since the last stop.
     */
    private static final List<Process> servers = new ArrayList<Process>();
    public final MIDlet midlet;
    // The last address the MIDlet handed to MIDlet.platformRequest.
    public volatile String platformRequest;

    private Phone(String midletClass, String server, RecordStoreManager rms) throws IOException {
        final NoUiDisplayComponent component = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
            // Only records the address; nothing is opened.
            public boolean platformRequest(String url) { platformRequest = url; return false; }
        };
        Common common = new Common(context);
        common.setRecordStoreManager(rms);
        // Holds the two properties the MIDlet reads through --propertiesjad; the file is deleted
        // when the JVM exits.
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        Writer out = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8");
        out.write("Community-Server: " + server + "\nMore-Games-URL: http://127.0.0.1/more\n");
        out.close();
        // The system class loader loads the MIDlet from the test class path, so the classes tests
        // reach by reflection are the ones the MIDlet runs.
        common.initParams(new ArrayList<String>(Arrays.asList("--device", DEVICE, "--appclassloader", "system",
                "--propertiesjad", jad.getAbsolutePath(), midletClass)),
                new DeviceEntry("Default device", null, DEVICE, true, false), J2SEDevice.class);
        common.initMIDlet(true);
        // Read right after initMIDlet, which has just made this MIDlet current.
        this.midlet = MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Starts the MIDlet over the given record stores.
     */
    public static Phone start(String midletClass, String server, RecordStoreManager rms) throws Exception {
        return new Phone(midletClass, server, rms);
    }

    /**
     * Ends the MIDlet and the frame loops it started.
     */
    public void stop() throws Exception {
        for (Process server : servers) {
            server.destroy();
        }
        servers.clear();
        set(Class.forName("unnamed.GameCanvas"), "exiting", true);
        set(Class.forName("app.game.GameCanvas"), "stopped", true);
        // The two flags above end the frame loops of both canvas classes; this pause gives the
        // loops time to see them before they are cleared again.
        Thread.sleep(700);
        // What a new phone process starts without.
        set(Class.forName("unnamed.GameCanvas"), "exiting", false);
        set(Class.forName("app.game.GameCanvas"), "stopped", false);
        set(Class.forName("com.valroto.yuan.SaveData"), "instance", null);
        set(Class.forName("unnamed.App"), "ready", false);
        set(Class.forName("unnamed.App"), "direct", true);
        set(Class.forName("unnamed.App"), "config", null);
        // A MIDlet that already ended, as after the exit screen, has no context and is not
        // destroyed twice.
        if (MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
    }

    public Displayable current() {
        return javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Presses and releases each key in turn, giving the frame loop time to take each.
     */
    public void press(int... keys) throws InterruptedException {
        // Each release follows its press at once; the 250 ms between keys lets the frame loop take
        // each key before the next.
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int key : keys) {
            access.keyPressed(key);
            access.keyReleased(key);
            Thread.sleep(250);
        }
    }

    /**
     * Holds each key down for a frame of a 100 ms loop before releasing it, as a finger does; the
     * app.game canvas drops a press released before its next frame.
     */
    public void hold(int... keys) throws InterruptedException {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int key : keys) {
            access.keyPressed(key);
            Thread.sleep(150);
            access.keyReleased(key);
            Thread.sleep(250);
        }
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 15 seconds; an exception from the condition ends the wait
        // and reaches the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * The emulated 176 x 220 screen, also written to target/screens/name.png.
     */
    public BufferedImage screen(String name) throws Exception {
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        // Waits for a first painted image, then 200 ms more so a frame in progress can finish.
        waitUntil("a painted screen", () -> display.getDisplayImage() != null);
        Thread.sleep(200);
        BufferedImage shown = (BufferedImage) ((J2SEMutableImage) display.getDisplayImage()).getImage();
        // The returned copy no longer changes when later frames repaint the emulator's image.
        BufferedImage copy = new BufferedImage(shown.getWidth(), shown.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(shown, 0, 0, null);
        new File("target/screens").mkdirs();
        ImageIO.write(copy, "png", new File("target/screens/" + name + ".png"));
        return copy;
    }

    /**
     * Reads a field, declared on the object's class or a superclass; a Class reads a static one.
     */
    public static Object get(Object target, String name) throws Exception {
        // For a Class target the field is read with a null instance, which Field.get ignores for
        // static fields.
        return field(target, name).get(target instanceof Class ? null : target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // Walks from the class itself up the superclass chain and returns the first match, so a
        // field lower down hides one of the same name higher up; setAccessible opens private
        // fields.
        for (Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Starts the community server stand-in of stubs/ on a free local port; returns its address.
     * stop() ends it.
     */
    public static String startServer() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port; closing the probe frees it for the
        // server process.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Runs the server's single source file with this JVM's java launcher; stderr joins stdout
        // so one reader takes both.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CommunityServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        servers.add(server);
        BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // Blocks until the server prints a line starting with "listening", or its output ends.
        for (String line = lines.readLine(); line != null && !line.startsWith("listening"); line = lines.readLine()) {
            // wait for the server to listen
        }
        // Keeps reading the output so the server never blocks on a full pipe.
        new Thread(() -> {
            try {
                while (lines.readLine() != null) {
                    // drain the request log
                }
            } catch (IOException ex) {
                // the server ended
            }
        }).start();
        return "http://127.0.0.1:" + port + "/";
    }
}
