import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet in MicroEmulator's headless device before each test, and runs each step
 * on the emulator's event thread, as the host runs a key press, so that the emulator's own paints
 * and screen changes do not interleave with the test's calls.
 */
public abstract class MidletTestCase {
    protected HadithReaderBukhari midlet;
    protected MainScreen screen;

    @Before
    public void startMidlet() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "HadithReaderBukhari"});
        midlet = HadithReaderBukhari.instance;
        assertNotNull("the MIDlet started", midlet);
        screen = midlet.mainscreen;
    }

    /** Steps behind the expiry check and shows the title page, as a copy in date would. */
    protected void behindExpiry() {
        screen.trial_over = false;
        showMainScreen();
        paint();
    }

    /** Brings the main screen back, as dismissing an alert does. */
    protected void showMainScreen() {
        run(() -> midlet.thisDisplay.setCurrent(screen));
    }

    /** Behind the expiry check, the first key leaves the title page for the book index. */
    protected void openIndex() {
        behindExpiry();
        key(Canvas.DOWN);
        paint();
    }

    /**
     * Runs the step on the emulator's event thread and waits until it, and what it queued, ran. An
     * ended MIDlet's display runs nothing more.
     */
    protected void run(Runnable step) {
        Throwable[] thrown = new Throwable[1];
        serially(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        if (HadithReaderBukhari.instance != null)
            serially(() -> { });
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]);
    }

    private void serially(Runnable step) {
        CountDownLatch done = new CountDownLatch(1);
        midlet.thisDisplay.callSerially(() -> {
            try {
                step.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS))
                fail("the emulator's event thread did not run the step");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the key that the device maps to a game action. */
    protected void key(int gameAction) {
        keyCode(screen.getKeyCode(gameAction));
    }

    protected void keyCode(int code) {
        Displayable shown = current();
        run(() -> {
            if (shown instanceof AboutUs)
                ((AboutUs) shown).keyPressed(code);
            else
                screen.keyPressed(code);
        });
    }

    /** Paints the main screen on a screen-sized image, as the host does after repaint(). */
    protected Image paint() {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        run(() -> screen.paint(image.getGraphics()));
        return image;
    }

    protected static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    protected Displayable current() {
        return midlet.thisDisplay.getCurrent();
    }

    protected String currentTitle() {
        return current().getTitle();
    }

    /** Chooses the command with this label from the current screen's menu, as a user would. */
    protected void press(String label) {
        Displayable shown = current();
        Command command = command(shown, label);
        assertNotNull("'" + label + "' is in the menu of " + shown.getTitle(), command);
        CommandListener listener = (CommandListener) call(shown, "getCommandListener");
        run(() -> listener.commandAction(command, shown));
    }

    /** The command with this label on the displayable, or null. */
    protected static Command command(Displayable shown, String label) {
        Vector commands = (Vector) call(shown, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label))
                return c;
        }
        return null;
    }

    /** MIDP keeps a screen's commands and listener to the host; the host reads them this way. */
    private static Object call(Displayable shown, String name) {
        try {
            Method method = Displayable.class.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(shown);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
