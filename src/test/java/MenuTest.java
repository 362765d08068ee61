/*
 * Tests menu commands on the index: Help opens its form and Cancel returns to the main screen.
 * Each listed command shows a "Feature not available" alert. Exit clears
 * HadithReaderBukhari.instance and returns the emulator to its launcher.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends MidletTestCase {

    @Test
    public void helpOpensItsFormAndCancelReturns() {
        openIndex();
        press("Help");
        assertEquals("Help", currentTitle());
        press("Cancel");
        assertSame(screen, current());
    }

    @Test
    public void proCommandsShowFeatureNotAvailable() {
        openIndex();
        Command[] pro = {midlet.findWordInSurah, midlet.jumpToSurah, midlet.findWordInQuran,
            midlet.showPreviousResults, midlet.cmdSearchOpt, midlet.zoomIn, midlet.zoomOut, midlet.cmdTafsir};
        // Each command must replace the current displayable with a new alert, so one that kept the
        // previous screen fails assertNotSame.
        Displayable before = current();
        for (Command c : pro) {
            // Sent straight to commandAction rather than through press, so the commands need not
            // be in the current screen's menu.
            run(() -> midlet.commandAction(c, screen));
            assertNotSame(c.getLabel(), before, current());
            assertEquals(c.getLabel(), "Feature not available", currentTitle());
            before = current();
        }
    }

    @Test
    public void exitEndsTheMidlet() {
        openIndex();
        press("Exit");
        assertNull(HadithReaderBukhari.instance);
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
    }
}
