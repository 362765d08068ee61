/*
 * Without behindExpiry the started MIDlet shows only the "Copy has expired" form, and its Ok ends
 * the MIDlet, clearing the instance and returning to the launcher.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends MidletTestCase {

    @Test
    public void startedCopyShowsOnlyTheExpiryFormWhoseOkEndsTheMidlet() {
        paint();
        assertEquals("Copy has expired", currentTitle());

        press("Ok");
        assertNull(HadithReaderBukhari.instance);
        assertTrue("the host is back at its launcher", MIDletBridge.getMIDletContext().isLauncher());
    }
}
