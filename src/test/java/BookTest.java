/*
 * Opens books from the index and reads MainScreen's static layout tables and paging counters
 * directly: bookData, bookLineIndexes, hadithNumberOfLine, hadithInLine, bookPageCount and
 * currBookPage. Page turning, Goto Start/End, Goto Hadith input checks, an unavailable book and
 * bookmarks are each driven through key presses and menu commands. Several tests paint before
 * acting, so their checks follow at least one paint of the opened book. Alerts are dismissed with
 * showMainScreen before the next step.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BookTest extends MidletTestCase {

    /** The index's selection moves down to the book, which opens with FIRE. */
    private void openBook(int book) {
        openIndex();
        for (int i = 1; i < book; i++)
            key(Canvas.DOWN);
        key(Canvas.FIRE);
    }

    private String alertText() {
        // Only valid while an Alert is the current displayable; anything else fails the cast.
        return ((Alert) current()).getString();
    }

    @Test
    public void openedBookLaysOutItsLinesCountsItsPagesAndPaintsItsFooter() {
        openBook(1);
        assertTrue(MainScreen.bookLoaded);
        assertFalse(screen.showingIndex);
        assertEquals(6, MainScreen.hadithInBook);
        int lines = MainScreen.displayedLines;
        // Width left for text once the scroll bar and the left offset surahColumnX are taken off;
        // every laid-out line must fit it.
        int column = screen.screen_width - screen.scrollBarWidth - screen.surahColumnX;
        for (int l = 1; l <= lines; l++) {
            // Each entry packs a line's start offset in bookData above bit 10 and its length in
            // the low 10 bits, so lengths top out at 1023: 0x1405 gives start 5, length 5.
            int start = MainScreen.bookLineIndexes[l] >> 10;
            int length = MainScreen.bookLineIndexes[l] & 0x3ff;
            char[] text = new char[length];
            for (int j = 0; j < length; j++)
                text[j] = (char) ((MainScreen.bookData[start + j] & 0xff) - 127);
            String line = new String(text);
            assertTrue(line, length > 0 && line.charAt(0) != ' ');
            for (char c : text)
                assertTrue(line, c >= ' ' && c <= '~');
            assertTrue(line, screen.hadithFont.stringWidth(line) <= column);
            int hadith = MainScreen.hadithNumberOfLine[l];
            if (l == 1 || MainScreen.hadithNumberOfLine[l - 1] != hadith)
                assertEquals("first line of hadith " + hadith, l, MainScreen.hadithInLine[hadith]);
        }
        assertEquals(6, MainScreen.hadithNumberOfLine[lines]);
        int perPage = screen.bookLinesPerPage;
        // Page count is lines divided by lines per page, rounded up: 25 lines at 10 per page gives
        // (25 + 9) / 10 = 3.
        assertEquals((lines + perPage - 1) / perPage, MainScreen.bookPageCount);
        assertTrue(MainScreen.bookPageCount >= 3);

        assertTrue(screen.surahMeaningStr, screen.surahMeaningStr.startsWith("1. "));
        assertTrue(screen.surahMeaningStr, screen.surahMeaningStr.endsWith("vol 1"));
        Image page = paint();
        boolean footer = false;
        // Looks for any 0x666666 pixel in the left half of the footer strip at the bottom of the
        // screen.
        for (int y = screen.screen_height - screen.footer_height; y < screen.screen_height; y++)
            for (int x = 0; x < screen.screen_width / 2; x++)
                footer |= pixel(page, x, y) == 0x666666;
        assertTrue("the footer is painted", footer);
    }

    @Test
    public void downAndUpTurnPagesAndStopAtTheEndsGotoStartAndEnd() {
        openBook(1);
        int pages = MainScreen.bookPageCount;
        // UP on page 1 and DOWN on the last page both leave the page unchanged.
        key(Canvas.UP);
        assertEquals(1, MainScreen.currBookPage);
        for (int i = 1; i < pages; i++)
            key(Canvas.DOWN);
        assertEquals(pages, MainScreen.currBookPage);
        key(Canvas.DOWN);
        assertEquals(pages, MainScreen.currBookPage);
        key(Canvas.UP);
        assertEquals(pages - 1, MainScreen.currBookPage);

        press("Goto Start");
        assertEquals(1, MainScreen.currBookPage);
        press("Goto End");
        assertEquals(pages, MainScreen.currBookPage);
    }

    private void gotoHadith(String number) {
        press("Goto Hadith");
        screen.txtVerse.setString(number);
        press("Ok");
    }

    @Test
    public void gotoHadithShowsThePageOnWhichItBegins() {
        openBook(1);
        paint();
        gotoHadith("5");
        assertSame(screen, current());
        int line = MainScreen.hadithInLine[5];
        assertEquals((line - 1) / screen.bookLinesPerPage + 1, MainScreen.currBookPage);
        assertTrue(MainScreen.currBookPage > 1);

        // Empty input is rejected as "Invalid verse", out-of-range numbers as "Invalid hadith".
        // Book 1 holds six hadith, so 7 fails while 6 lands on the last page.
        gotoHadith("");
        assertEquals("Invalid verse", currentTitle());
        showMainScreen();
        gotoHadith("99");
        assertEquals("Invalid hadith", currentTitle());
        showMainScreen();
        gotoHadith("7");
        assertEquals("one past the last hadith", "Invalid hadith", currentTitle());
        showMainScreen();
        gotoHadith("6");
        assertSame(screen, current());
        assertEquals(MainScreen.bookPageCount, MainScreen.currBookPage);
    }

    @Test
    public void bookWithNoFileIsNotAvailable() {
        // Book 3 brings up the "Book not available" alert, loads nothing, and leaves the index
        // selection on book 3.
        openBook(3);
        assertEquals("Book not available", currentTitle());
        assertFalse(MainScreen.bookLoaded);
        showMainScreen();
        paint();
        assertTrue("back on the index", screen.showingIndex);
        assertEquals(3, screen.selectedBookIndex);

        Displayable alert = current();
        // Open Book repeats the attempt and must show a fresh alert, not the one already shown.
        press("Open Book");
        assertNotSame(alert, current());
        assertEquals("Book not available", currentTitle());
        showMainScreen();
        key(Canvas.UP);
        // The '5' key opens the selected book, here book 2 after UP, as FIRE does.
        keyCode('5');
        assertTrue(MainScreen.bookLoaded);
        assertFalse(screen.showingIndex);
        assertEquals(2, screen.selectedBookIndex);
    }

    @Test
    public void gotoBookmarkInTheOpenBookShowsItsPage() {
        openBook(1);
        paint();
        key(Canvas.DOWN);
        press("Save Bookmark");
        showMainScreen();
        // UP moves back to page 1, so the later return to page 2 can only come from the saved
        // bookmark.
        key(Canvas.UP);
        press("Goto Bookmark");
        assertTrue(MainScreen.bookLoaded);
        assertEquals(2, MainScreen.currBookPage);
        Image page = paint();
        // The darkest pixel in the text area, leaving out the footer and the scroll bar, must be
        // pure black.
        assertEquals("the page's text is drawn", 0x000000, darkest(page));

        press("Index");
        key(Canvas.FIRE);
        assertTrue(MainScreen.bookLoaded);
        assertFalse(screen.showingIndex);
    }

    /**
     * Takes the minimum of packed RGB values rather than brightness, so it returns 0x000000 only
     * when some pixel is exactly black.
     */
    private int darkest(Image image) {
        int darkest = 0xffffff;
        for (int y = 0; y < screen.screen_height - screen.footer_height; y++)
            for (int x = 0; x < screen.screen_width - screen.scrollBarWidth; x++)
                darkest = Math.min(darkest, pixel(image, x, y));
        return darkest;
    }

    @Test
    public void bookmarkReopensItsBookAtItsPage() {
        openIndex();
        // Sends the save command straight to the listener while no book is open yet.
        run(() -> midlet.commandAction(midlet.saveBookmark, screen));
        assertEquals("Please select a book before setting a bookmark", alertText());
        showMainScreen();
        press("Goto Bookmark");
        assertEquals("No bookmark found!", alertText());
        showMainScreen();

        // DOWN and FIRE open book 2, then two DOWNs reach page 3, which becomes the bookmark.
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        paint();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        press("Save Bookmark");
        assertEquals("Bookmark created", currentTitle());
        showMainScreen();

        press("Index");
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(1, MainScreen.currBookPage);
        assertEquals(1, MainScreen.hadithNumberOfLine[1]);
        press("Goto Bookmark");
        // Goto Bookmark from book 1 switches to book 2 at page 3. Hadith numbers run on across
        // books, so book 2's first line belongs to hadith 7, after book 1's six.
        assertEquals(2, screen.selectedBookIndex);
        assertEquals(3, MainScreen.currBookPage);
        assertTrue(MainScreen.bookLoaded);
        assertEquals("book 2's first hadith", 7, MainScreen.hadithNumberOfLine[1]);
        assertTrue(screen.surahMeaningStr, screen.surahMeaningStr.startsWith("2. "));
    }
}
