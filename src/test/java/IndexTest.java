/*
 * Tests the title page and the book index on the main screen. After behindExpiry shows the title
 * page, the first key opens the index without moving the selection and installs the menu commands;
 * Open Book appears only after the next paint. The other tests move the selection with UP and DOWN
 * across index pages, with Goto Start and Goto End, and with LEFT and RIGHT once columnsToShow is
 * 2. They check selectedBookIndex, currIndexPage and selectorX.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IndexTest extends MidletTestCase {

    @Test
    public void titlePageThenFirstKeyOpensTheIndexWithTheMenu() {
        behindExpiry();
        Image title = paint();
        assertEquals("the title image is drawn in the middle", 0xddffdd,
                pixel(title, screen.getWidth() / 2, screen.getHeight() / 2));
        assertNull(command(screen, "Goto Start"));

        key(Canvas.DOWN);
        assertTrue(screen.showingIndex);
        assertFalse(screen.showingMainPage);
        // The key that leaves the title page is consumed, so the selection stays on book 1.
        assertEquals("the first key is not acted on", 1, screen.selectedBookIndex);
        String[] menu = {"About", "Help", "Goto Bookmark", "Goto Start", "Goto End", "Find in All Books",
            "Jump to Book", "Show Last Results", "Search Options..", "Zoom In", "Zoom Out",
            "Science of Hadith"};
        for (String label : menu)
            assertNotNull(label, command(screen, label));
        paint();
        assertNotNull(command(screen, "Open Book"));
    }

    @Test
    public void downAndUpMoveTheSelectionAndTurnThePages() {
        openIndex();
        int lines = screen.indexLinesPerPage;
        // Stepping to the last row keeps page 1, and one more DOWN turns to page 2: with 8 rows
        // per page, book 9 is on page 2.
        for (int i = 1; i < lines; i++)
            key(Canvas.DOWN);
        assertEquals(lines, screen.selectedBookIndex);
        assertEquals(1, screen.currIndexPage);
        key(Canvas.DOWN);
        assertEquals(lines + 1, screen.selectedBookIndex);
        assertEquals(2, screen.currIndexPage);
        key(Canvas.UP);
        assertEquals(lines, screen.selectedBookIndex);
        assertEquals(1, screen.currIndexPage);

        for (int i = 1; i < lines; i++)
            key(Canvas.UP);
        assertEquals(1, screen.selectedBookIndex);
        // UP on book 1 wraps to book 93 and to the last index page.
        key(Canvas.UP);
        assertEquals("UP on book 1 wraps", 93, screen.selectedBookIndex);
        assertEquals(screen.indexPageCount, screen.currIndexPage);
        assertTrue(screen.indexPageCount > 1);
    }

    @Test
    public void gotoStartAndGotoEndSelectTheFirstAndLastBookInBothLayouts() {
        openIndex();
        press("Goto End");
        assertEquals(93, screen.selectedBookIndex);
        assertEquals(screen.indexPageCount, screen.currIndexPage);
        press("Goto Start");
        assertEquals(1, screen.selectedBookIndex);
        assertEquals(1, screen.currIndexPage);

        // The two-column layout is switched on by setting the field directly, with no command.
        screen.columnsToShow = 2;
        press("Goto End");
        assertEquals(93, screen.selectedBookIndex);
        press("Goto Start");
        assertEquals(1, screen.selectedBookIndex);
    }

    @Test
    public void rightAndLeftMoveBetweenTwoColumns() {
        openIndex();
        screen.columnsToShow = 2;
        key(Canvas.RIGHT);
        assertEquals(2, screen.selectedBookIndex);
        assertTrue(screen.selectorX > 0);
        // RIGHT from the right-hand column leaves the selection where it is, and LEFT returns
        // selectorX to 0.
        key(Canvas.RIGHT);
        assertEquals(2, screen.selectedBookIndex);
        key(Canvas.LEFT);
        assertEquals(1, screen.selectedBookIndex);
        assertEquals(0, screen.selectorX);
    }
}
