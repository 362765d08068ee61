/*
 * Drives the About canvas from the book index. The first test steps through every row with FIRE
 * and DOWN and checks that each opens a form with the expected title. Each form's Back must return
 * to the same AboutUs instance, and a final Back returns to the main screen. The second test
 * selects a row by a pointer tap at a computed y position.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AboutTest extends MidletTestCase {

    @Test
    public void eachItemOpensItsFormWhoseBackReturnsToTheMenu() {
        openIndex();
        press("About");
        AboutUs about = (AboutUs) current();
        String[] forms = {"About Hadith Reader Basic", "Legal Rights", "Earn $$", "More Islamic Software",
            "Promote rdsoft.example", "Support rdsoft.example", "Suggestions"};
        for (String title : forms) {
            key(Canvas.FIRE);
            assertEquals(title, currentTitle());
            // The == comparison holds because title is read from the same array element as
            // forms[0]; only the first form is checked for an image in its first item.
            if (title == forms[0])
                assertNotNull("the icon", ((ImageItem) ((Form) current()).get(0)).getImage());
            press("Back");
            assertSame(about, current());
            key(Canvas.DOWN);
        }
        press("Back");
        assertSame(screen, current());
    }

    @Test
    public void aTapSelectsTheRow() {
        openIndex();
        press("About");
        AboutUs about = (AboutUs) current();
        // Rows are taken to be fontHeight tall, starting at y = 0, so a tap at 3.5 rows lands
        // mid-way in the fourth row: with fontHeight 10 that is y = 35, selecting "Earn $$".
        int row = screen.fontHeight;
        run(() -> about.pointerPressed(10, row * 3 + row / 2));
        key(Canvas.FIRE);
        assertEquals("Earn $$", currentTitle());
    }
}
