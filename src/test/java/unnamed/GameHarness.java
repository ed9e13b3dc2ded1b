package unnamed;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import kuleGame.main.GameMidlet;

/**
 * Starts KMidlet as headless MicroEmulator starts it and drives it through its key handlers.
 * Surefire runs each test class in a JVM of its own, since the emulator holds one MIDlet a JVM.
 */
public abstract class GameHarness {

    protected static GameMidlet midlet;

    protected static void startGame() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--resizableDevice", "320", "240", "sky.Smidlet.KMidlet"});
            }
        }).start();
        for (int i = 0; i < 200 && midlet == null; i++) {
            Thread.sleep(50);
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof GameMidlet) {
                midlet = (GameMidlet) m;
            }
        }
        if (midlet == null) {
            throw new IllegalStateException("the MIDlet did not start");
        }
        waitFor(new Check() { public boolean ok() throws Exception { return menu() != null; } });
    }

    protected static MenuScreen menu() throws Exception {
        return (MenuScreen) get(midlet, "menuScreen");
    }

    protected static GameCanvas game() throws Exception {
        return (GameCanvas) get(midlet, "gameScreen");
    }

    /** Presses and releases a key on the canvas and gives the loop a few frames to take it. */
    protected static void press(javax.microedition.lcdui.game.GameCanvas canvas, int key) throws Exception {
        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, key);
        Thread.sleep(120);
        canvas.getClass().getMethod("keyReleased", int.class).invoke(canvas, key);
        Thread.sleep(120);
    }

    protected interface Check {
        boolean ok() throws Exception;
    }

    protected static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Reads a field of any visibility, looked up from the object's class upwards. */
    protected static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    protected static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
