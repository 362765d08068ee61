/*
 * Draws a standalone ScrollBar on a 176 by 208 image and reads pixels one column inside the bar's
 * left edge to find where the thumb is drawn.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScrollBarTest extends MidletTestCase {

    private static final int WIDTH = 176, HEIGHT = 208, THUMB = 0xCCCCCC;

    private Image draw(ScrollBar bar) {
        Image image = Image.createImage(WIDTH, HEIGHT);
        bar.Repaint(image.getGraphics());
        return image;
    }

    @Test
    public void scrollNextStopsOnTheLastPage() {
        ScrollBar bar = new ScrollBar(WIDTH, HEIGHT);
        bar.Initialize(2);
        bar.ScrollNext();
        bar.ScrollNext();
        int x = WIDTH - bar.getWidth() + 1;
        Image image = draw(bar);
        // With two pages, the second ScrollNext stays on page 2, so the thumb fills the lower
        // half: y = 156 is thumb and y = 52 is white.
        assertEquals("the thumb fills the lower half", THUMB, pixel(image, x, HEIGHT * 3 / 4));
        assertEquals(0xFFFFFF, pixel(image, x, HEIGHT / 4));
    }

    @Test
    public void noPagesDrawAsOne() {
        ScrollBar bar = new ScrollBar(WIDTH, HEIGHT);
        // Zero pages draw like one page, so the thumb spans the whole height.
        bar.Initialize(0);
        int x = WIDTH - bar.getWidth() + 1;
        Image image = draw(bar);
        assertEquals(THUMB, pixel(image, x, HEIGHT / 4));
        assertEquals(THUMB, pixel(image, x, HEIGHT * 3 / 4));
    }
}
