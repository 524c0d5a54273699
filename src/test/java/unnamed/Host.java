package unnamed;

import bravadex.AngelMIDlet_G_N73;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.cldc.file.FileSystem;

/**
 * The game in MicroEmulator's headless host, in the test's own JVM (one per test class): the real
 * MIDlet, started once, painted off screen, with keys sent as the emulator sends them.
 */
public final class Host {
    /**
     * Key codes as MicroEmulator sends them for the arrows, fire and the two soft keys.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** The memory card, file:///E:/ (a folder named "E:" in the emulator's file-system root). */
    public static final File card;

    private static final long TIMEOUT = 30000;
    private static final Field currentScreen = field("currentScreen");
    private static final Field inputEnabled = field("inputEnabled");
    private static final Field lock = field("lock");

    static {
        try {
            // A fresh temporary root each JVM, so the card starts empty.
            File root = Files.createTempDirectory("fsroot").toFile();
            card = new File(root, "E:");
            card.mkdir();
            HashMap<String, String> config = new HashMap<String, String>();
            config.put("fsRoot", root.getPath());
            // The file system is registered before the MIDlet starts, so its file connections find
            // the card.
            new FileSystem().registerImplementation(config);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Returns once startApp has run; the MIDlet's own threads go on.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "320", "240", "bravadex.AngelMIDlet_G_N73"});
        // Waits until the first screen takes keys.
        waitForInput(null);
    }

    private Host() {
    }

    /** The screen MainCanvas shows now. */
    public static Screen screen() {
        return (Screen) get(currentScreen);
    }

    /** Waits until the screen is one of screenClass and has been painted, then returns it. */
    public static <T> T waitFor(Class<T> screenClass) {
        waitForInput(screenClass);
        return screenClass.cast(screen());
    }

    /**
     * Presses and releases a key once the current screen takes keys, as the emulator does (on its
     * event thread, between frames), then lets a few frames pass.
     */
    public static void press(int keyCode) {
        waitForInput(null);
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        // Three frames let the screen act on the key before the next check.
        for (int i = 0; i < 3; i++) {
            frame();
        }
    }

    /**
     * Ends this run of the MIDlet and starts a new one; the record stores stay. Static fields keep
     * their values (same JVM), so only what the new MIDlet reads back from its stores is fresh.
     */
    public static void restart() {
        MainCanvas.stop();
        sleep(500); // the old frame loop ends
        // Without this, the shared dancer would still hang in the old screen's world when the new
        // run adds it.
        screen().releaseImages(); // as the old run's end would: the shared dancer is free again
        Object before = AngelMIDlet_G_N73.canvas;
        try {
            // MainCanvas keeps inputEnabled in a static field, so it is cleared to make
            // waitForInput wait for the new run.
            inputEnabled.set(null, Boolean.FALSE); // as in a new JVM
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // MicroEmulator's own start: destroys the running MIDlet and builds a new one.
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // canvas is static, so a new object shows the new MIDlet has started.
        if (AngelMIDlet_G_N73.canvas == before) {
            throw new AssertionError("the MIDlet did not start again");
        }
        waitForInput(null);
    }

    /** A fresh run of the MIDlet, through the splash (music off) to the main menu. */
    public static MainMenuScreen toMenu() {
        restart();
        // The right soft key goes through the splash with the music off; the loop runs until the
        // menu shows.
        while (!(screen() instanceof MainMenuScreen)) {
            press(RIGHT_SOFT);
            sleep(200);
        }
        return waitFor(MainMenuScreen.class);
    }

    /** From the main menu, opens option item (0-8). */
    public static void menu(int item) {
        // Eight presses of UP reach item 0 from any of the nine items; the counts below rely on UP
        // stopping there.
        for (int i = 0; i < 8; i++) {
            press(UP);
        }
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** The value of a screen's private field. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws the screen once more on image, between the game's own frames, and returns the
     * Graphics as the screen left it.
     */
    public static Graphics drawOn(Image image, Screen s) {
        Painter painter = new Painter();
        painter.setGraphics(image.getGraphics());
        // Drawing under MainCanvas's lock keeps it from overlapping a frame the game is drawing.
        synchronized (get(lock)) {
            s.draw(painter);
        }
        return painter.getGraphics();
    }

    /** Waits until one frame queued now has been painted. */
    public static void frame() {
        // Once the game has ended the canvas is not shown, and a repaint would not be painted.
        if (!AngelMIDlet_G_N73.canvas.isShown()) {
            return; // the game has ended
        }
        AngelMIDlet_G_N73.canvas.repaint();
        // serviceRepaints returns once the queued paint has run.
        AngelMIDlet_G_N73.canvas.serviceRepaints();
    }

    private static void waitForInput(Class<?> screenClass) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            Screen s = screen(); // read before inputEnabled, which setScreen clears first
            if (AngelMIDlet_G_N73.canvas != null && s != null && Boolean.TRUE.equals(get(inputEnabled))
                    && (screenClass == null || screenClass.isInstance(s))) {
                return;
            }
            // The wait gives up after 30 s and names the screen it found.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + (screenClass == null ? "input"
                        : screenClass.getSimpleName()) + ", screen is " + s);
            }
            sleep(20);
        }
    }

    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field f = MainCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
