/*
 * Shows a start image, then a paged index of book titles in one or two columns, then the chosen
 * book's text laid out into numbered lines and pages on a J2ME Canvas. Key presses and commands
 * reach keyPressed, OpenChap, gotoBookmark and commandAction. These update the selection and page
 * fields and call repaint, and paint then draws whichever view the showingMainPage, showingIndex,
 * bookSelected and bookLoaded flags pick. Opening a book reads its resource into the shared
 * bookData buffer and fills the static line tables bookLineIndexes, hadithNumberOfLine and
 * hadithInLine, which DisplayHadithBook reads back one page at a time. paint must run
 * initializeVars before any book is laid out, because layout depends on the measured screen, fonts
 * and charWidths. A single bookmark of book and page is kept in a record store.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Acts both as the drawing surface and as the listener for the forms it opens, so commandAction
 * receives commands from the expiry, goto-hadith, tell-a-friend and help forms alike. Many layout
 * fields are static, so they are shared rather than held per instance.
 */
public class MainScreen extends Canvas implements CommandListener
{
    //Display and the owning midlet
    public Display mainDisplay;
    /**
     * Supplies the Command objects that paint, keyPressed and showIndex add and remove, and
     * provides quitApp, which is called when the expiry form is dismissed.
     */
    public HadithReaderBukhari thisReader = null;
    public String strVersion = "2.1.2";

    //Trial expiry date
    public static String expiryDate = "01-02-2008";

    //About us, help section
    public AboutUs aboutMenu;
    public Form frmHelp;

    /**
     * Set by the constructor when the book buffer cannot be allocated; paint then shows only a
     * memory alert and draws nothing.
     */
    boolean cannot_load = false;

    //Variables related to both book index and book display
    public int hadithWidth; //width of the hadith number column left of each line

    /**
     * One-based: book n is BookList[n - 1] and is read from the resource named n. In two-column
     * mode odd numbers sit in the left column and even numbers in the right.
     */
    public int selectedBookIndex;      //currently selected book no.
    /**
     * Compared with selectedBookIndex by the open logic; a match while bookLoaded is set skips
     * reloading the book.
     */
    public int lastSurahSelected;      //last book that was opened
    public String surahMeaningStr;     //footer text describing the current book
    /**
     * Lines are stored from index 1 to displayedLines in the line tables; LoadHadithBook never
     * writes slot 0.
     */
    public static int displayedLines;           //number of lines laid out for the current book
    public static int bookPageCount;            //number of pages in the current book
    /**
     * One-based; DisplayHadithBook starts drawing at line (currBookPage - 1) * bookLinesPerPage.
     */
    public static int currBookPage;             //currently shown page of the book
    public int bookDisplayableAreaTop; //the top location from where lines are displayed
    public int surahDisplayableAreaHeight; //height of the area used for book text
    public int bookLinesPerPage;    //number of lines per page
    public int surahColumnX;           //x position of the text column
    public int surahNumberWidth;

    /**
     * Byte offsets into bookData of the description in the book header. LoadHadithBook sets the
     * start to 5 and the end to the offset of the closing quote, and the footer text is copied
     * from between them.
     */
    public static int bookDescStart;
    public static int bookDescEnd;
    /**
     * Allocated once in the constructor at maxSurahBytes and overwritten by each LoadHadithBook,
     * so only one book is held at a time and the line tables point into it.
     */
    public static byte[] bookData;

    /**
     * A line starting at byte 500 with 40 bytes packs to 500 * 1024 + 40 = 512040.
     * DisplayHadithBook gets 500 back with >> 10 and 40 with & 0x3ff, so a line holds at most 1023
     * bytes. A book needing more than 4499 lines raises an index exception, which LoadHadithBook
     * catches.
     */
    public static int[] bookLineIndexes = new int[4500];       //per line: start offset << 10 | length
    /**
     * Parallel to bookLineIndexes by line number; DisplayHadithBook uses it to shade even hadiths
     * and to find where each hadith begins.
     */
    public static short[] hadithNumberOfLine = new short[4500]; //hadith number of each line
    /**
     * An entry of 0 means the hadith has no line yet. This is why LoadHadithBook clears all 1000
     * entries first and writes an entry only on the first line found. Entries are indexed by the
     * number taken from the hadith tag, not by position in the book.
     */
    public static short[] hadithInLine = new short[1000]; //indexed with hadith number, the line on which the hadith begins

    /**
     * commandAction uses it as the length of the open book's valid goto-hadith range.
     */
    public static int hadithInBook;                //number of hadiths in the current book
    /**
     * Count of bytes readFully placed in bookData; the layout loop stops at it and
     * DisplayHadithBook checks against it.
     */
    public static int bookBytes;

    public static int lastHadithDisplayed;

    //Variables related to book index
    public int indexPageCount;          //contains no. of pages in book index
    public int surahNumberFirstX; //x position of the book number in the first column
    public int surahNumberSecondX; //x position of the book number in the second column
    /**
     * One-based; setSelectorPos derives it from selectedBookIndex.
     */
    public int currIndexPage;                //current Index page that is being shown
    public int indexDisplayableAreaTop; //top margin from where index lines start
    public int indexDisplayableAreaHeight; //height of the area used for index lines

    /**
     * Each index row holds columnsToShow books, so a page shows indexLinesPerPage <<
     * (columnsToShow - 1) books.
     */
    public int indexLinesPerPage;                //number of lines per index page based on current font and displayable area

    public int indexFirstColumnX; //x position of book names in the first column
    public int indexSecondColumnX; //x position of book names in the second column

//Common variables related to both book display and book index
    public Image imgSelector;
    public Image titleImage;              //the image of the midlet containing the name
    /**
     * A selectorX of 0 marks the left column; the key handlers, gotoStart and gotoEnd treat any
     * other value as the right column.
     */
    public int selectorX;
    public int selectorY;
    public int titleWidth;           //stores the width of titles wordings like "Hadith Reader"
    /**
     * Either 1 or 2. Expressions shift by columnsToShow - 1, which is 0 or 1, to multiply or
     * divide by the column count.
     */
    public int columnsToShow = 2;              //no. of columns to show in book index
    /**
     * Static, so it outlives any one instance. paint runs initializeVars while it is false, and
     * startApp clears it to force a fresh measurement.
     */
    public static boolean initializationDone = false;
    /**
     * bookSelected means a book view was requested; bookLoaded means LoadHadithBook finished
     * laying it out. Outside the index, paint draws nothing while the first is set and the second
     * is not.
     */
    public static boolean bookSelected;
    public static int volumeSelected;
    public static boolean bookLoaded;
    boolean showingIndex;             //whether the book index is being drawn
    boolean showingMainPage;          //whether the main page is being shown
    /**
     * While true, the open logic keeps currBookPage instead of resetting it to 1. gotoBookmark
     * sets it after loading, and paint clears it when it reaches the book branch.
     */
    boolean loadingBookmark;          //indicates whether a bookmark is being loaded

    /**
     * Created in initializeVars, so it is null until the first paint has run initialization.
     */
    public ScrollBar scrollBar;
    public int scrollBarWidth;
    public int screen_width;                //actual canvas width of mobile phone screen
    public int screen_height;               //actual canvas height of mobile phone screen
    public int imgTitleHeight;    //height of the title line on the index page

    public int footer_height;   //height of bottom line to display current book name
    public Font hadithFont;  //Font used for displaying the text
    public Font titleFont;   //Font used for displaying the title
    public int fontHeight;    //Height of the Hadith Font being displayed

    /**
     * Filled in initializeVars for codes 0 to 126; the layout code indexes it with decoded
     * character codes, so only that range can be measured.
     */
    public static short[] charWidths = new short[127];        //Array used for determining the width of various characters
    /**
     * cmdExit is acted on only while trial_over is set, where it quits the app. cmdOkay and
     * cmdCancel serve the goto-hadith form, and cmdCancel also closes the help and tell-a-friend
     * forms. commandAction compares commands by identity, so these same-labelled objects stay
     * distinct.
     */
    public final Command cmdExit = new Command("Ok", Command.OK, 1);
    public final Command cmdOkay = new Command("Ok", Command.OK, 2);
    public final Command cmdCancel = new Command("Cancel", Command.CANCEL, 3);
    public final Command cmdTellOkay = new Command("Ok", Command.OK, 2);
    /**
     * Shared by the goto-hadith and tell-a-friend forms; commandAction reads whichever field was
     * built last.
     */
    public TextField txtVerse = null;

    /**
     * Book titles in book-number order: index i is book i + 1. The array length bounds the
     * selection and the wrap-around in the key handlers.
     */
    public static final String[] BookList =
    {
        "Revelation", "Belief", "Knowledge", "Ablutions", "Bathing",
        "Menstruation", "Tayammum", "Prayers",
        "Sutra", "Times of Prayers", "Adhaan", "Characteristics of Salat", "Friday Prayer",
        "Fear Prayer", "Two Festivals",
        "Witr Prayer", "Rain Prayer", "Eclipses",
        "Prostration in recital", "At-Taqseer",
        "Tahajjud", "Actions while Praying",
        "Funerals", "Zakat", "Zakat-ul-Fitr",
        "Pilgrimage (Hajj)", "Umra", "Pilgrims prevented",
        "Hunting in Pilgrimage", "Virtues of Madhinah",
        "Fasting", "Taraweeh Parayers", "I'Tikaf",
        "Sales & Trade", "Delayed Delivery",
        "Hiring", "Al-Hawaala",
        "Business by Proxy", "Agriculture",
        "Distribution of Water", "Loans",
        "Lost Things Found", "Opressions",
        "Partnership", "Mortgaging",
        "Manumission of Slaves", "Gifts",
        "Witnesses", "Peacemaking",
        "Conditions", "Wills", "Jihaad",
        "Khumus",
        "Beginning of Creation",
        "Prophets",
        "Prophet & Companions",
        "Companions of Prophet",
        "Ansaar",
        "Al-maghaazi",
        "Commentary on Quran",
        "Virtues of Quran",
        "Marriage",
        "Divorce",
        "Supporting the Family",
        "Food, Meals",
        "Aqiqa",
        "Hunting",
        "Adaahi",
        "Drinks",
        "Patients",
        "Madicine",
        "Dress",
        "Good Manners",
        "Asking Permission",
        "Invocations",
        "Ar-Riqaq",
        "Al-Qadar",
        "Oaths and Vows",
        "Unfulfilled Oaths",
        "Inheritance",
        "Hudood",
        "Disbelievers",
        "Blood Money",
        "Dealing with Apostates",
        "Saying in Compulsion",
        "Tricks",
        "Dreams",
        "End of World",
        "Judgments",
        "Wishes",
        "Accepting Information",
        "Quran & Sunnah",
        "Oneness of Allah",
    };
    /**
     * First hadith number of each book, read at selectedBookIndex - 1 for the goto-hadith range
     * check. Where a value falls back to 1, the numbering restarts.
     */
    public static final int[] BookHadithIndex =
    {
        1, 7, 56, 137, 248, 293, 330, 345,
        472, 500, 577, 699, 1, 64, 69,
        105, 119, 150,
        173, 186, 221, 289,
        329, 484, 579, 589,
        1, 33, 47, 91, 115, 226,
        242, 263, 441, 461,
        486, 496, 513, 541, 570,
        608, 618, 663, 685, 693,
        740, 805, 855, 874,
        1, 41, 324, 413, 543, 659,
        1, 120, 285,
        1, 502, 1, 178, 263, 286,
        376, 384, 453, 481,
        544, 582, 674, 1, 246,
        317, 421, 593, 618, 699,
        716, 763, 794, 1, 53,
        73, 85, 111, 172, 251,
        332, 352, 373, 469, 656,
    };

    // File Reading related variables

    private int maxSurahBytes = 61440;// 60 kilobytes

    public Form frmTrial = null;
    /**
     * Set by the constructor once the current time reaches a fixed expiry moment. paint then puts
     * the expiry form back, and commandAction acts only on cmdExit.
     */
    public boolean trial_over = false;
    public StringItem strUpdate = null;
    /**
     * Text shown by the periodic info alerts in keyPressed and OpenChap.
     */
    public static final String strGetPro = "Get the complete collection and more features with Hadith Reader Pro (advanced and full version)! \nDownload from \nwww.reader-vendor.example/buy";

    /**
     * Counts UP and DOWN presses. The test uses a postfix increment, so the alert appears on the
     * 101st press and the count restarts at 0.
     */
    public int key_press = 0;
    /**
     * Counts book loads the same way, so the alert appears on every 21st load.
     */
    public int clicks = 0;

    /**
     * Builds a fixed calendar moment field by field and, if the current time is at or after it,
     * puts up the expiry form before the canvas is ever shown. It then sets the starting view
     * flags and allocates bookData. An OutOfMemoryError is caught and recorded in cannot_load
     * rather than ending construction.
     */
    public MainScreen(Display display, HadithReaderBukhari thisReader)
    {
        mainDisplay = display;
        this.thisReader = thisReader;
        Date now = new Date();
        Calendar updatec = Calendar.getInstance();
        updatec.set(Calendar.MONTH, 1);
        updatec.set(Calendar.DATE, 1);
        updatec.set(Calendar.YEAR, 2008);
        updatec.set(Calendar.HOUR_OF_DAY, 0);
        updatec.set(Calendar.MINUTE, 0);
        updatec.set(Calendar.SECOND, 0);
        updatec.set(Calendar.MILLISECOND, 0);
        Date update_moment = updatec.getTime();
        if ( now.getTime() >= update_moment.getTime() ) {
            trial_over = true;
            frmTrial = new Form("Copy has expired");
            strUpdate = new StringItem("", "Your copy has expired. Please get a FREE update from www.reader-vendor.example");
            frmTrial.append(strUpdate);
            frmTrial.addCommand(cmdExit);
            frmTrial.setCommandListener(this);
            mainDisplay.setCurrent(frmTrial);
        }
        loadingBookmark = false;
        showingMainPage = true;
        surahMeaningStr = null;
        lastSurahSelected = 0;
        bookDescStart = 0;
        hadithInBook = 0;
        bookBytes = 0;
        currBookPage = 1;
        bookLoaded = false;
        selectedBookIndex = 1;
        bookSelected = false;

        showingIndex = false;

        bookLinesPerPage = 1;
        indexLinesPerPage = 1;
        footer_height = 12;
        currIndexPage = 1;
        try {
            bookData = new byte[maxSurahBytes];
        } catch (OutOfMemoryError ex) {
            cannot_load = true;
        }
    }

    /**
     * Returns to book 1 on index page 1 and clears initializationDone, so the next paint
     * remeasures fonts and screen before drawing.
     */
    public final void startApp()
    {
        currIndexPage = 1;
        currBookPage = 1;
        selectedBookIndex = 1;
        initializationDone = false;
        repaint();
    }

    /**
     * Recomputes currIndexPage, selectorX and selectorY from selectedBookIndex, so callers only
     * need to change the book number. The page is the row number divided by rows per page, plus
     * one when the book falls past the page boundary. With 10 rows and two columns, book 20 stays
     * on page 1 in row 10, and book 21 moves to page 2.
     */
    public final void setSelectorPos()
    {
        try
        {
            selectorX = 0;
            // Top-row position: half a font height down, less 6 pixels. The UP and DOWN handlers
            // compare against this same expression.
            selectorY = indexDisplayableAreaTop + (fontHeight >> 1) - 6;

            // Even books sit in the right column only in two-column mode; the selector is then
            // placed left of that column's number.
            if ((selectedBookIndex) % 2 == 0 && columnsToShow == 2)
                selectorX = indexSecondColumnX - 4 - 2 - surahNumberWidth;
            else
                selectorX = 0;
            // Row number of the book divided by rows per page; with one column the shift is 0 and
            // the row is the book number itself.
            currIndexPage = ((selectedBookIndex)>>(columnsToShow-1))/indexLinesPerPage;

            if ((currIndexPage * indexLinesPerPage < (((selectedBookIndex) / columnsToShow))) || (((currIndexPage * indexLinesPerPage) == ((selectedBookIndex)/columnsToShow)) && ((selectedBookIndex) % columnsToShow != 0)))
            {
                currIndexPage++;
            }
            // A book number of 0 yields page 0, which is raised to 1 here.
            if (currIndexPage == 0)
                currIndexPage = 1;

            // posOnPage is the book's 1-based position on its page, and row the index row that
            // holds it, rounded up for the second column. Book 21 on page 2 with 10 lines gives
            // posOnPage 1 and row 1.
            int posOnPage = (selectedBookIndex) - (currIndexPage - 1) * (indexLinesPerPage << (columnsToShow - 1));
            int row = 0;
            if (posOnPage != 0) {
                row = (posOnPage >> (columnsToShow - 1));
                if ( (row << (columnsToShow - 1)) < posOnPage) row++;
            }

            // Rows are 1-based, so row 1 keeps the top-row position and each further row adds one
            // font height.
            selectorY = (selectorY + (fontHeight * (row - 1)));
        } catch (Exception ex) {}
    }

    /**
     * Must run before any book is laid out. It measures the fonts and screen, caches character
     * widths, chooses one or two index columns and derives every page-geometry value. paint calls
     * it on the first draw, and again whenever the title image is missing.
     */
    public final void initializeVars(Graphics g)
    {
        hadithFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        imgTitleHeight = titleFont.getHeight();
        screen_width = getWidth();
        screen_height = getHeight();

        // The scroll bar's width is subtracted from the text and column widths below.
        scrollBar = new ScrollBar(screen_width,screen_height);
        scrollBarWidth = scrollBar.getWidth();

        try
        {
            // A missing image leaves its field null; paint retries initialization when titleImage
            // is null.
            imgSelector = Image.createImage("/images/selector.png");
            titleImage = Image.createImage("/images/title.png");
           } catch (IOException io) {}

        // A two-column row with long entries. If it does not fit beside the scroll bar, or the
        // screen is narrower than 176 pixels, the index uses a single column.
        String sampleRow = "93 Prophet & his Companions 93 Dealing with Apostates";
        int sampleRowWidth = hadithFont.stringWidth(sampleRow) + 5;
        if ( (screen_width < 176) || (sampleRowWidth >  (screen_width-scrollBarWidth)) )
            columnsToShow = 1;

        if (screen_width <= 128)
            titleWidth = titleFont.stringWidth("Hadith Reader");
        else
            titleWidth = titleFont.stringWidth("Hadith Reader [B]");

        fontHeight = hadithFont.getHeight();
        footer_height = fontHeight + 3;

        //Initialize the character array
        for (int i = 0; i < 127; i++)
        {
            // Caching the widths lets the layout loop sum pixel widths without asking the font for
            // each character.
            charWidths[i] = (short)hadithFont.charWidth((char) i);
        }
        hadithWidth = hadithFont.stringWidth("286");
        // Text starts half the width of 'A' (code 65) past the number column, leaving a gap.
        surahColumnX = hadithWidth + (charWidths[65] >> 1);

        surahDisplayableAreaHeight = screen_height - footer_height;
        bookDisplayableAreaTop = 1;

        indexDisplayableAreaHeight = screen_height - (imgTitleHeight + 2);
        indexDisplayableAreaTop = imgTitleHeight; //top starting area of viewable line in current screen

        // Whole lines fit, plus one more when the leftover is within a pixel of a full line. For
        // example, 195 pixels at font height 14 gives 13 lines with 13 pixels left over; that is
        // at least 13, so the result is 14 lines.
        bookLinesPerPage = surahDisplayableAreaHeight / fontHeight;
        if (surahDisplayableAreaHeight % fontHeight >= fontHeight - 1)
            bookLinesPerPage++;

        // Same rounding rule for the index area below the title.
        indexLinesPerPage = indexDisplayableAreaHeight / fontHeight;

        if (indexDisplayableAreaHeight % fontHeight >= fontHeight - 1)
            indexLinesPerPage++;

        surahNumberWidth = hadithWidth;
        surahNumberFirstX = 5;
        indexFirstColumnX = surahNumberFirstX + surahNumberWidth + 2;
        // The second column starts just past mid-screen, offset by half the first column's text
        // start and pulled left by the scroll bar width. Its names start after a number field as
        // wide as the hadith number column.
        surahNumberSecondX = (screen_width >> 1) + (indexFirstColumnX >> 1) - 2 - scrollBarWidth;
        indexSecondColumnX = surahNumberSecondX + surahNumberWidth + 2;

        // Ceiling of entries over rows per page. For 93 books at 10 rows in one column, 93 / 10
        // gives 9 pages, and 90 < 93 adds a tenth. In two columns the entry count is halved first.
        if (columnsToShow == 1)
        {
            indexPageCount = BookList.length / indexLinesPerPage;
            if (indexPageCount * indexLinesPerPage < BookList.length)
                indexPageCount++;
        } else
        {
            indexPageCount = (BookList.length >> 1) / indexLinesPerPage;
            if (indexPageCount * indexLinesPerPage < (BookList.length / 2))
                indexPageCount++;
        }

        // Reset to the top row before setSelectorPos moves it to the selected book.
        selectorX = 0;
        selectorY = indexDisplayableAreaTop + (fontHeight >> 1) - 6;

        setSelectorPos();
    }

    /**
     * Draws one of three views chosen by the state flags: the centered title image on the main
     * page, the current page of the open book with its footer and scroll bar, or the book index
     * with the selector. Early returns cover a book still loading, an expired copy and a failed
     * buffer allocation, in that order. Any exception while drawing is swallowed.
     */
    public final void paint(Graphics g)
    {
        try {
            // A book is chosen but not yet laid out, so nothing is drawn from the line tables.
            if (bookSelected && !bookLoaded && !showingIndex)
              return;
            // Expiry is checked on every paint, so the form is put back even if another screen
            // replaced it.
            if (trial_over) {
                mainDisplay.setCurrent(frmTrial);
                return;
            }
            if (cannot_load) {
                showAlert("Not enough memory available", "Not enough memory",
                          1);
                return;
            }
            // Deferred to the first paint so the measured canvas size is the one being drawn on.
            if (!initializationDone) {
                initializeVars(g);
                initializationDone = true;
            }
            // Clears the whole canvas to white before any view is drawn.
            g.setColor(0xffffff);
            g.fillRect(0, 0, screen_width, screen_height);
            if (showingMainPage) {
                if (titleImage == null)
                    initializeVars(g);
                // Centers a 128 by 128 area; the main page has no other content.
                g.drawImage(titleImage, (screen_width - 128) >> 1,
                            (screen_height - 128) >> 1,
                            Graphics.TOP | Graphics.LEFT);
                return;
            }
            // Book view: swaps the index-only open command for the book commands before drawing
            // the page.
            if (bookSelected && !showingIndex) {
                removeCommand(thisReader.openChap);
                addCommand(thisReader.saveBookmark);
                addCommand(thisReader.findWordInSurah);
                addCommand(thisReader.gotoVerse);
                showingIndex = false;
                if (bookLoaded)
                    DisplayHadithBook(g);
                loadingBookmark = false;
                if (bookLoaded) {
                    g.setColor(0x000000);
                    // A rectangle of height 0 draws a single horizontal line that separates the
                    // footer.
                    g.drawRect(0, screen_height - (footer_height),
                               screen_width - scrollBarWidth - 1, 0);
                    g.setColor(0x666666);
                    g.setFont(hadithFont);
                    if (surahMeaningStr != null &&
                        surahMeaningStr.length() != 0)
                        g.drawString(surahMeaningStr, 4,
                                     screen_height - (footer_height >> 1) -
                                     (fontHeight >> 1), Graphics.TOP | Graphics.LEFT);
                    // The scroll bar tracks book pages here and index pages in the index branch.
                    scrollBar.Initialize(bookPageCount);
                    scrollBar.ScrollToPage(currBookPage);
                    scrollBar.Repaint(g);
                }
            }

            if (showingIndex) {
                addCommand(thisReader.openChap);
                removeCommand(thisReader.saveBookmark);
                removeCommand(thisReader.findWordInSurah);
                removeCommand(thisReader.gotoVerse);
                g.setColor(0x009910);
                g.setFont(titleFont);
                if (screen_width <= 128)
                    g.drawString("HadithReader",
                                 (screen_width - titleWidth-scrollBarWidth) >> 1, 1,
                                 Graphics.TOP | Graphics.LEFT);
                else
                    g.drawString("Hadith Reader [B]",
                                 (screen_width - titleWidth) >> 1, 1,
                                 Graphics.TOP | Graphics.LEFT);
                // Zero-based first book on the page. Page 2 with 10 rows in two columns starts at
                // 20, so its first row shows BookList[20] and BookList[21], numbered 21 and 22.
                int startingPos = (currIndexPage - 1) * (indexLinesPerPage << 1);

                if (columnsToShow == 1)
                    startingPos = (currIndexPage - 1) * (indexLinesPerPage);
                int booksShown = 0;
                int book_index = startingPos;
                int lineY = indexDisplayableAreaTop;
                // One pass per row. Each row draws the left entry and, in two columns, the right
                // entry when one exists.
                for (int i = startingPos; i < startingPos + indexLinesPerPage && booksShown <= (indexLinesPerPage << 1);
                     i++) {
                    try {
                        g.setColor(0x000000);

                        g.setFont(hadithFont);

                        g.drawString(BookList[book_index], indexFirstColumnX,
                                     lineY, Graphics.TOP | Graphics.LEFT);
                        if (columnsToShow == 2 && book_index+1 < BookList.length)
                            g.drawString(BookList[book_index + 1],
                                         indexSecondColumnX, lineY,
                                         Graphics.TOP | Graphics.LEFT);

                        g.setColor(0x009910);
                        g.setFont(hadithFont);
                        g.drawString(String.valueOf(book_index + 1),
                                     surahNumberFirstX, lineY,
                                     Graphics.TOP | Graphics.LEFT);
                        if (columnsToShow == 2 && book_index+1 < BookList.length)
                            g.drawString(String.valueOf(book_index + 2),
                                         surahNumberSecondX, lineY,
                                         Graphics.TOP | Graphics.LEFT);

                    } catch (Exception ex) {
                        // A drawing or index error stops the remaining rows rather than the whole
                        // paint.
                        break;
                    }
                    book_index += columnsToShow;
                    booksShown += columnsToShow;
                    lineY += fontHeight;
                    // Keeps book_index inside BookList so the lookups in later rows stay within
                    // the array.
                    if (book_index >= BookList.length) {
                        book_index = BookList.length-1;
                        booksShown = BookList.length-1;
                    }
                }
                g.setColor(0x000000);
                g.setFont(hadithFont);
                // Recomputed here because LEFT and RIGHT change selectedBookIndex without calling
                // setSelectorPos.
                setSelectorPos();
                g.drawImage(imgSelector, selectorX, selectorY,
                            Graphics.TOP | Graphics.LEFT);

               scrollBar.Initialize(indexPageCount);
               scrollBar.ScrollToPage(currIndexPage);
               scrollBar.Repaint(g);
            }

        }
        catch (Exception exception) {}
    }

    /**
     * Handles navigation. The first key on the main page only switches to the index. Fire-like
     * keys open the selected book or return to the index. UP and DOWN page through a book, or move
     * the selector by rows, wrapping across index pages and between the last and first books. LEFT
     * and RIGHT switch columns. Exceptions are swallowed.
     */
    public final void keyPressed(int keyCode)
    {
        try {
            int action;
            // Any key leaves the main page; the midlet's commands are added here and book 1 is
            // selected.
            if (showingMainPage) {
                addCommand(thisReader.aboutMidlet);
                addCommand(thisReader.cmdHelp);
                addCommand(thisReader.gotoBookmark);
                addCommand(thisReader.gotoStart);
                addCommand(thisReader.gotoEnd);
                addCommand(thisReader.findWordInQuran);
                addCommand(thisReader.gotoVerse);
                addCommand(thisReader.jumpToSurah);
                addCommand(thisReader.showPreviousResults);
                addCommand(thisReader.cmdSearchOpt);
                addCommand(thisReader.zoomIn);
                addCommand(thisReader.zoomOut);
                addCommand(thisReader.cmdTafsir);
                selectedBookIndex = 1;
                setSelectorPos();
                showingMainPage = false;
                showingIndex = true;
                repaint();
                return;
            }
            // The game action is used only by the switch below; the raw key codes tested next take
            // precedence over it.
            action = getGameAction(keyCode);
            // Newline, carriage return, '5', star and pound act like FIRE.
            if (keyCode == '\n' || keyCode == '\r' || keyCode == Canvas.KEY_NUM5 ||
                keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
                if (!showingIndex)
                    showIndex();
                else {
                    // Reload only when nothing is loaded or a different book is chosen; a bookmark
                    // load keeps the page it set.
                    if (!bookLoaded || lastSurahSelected != selectedBookIndex) {
                        bookLoaded = false;
                        if (!loadingBookmark)
                            currBookPage = 1;
                    }

                    bookSelected = true;
                    if (!bookLoaded) {
                        LoadHadithBook();
                        if (clicks++ >= 20) {
                            clicks = 0;
                            showAlert(strGetPro, "", 2);
                        }
                    }

                    lastSurahSelected = selectedBookIndex;
                    // If loading failed, the index stays visible.
                    showingIndex = !bookLoaded;
                }
                repaint();
                return;
            }

            switch (action)
            {

            case Canvas.UP:
                // Every 101st UP or DOWN press shows the info alert before the movement is
                // applied.
                if (key_press++ >= 100) {
                    key_press = 0;
                    showAlert(strGetPro, "", 2);
                }

                // In the book view UP goes back one page, stopping at page 1.
                if (!showingIndex)
                {
                    if (currBookPage > 1) {
                        currBookPage--;
                        scrollBar.ScrollPrev();
                        repaint();
                    }
                    break;
                }

                // Move up one row while the selector stays at or below the top-row position.
                // Otherwise go to the previous page, wrapping from page 1 to the last page.
                if (selectorY - (fontHeight) >= indexDisplayableAreaTop + (fontHeight >> 1) - 6)
                    selectorY -= (fontHeight);
                else {
                    selectorY = (indexDisplayableAreaHeight + 6);
                    currIndexPage--;
                    if (currIndexPage < 1) {
                        // Sets the index one column step past the end so the subtraction below
                        // lands on the last book of that column. With 93 books in two columns, 95
                        // - 2 = 93 on the left and 94 - 2 = 92 on the right.
                        if (selectorX == 0)
                            selectedBookIndex = BookList.length + columnsToShow;
                        else
                            selectedBookIndex = BookList.length -1 + columnsToShow;
                        currIndexPage = indexPageCount;
                    }
                }
                selectedBookIndex -= columnsToShow;
                scrollBar.ScrollPrev();
                // setSelectorPos recomputes currIndexPage and selectorY from the new book number,
                // overriding the values set above.
                setSelectorPos();
                repaint();
                break;

            case Canvas.LEFT:
                // Acts only from the right column of a two-column index, moving to the previous
                // book number.
                if (showingIndex && columnsToShow > 1 && selectorX != 0)
                {
                    selectorX = 0;
                    selectedBookIndex--;
                    repaint();
                }
                break;

            case Canvas.RIGHT:
                // Acts only from the left column and only when a next book exists. At book 93 in
                // the left column, 94 exceeds the list, so nothing happens.
                if (showingIndex && columnsToShow > 1 &&
                    selectedBookIndex + 1 <= (BookList.length) &&
                    selectorX == 0)
                {
                    selectorX = indexSecondColumnX - imgSelector.getWidth() - 2 -
                            surahNumberWidth;
                    selectedBookIndex++;
                    repaint();
                }
                break;

            case Canvas.DOWN:
                if (key_press++ >= 100) {
                    key_press = 0;
                    showAlert("Get the complete collection and more features with HadithReader Pro (advanced and full version)! \nDownload from \nwww.reader-vendor.example/buy",
                              "", 2);
                }

                if (!showingIndex)
                {
                    if (currBookPage < bookPageCount) {
                        currBookPage++;
                        scrollBar.ScrollNext();
                        repaint();
                    }
                    break;
                }
                // Last book number on the current page: rows times columns times page, capped at
                // the list length. For 10 rows in two columns on page 1, that is 20.
                int lastSurah = ( (indexLinesPerPage << (columnsToShow - 1)) *
                                  currIndexPage);
                if (lastSurah > (BookList.length))
                    lastSurah = (BookList.length);
                // Stays on the page if the book one row down is still on it. Book 19 plus 2 is 21,
                // which is past 20, so the selection moves to page 2.
                if ((selectedBookIndex + columnsToShow <= lastSurah))
                {
                    selectorY += fontHeight;
                }
                else {
                    selectorY = indexDisplayableAreaTop + (fontHeight >> 1) - 6;
                    currIndexPage++;
                    if (currIndexPage > indexPageCount) {
                        // Wrapping past the last page sets the index one step before the start, so
                        // the addition below gives 1 or 2 and keeps the column.
                        if (selectorX == 0)
                            selectedBookIndex = 1 - columnsToShow;
                        else
                            selectedBookIndex = 2 - columnsToShow;
                        currIndexPage = 1;
                    }

                }
                selectedBookIndex += columnsToShow;
                scrollBar.ScrollNext();
                setSelectorPos();
                repaint();
                break;

            // Same open-or-return logic as the key-code branch above, reached through the switch.
            case Canvas.FIRE:
            case Canvas.KEY_POUND:
            case Canvas.KEY_STAR:
                if (!showingIndex)
                    showIndex();
                else
                {
                    if (!bookLoaded || lastSurahSelected != selectedBookIndex) {
                        bookLoaded = false;
                        if (!loadingBookmark)
                            currBookPage = 1;
                    }

                    bookSelected = true;
                    if (!bookLoaded)
                    {
                        LoadHadithBook();
                       if (clicks++>=20) {
                            clicks = 0;
                            showAlert(strGetPro, "", 2);
                        }
                    }
                    lastSurahSelected = selectedBookIndex;
                    showingIndex = !bookLoaded;
                }
                repaint();
                break;

            default:
                // Other keys return without repainting.
                return;
            }
        } catch (Exception ex) {}
    }

    /**
     * Only UP and DOWN repeat while held, so a held key keeps paging or scrolling and other keys
     * act once per press.
     */
    public final void keyRepeated(int key)
    {
        int action = getGameAction(key);
        if (action == Canvas.UP || action == Canvas.DOWN)
            keyPressed(key);
    }

    /**
     * Command-driven counterpart of the fire key in the index. It loads the selected book unless
     * that book is already loaded, counts the load toward the info alert, and shows the book, or
     * leaves the index up if loading failed.
     */
    public void OpenChap()
    {
        if (!bookLoaded || lastSurahSelected != selectedBookIndex) {
            bookLoaded = false;
            if (!loadingBookmark)
                currBookPage = 1;
        }
        bookSelected = true;
        if (!bookLoaded)
        {
            LoadHadithBook();
            if (clicks++ >= 20) {
                clicks = 0;
                showAlert(strGetPro, "", 2);
            }
        }
        lastSurahSelected = selectedBookIndex;
        showingIndex = !bookLoaded;
        repaint();
    }

    /**
     * Switches to the index view. Coming from the main page it also adds the midlet's commands and
     * resets the selection to book 1; otherwise it keeps the current selection.
     */
    public final void showIndex()
    {
     if (showingMainPage) {
        addCommand(thisReader.aboutMidlet);
        addCommand(thisReader.cmdHelp);
        addCommand(thisReader.gotoBookmark);
        addCommand(thisReader.gotoStart);
        addCommand(thisReader.gotoEnd);
        addCommand(thisReader.findWordInQuran);
        addCommand(thisReader.gotoVerse);
        addCommand(thisReader.jumpToSurah);
        addCommand(thisReader.showPreviousResults);
        addCommand(thisReader.cmdSearchOpt);
        addCommand(thisReader.zoomIn);
        addCommand(thisReader.zoomOut);
        addCommand(thisReader.cmdTafsir);

        selectedBookIndex = 1;
        setSelectorPos();
      }
      addCommand(thisReader.openChap);
        showingMainPage = false;
        showingIndex = true;
        repaint();
    }

    /**
     * In the index, jumps to the first book of the selector's column, 1 or 2; in a book, to page
     * 1. On the main page it does nothing.
     */
    public final void gotoStart()
    {
        if (showingIndex)
        {
            if (columnsToShow == 1)
                selectedBookIndex = 1;
            else {
                if (selectorX == 0)
                    selectedBookIndex = 1;
                else
                    selectedBookIndex = 2;
            }
            setSelectorPos();
            repaint();
        } else
        if (!showingIndex && !showingMainPage ) {
            currBookPage = 1;
            scrollBar.ScrollToPage(1);
            repaint();
        }
    }

    /**
     * In the index, jumps to the last book of the selector's column; in a book, to its last page.
     */
    public final void gotoEnd()
    {
        if (showingIndex) {
            if (columnsToShow == 1)
                selectedBookIndex = BookList.length;
            else {
                if (selectorX == 0)
                    selectedBookIndex = BookList.length;
                else
                    selectedBookIndex = BookList.length -1;
            }
            setSelectorPos();
            repaint();
        } else

        if (!showingIndex && !showingMainPage) {
            currBookPage = bookPageCount;
            scrollBar.ScrollToPage(currBookPage);
            repaint();
        }
    }

    /**
     * Reads the one stored bookmark, opens its book at the saved page and shows it. The store is
     * opened without creating it, so a missing store throws and lands in the catch with the
     * not-found alert. The record is three bytes: book number, then the page's high and low bytes.
     * Book 12 at page 300 is stored as 12, 1, 44, and 1 << 8 | 44 gives 300.
     */
    public final void gotoBookmark()
    {
        try {
            byte[] record = null;
            RecordStore recordstore = RecordStore.openRecordStore("BHRbookmark",
                    false);
            try {
                record = recordstore.getRecord(1);
            } finally {
                // Closed in finally so the store is released even when record 1 cannot be read.
                recordstore.closeRecordStore();
            }
            selectedBookIndex = record[0];
            // Only the low byte is masked, so a high byte of 128 or more reads back negative and
            // fails the check below.
            currBookPage = (record[1] << 8) | (record[2] & 0xff);
            if (selectedBookIndex < 1 || currBookPage < 1) {
                showAlert("No bookmark found!", "Bookmark not found",
                          1);
                return;
            }
            setSelectorPos();
            bookSelected = true;
            // currBookPage is already set because LoadHadithBook leaves it unchanged;
            // loadingBookmark then stops the open logic from resetting it.
            if (!bookLoaded || lastSurahSelected != selectedBookIndex)
                LoadHadithBook();
            lastSurahSelected = selectedBookIndex;
            showingIndex = false;
            showingMainPage = false;
            loadingBookmark = true;
            repaint();
        } catch (Exception ex) {
            showAlert("No bookmark found!", "Bookmark not found",
                          1);
        }
    }


    /**
     * Saves the open book and page as the single bookmark record, creating the store on first use.
     * A new store's first record gets id 1, which later saves overwrite with setRecord. Without an
     * open book it only shows an alert.
     */
    public final void saveBookmark()
    {
        if (bookLoaded && !showingIndex)
        {
            try
            {
                // Same three-byte layout that gotoBookmark reads; book numbers up to 127 fit the
                // signed first byte.
                byte[] record =
                        {
                        (byte) selectedBookIndex, (byte) (currBookPage >> 8),
                        (byte) (currBookPage & 0xff)
                };

                RecordStore recordstore = RecordStore.openRecordStore(
                        "BHRbookmark", true);
                try {
                    if (recordstore.getNumRecords() == 0)
                        recordstore.addRecord(record, 0, record.length);
                    else
                        recordstore.setRecord(1, record, 0, record.length);
                } finally {
                    recordstore.closeRecordStore();
                }
                showAlert("Bookmark was successfully created", "Bookmark created",
                          2);
            }
            catch (Exception exception)
            {
                showAlert(
                        "Could not save bookmark! Make sure there's enough space.",
                        "Bookmark not set", 1);
            }
        } else {
            showAlert("Please select a book before setting a bookmark",
                      "Bookmark not set", 1);
        }
        repaint();
  }

    /**
     * Asks for a hadith number on a separate form whose Ok and Cancel commandAction handles. Three
     * numeric digits keep the number below 1000, the size of hadithInLine.
     */
    public final void gotoVerse() {
        if (bookLoaded && !showingIndex) {
            Form form = new Form("Goto hadith...");
            txtVerse = new TextField("Enter hadith number:", "", 3, TextField.NUMERIC);
            form.append(txtVerse);
            form.addCommand(cmdOkay);
            form.addCommand(cmdCancel);
            form.setCommandListener(this);
            mainDisplay.setCurrent(form);
        } else {
            showAlert("Please select a book first", "No book selected",
                      1);
        }
    }

    /**
     * Dispatches form commands. While expired, only cmdExit acts, by quitting. On the goto-hadith
     * Ok it parses the number, checks it against the open book's range and moves to the page
     * holding that hadith's first line before returning to the canvas. Cancel just returns to the
     * canvas.
     */
    public void commandAction(Command command, Displayable disp) {
        try {
            if (trial_over) {
                if (command == cmdExit) {
                    HadithReaderBukhari.quitApp();
                }
                return;
            }
           if (command == cmdOkay)
                {
                int ayat_number = 0;
                try
                {
                    // An empty or non-numeric field throws here and is reported as an invalid
                    // number.
                    ayat_number = Integer.parseInt(txtVerse.getString());
                }
                catch (Exception e)
                {
                    showAlert("Verse number not found", "Invalid verse",
                              1);
                    return;
                }
                // The number must lie in the book's range: its first hadith number through that
                // plus hadithInBook, less one.
                if (ayat_number < 1 ||
                    ayat_number < BookHadithIndex[selectedBookIndex - 1]
                    || ayat_number > BookHadithIndex[selectedBookIndex - 1] +
                    hadithInBook - 1)
                {
                    showAlert("Hadith number not found", "Invalid hadith",
                              1);
                    return;
                }
                int allowedLinesPerPage = bookLinesPerPage;
                int lineNo = hadithInLine[ayat_number];
                int surahPage = lineNo / allowedLinesPerPage;
                if (surahPage * allowedLinesPerPage < lineNo)
                {
                    surahPage++;
                }
                currBookPage = surahPage;
                // Showing the canvas again repaints it at the new page.
                mainDisplay.setCurrent(this);
            }
            else if (command == cmdCancel) {
                mainDisplay.setCurrent(this);
            }
        } catch (Exception ex) {}
    }

    /**
     * Builds a form with a phone-number field held in txtVerse, plus its own Ok command and the
     * shared Cancel command.
     */
    public final void tellFriend()
    {
        Form form = new Form("Tell a Friend about Hadith Reader");
        txtVerse = new TextField("Mobile Number:", "", 18, TextField.PHONENUMBER);
        form.append(txtVerse);
        form.append("Enter a mobile phone number, e.g: 0044700900123, to tell them about this product");
        form.addCommand(cmdTellOkay);
        form.addCommand(cmdCancel);
        form.setCommandListener(this);
        mainDisplay.setCurrent(form);
    }

    /**
     * Replaces the display with a new about screen built around this canvas.
     */
    public final void aboutMidlet()
    {
        aboutMenu = new AboutUs(this);
        mainDisplay.setCurrent(aboutMenu);
    }

    /**
     * Help is a static text form; its Cancel returns to the canvas through commandAction.
     */
    public final void helpMidlet() {
        frmHelp = new Form("Help");
        frmHelp.append(
                "How to request new features\n----------\nIf you would like to see something added to Hadith Reader, please raise your voice at: support@reader-vendor.example.\n\n\nHow to contact us\n----------\nPlease read the 'About us' section for more details.\n\n\nHow to report a bug\n----------\nPlease write to support@reader-vendor.example with full details of the problem, how to reproduce it, the version of Hadith Reader you're using, and the mobile model you own");
        frmHelp.addCommand(cmdCancel);
        frmHelp.setCommandListener(this);
        mainDisplay.setCurrent(frmHelp);
    }

    // type 1 shows an error alert, type 2 an info alert
    public final void showAlert(String msg, String title, int type) {
        // Any other type leaves alert null, so setTimeout throws and, with the exception
        // swallowed, no alert is shown. FOREVER keeps the alert up until it is dismissed, after
        // which the display returns to the previous screen.
        try {
            Alert alert = null;
            if (type == 1)
                alert = new Alert(title, msg, null, AlertType.ERROR);
            else if (type == 2)
                alert = new Alert(title, msg, null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            mainDisplay.setCurrent(alert);
        } catch (Exception ex) {}
    }

    /**
     * Fills buff from the stream up to maxSurahBytes and returns the byte count. The first read
     * always runs; later reads run only while available reports data, so a stream that reports 0
     * ends the loop. A 70,000-byte resource yields 61,440 bytes. EOFException returns what was
     * read; any other exception returns 0, so the layout loop then runs zero times.
     */
    public int readFully(byte[] buff, InputStream is)
    {
        int totread_bytes = 0;
        int bytesRead = 0;
        try {
            while ( (totread_bytes != maxSurahBytes) && (bytesRead != -1) ) {
                if ( (totread_bytes > 0) ) {
                    if (is.available() <= 0) {
                        bytesRead = -1;
                        continue;
                    }
                }
                bytesRead = is.read(buff, totread_bytes,
                                    maxSurahBytes - totread_bytes);
                if (bytesRead != -1)
                    totread_bytes += bytesRead;
            }
        } catch (EOFException eof_ex) {
            return totread_bytes;
        } catch (Exception ex) {
            return 0;
        }
    return totread_bytes;
    }

    /**
     * Lays out the selected book. It reads the resource into bookData and parses the header for
     * the description, hadith count and volume. It then wraps each hadith's text to the screen
     * width, recording each line's byte range and hadith number, and finally builds the footer
     * text and page count. On a missing resource, lack of memory or a parse error it returns to
     * the index with an alert.
     */
    public final void LoadHadithBook()
    {
        displayedLines = 0;
        bookPageCount = 1;
        bookDescStart = 0;
        bookDescEnd = 0;
        hadithInBook = 0;
        bookBytes = 0;
        bookLoaded = false;
        int lastWordIndex = 0;
        boolean hadith_found = false;
        int lineStartIndex = 0;
        int hadith_number = 0;
        int totalBookPageCount = 1;

        int allowedLinesPerPage = bookLinesPerPage;
        // Pixel width left for text after the number column, the scroll bar and an 'A'-wide gap.
        int actualDisplayableWidth = screen_width - hadithWidth - scrollBarWidth -
                 charWidths[65];
        InputStream is = null;
        try
        {
          is = getClass().getResourceAsStream("/bukhari/" + selectedBookIndex + ".xml");
         // No resource exists for this number, so the code returns to the index instead of opening
         // a book view.
         if (is == null)
         {
              showingIndex = true;
              bookLoaded = false;
              bookSelected = false;
              showAlert(
                "Please download HadithReader Pro (advanced and full version) from www.reader-vendor.example/buy to get all the volumes of Bukhari",
                "Book not available", 2);
              return;
         }
         bookBytes = readFully(bookData, is);
         is.close();
            char[] strChars;
            int strCharsIndex;
            int lastStrIndex;
            int i;
            try
            {
                // Holds the decoded characters of the current line so the tail after the last word
                // break can be carried to the next line.
                strChars = new char[actualDisplayableWidth + 1];
                strCharsIndex = 0;
                lastStrIndex = 0;
                i = 0;
            }
            catch (Exception e)
            {
                showAlert("Could not load Book! Not enough memory.",
                          "Out of memory", 1);
                repaint();
                return;
                }

        // i is 0 here, so this clears every entry of hadithInLine before the new book writes its
        // first lines.
        for (; i < 1000; i++)
                hadithInLine[i] = 0;

            // Width starts at one space, matching the reset after each stored line.
            int lineWidth = charWidths[32];
            for (i = 0; i < bookBytes; i++)
            {
                // parse the book header: description text, hadith count (after "l=") and volume (after "v=")
                if (i == 0 && bookData[i] == '<' && bookData[i + 1] == 'b' &&
                    bookDescStart == 0) {
                    // The description ends before the first quote after offset 5. Each number is
                    // read digit by digit until a quote, so 1, 2, 3 and then a quote gives ((1 *
                    // 10) + 2) * 10 + 3 = 123. A scan that runs past the buffer throws and ends in
                    // the generic catch.
                    bookDescStart = 5;
                    int t = 5;
                    do  {
                     if  (bookData[t+1] == '"') {
                      bookDescEnd = t+1;
                      break;
                     }
                     t++;
                    }
                   while (true) ;
                   i = t + 6;
                   t = i;
                   do {
                    if (bookData[t] == '=' && bookData[t-1] == 'l') break;
                    else t++;
                   } while(true);
                   i = t + 2;
                   t = t + 2;
                   hadithInBook = 0;
                    do {
                     hadithInBook = hadithInBook + (bookData[t] - '0');
                     if (bookData[t+1] == '"') break;
                     else {
                      hadithInBook = hadithInBook * 10;
                      t++;
                     }
                    } while(true);

                    i = t + 2;
                  do {
                    if (bookData[t] == '=' && bookData[t-1] == 'v') break;
                    else t++;
                  } while (true);
                  i = t + 2;
                  t = t + 2;
                  // Only one digit is read, so the volume lies between 0 and 9.
                  volumeSelected = bookData[t] - '0';
                  i = t + 2;
                  t = t + 2;
                } else {
                    // start of a hadith: read its number
                    if (bookData[i] == '<' && !hadith_found &&
                        bookData[i + 1] == 'h')
                    {
                        // A hadith tag is recognised only outside a hadith. Its number has up to
                        // three digits starting five bytes after the '<' and ending at '>', so
                        // "47>" gives 4 * 10 + 7 = 47.
                        hadith_found = true;
                        hadith_number = 0;
                        for (int t = i + 5; t < (i + 8); t++)
                        {
                            hadith_number += (bookData[t] - 48);
                            if (bookData[t + 1] == '>')
                            {
                                i = t + 1;
                                break;
                            }
                            else
                                hadith_number *= 10;
                        }

                        // The line's byte range starts just after '>'; with the extra increment
                        // plus the loop's own, processing resumes two bytes past the '>'.
                        lineStartIndex = i + 1;
                        i++;
                        continue;
                    }
                    // Text bytes are stored shifted up by 127, except newlines, which are stored
                    // as plain 10. A byte of 192 stands for 'A', since 192 - 127 = 65. getByte
                    // first turns the signed byte into a value from 0 to 255.
                    int tchar = getByte(bookData[i]);

                    // A space, newline or punctuation mark inside a hadith is a possible break. It
                    // is remembered only while the line still fits, so the last break before the
                    // overflow wins.
                    if ( ( (tchar - 127
                            == ' ') ||
                          (tchar ==
                           '\n') || (tchar - 127 ==
                                     '(') || (tchar - 127 == ')') ||
                          (tchar - 127 == '-') ||
                          (tchar - 127 == ',') ||
                          (tchar - 127 ==
                           '!') || (tchar - 127 == ';') || (tchar - 127 == '"') ||
                          (tchar - 127 == ':') || (tchar - 127 == '.') ||
                          (tchar - 127 == '\'')) &&
                        hadith_found)
                    {
                        if (lineWidth <= actualDisplayableWidth)
                        {
                            lastWordIndex = i; // mark that as the starting index of next line
                            lastStrIndex = strCharsIndex; // mark the buffer position of the line to copy to next line
                        }
                    }

                    // line is full: store it and push the rest of the buffer to the next line
                    if (hadith_found && lineWidth >= actualDisplayableWidth && lastStrIndex != 0)
                    {
                        // A page is counted each time the next line would complete a full page.
                        if ((displayedLines + 1) % allowedLinesPerPage == 0)
                            totalBookPageCount++;

                        // A leading newline or space is skipped so stored lines do not begin with
                        // blank space.
                        if (getByte(bookData[lineStartIndex]) == '\n' ||
                        getByte(bookData[lineStartIndex]) - 127 == ' ')
                            lineStartIndex++;
                        // The pre-increment stores lines from index 1; the length runs up to, but
                        // not including, the last break.
                        bookLineIndexes[++displayedLines] = (lineStartIndex <<
                                10) | (lastWordIndex - lineStartIndex);
                        hadithNumberOfLine[displayedLines] = (short)hadith_number;
                        // Only the first line of a hadith is recorded, so its number is drawn
                        // once.
                        if (hadithInLine[hadith_number] == 0)
                        hadithInLine[hadith_number] = (short) displayedLines;
                        // copy the text after the last word break to the start of the buffer
                        int t = 0;
                        int u = 0;
                        // The carried tail is re-measured from a one-space start so lineWidth
                        // matches the new buffer contents.
                        lineWidth = charWidths[ 32 ];
                        for (u = lastStrIndex; u < strCharsIndex; u++)
                        {
                            strChars[t] = strChars[u];
                            if (strChars[u] >= 0 && strChars[u] <= 126)
                            // register width of the text copied to the buffer
                            lineWidth = lineWidth + charWidths[strChars[u]];
                            t ++;
                        }

                        strCharsIndex = t; // advancing the current buffer pointer to end of line
                        if (lastWordIndex < lineStartIndex) // could happen if a single word is wider than the screen
                            lastWordIndex = lineStartIndex;

                        // An empty tail means the next line starts at the break. A tail holding
                        // only a newline is dropped, and the newline byte is skipped.
                        if (strCharsIndex == 0) {
                            lineStartIndex = lastWordIndex; // advance the beginning pointer
                        }
                        else {
                            if (strCharsIndex == 1 && (strChars[ 0 ] == '\n')) {
                                strCharsIndex = 0;
                                lineStartIndex = lastWordIndex + 1; // skip the newline left from the previous line
                                }
                                else lineStartIndex = lastWordIndex;
                        }
                        // If the character that caused the overflow is itself a break, it becomes
                        // the break candidate for the new line.
                        if (tchar - 127 == ' ' ||
                            tchar
                            == '\n' ||
                            tchar - 127 == '(' ||
                            tchar - 127 == ')' ||
                            tchar - 127 == '-' ||
                            tchar - 127 == ',' ||
                            tchar - 127 == '!' ||
                            tchar
                            - 127 == ';' ||
                            tchar - 127 == '"' ||
                            tchar - 127 == ':' ||
                            tchar - 127 == '.' ||
                            tchar - 127 == '\'')
                            lastWordIndex = i; // current char is a word break, mark it

                    } else  if (hadith_found && tchar == '\n') { //store this line
                        // End of a hadith paragraph: skip leading blank space and store the
                        // remaining partial line if the buffer holds more than one character.
                        // Layout then stops until the next hadith tag.
                        if (getByte(bookData[lineStartIndex]) == '\n' ||
                            getByte(bookData[lineStartIndex]) -
                            127 == ' ')
                            lineStartIndex++;
                        if ( strCharsIndex > 1) {
                         if ( (displayedLines + 1) % allowedLinesPerPage == 0)
                                    totalBookPageCount++;

                         bookLineIndexes[++displayedLines] =
                                 (lineStartIndex << 10) |
                                 (lastWordIndex - lineStartIndex);
                         hadithNumberOfLine[displayedLines] = (short)hadith_number;
                        if (hadithInLine[hadith_number] == 0)
                        hadithInLine[hadith_number] = (short) displayedLines;
                        }
                        hadith_found = false;
                        strCharsIndex = 0;
                        lineWidth = charWidths[32];
                        }
                     else if (tchar == 10)
                     {
                             // A newline outside a hadith just clears the buffer.
                             strCharsIndex = 0;
                             lineWidth = charWidths[32];
                     }
                    // Newlines are kept raw in the buffer and also end the hadith; other bytes are
                    // stored decoded.
                    if (tchar == 10)
                     {
                         hadith_found = false;
                         strChars[strCharsIndex++] = (char) tchar;
                     }
                    else
                       strChars[strCharsIndex++] = (char) (tchar - 127);
                    // Only decoded codes 0 to 126 have cached widths, and other codes add nothing;
                    // a newline adds the width cached for code 10.
                    if (tchar - 127 >= 0 && tchar - 127 <= 126)
                       lineWidth = lineWidth + charWidths[tchar - 127];
                    else if (tchar == 10)
                       lineWidth = lineWidth + charWidths[10];
                }
            }

            int surahMeaningWidth = 0;
            int j = 0;

            int currChar = 0;
            int diff = 0;
            int k = 0;
            int currSurahWidth = 0;
            int currSurahLength = 0;
            int linesAfterFirstPage = 0;
            // diff keeps the closing-quote offset as the limit for the description copy.
            j = bookDescEnd;
            diff = j;

            char[] surahMeaning = new char[actualDisplayableWidth -
                    charWidths[65]];
            currSurahLength = BookList[ selectedBookIndex - 1].length();
            try {
             // The title's width is summed from its UTF-8 bytes. A byte outside the cached range
             // throws, and the width then falls back to the length plus 10.
             byte[] surahChars = BookList[ selectedBookIndex -
                    1].
                    getBytes("UTF-8");
             for (j = 0; j < currSurahLength; j++)
                 currSurahWidth += charWidths[surahChars[j]];
            }
            catch (Exception e) {
             currSurahWidth = currSurahLength + 10;
            }
            j = 2;
            // Copies description bytes from just after bookDescStart up to the quote, or until the
            // buffer limit, summing their widths.
            for (k = bookDescStart + 1; k <= diff - 1; k++)
            {
                currChar = bookData[k];
                if (currChar == '"')
                    break;
                surahMeaningWidth
                        += charWidths[currChar];
                surahMeaning[j] = (char) currChar;

                if (j + 2 > actualDisplayableWidth - charWidths[65] || currChar == '"')
                {
                    break;
                }
                j++;
            }

            // j is one past the last copied character, so the comma lands right after the
            // description. A five-character description fills slots 2 to 6 and the comma goes in
            // 7. new String(surahMeaning, 2, j - 1) then takes six characters, giving for example
            // "12. Faith, vol 1".
            surahMeaning[j] = ',';
            // The description is used when its width plus the title width plus 5 fits; otherwise
            // the footer falls back to the book title.
            if (surahMeaningWidth + currSurahWidth + 5
                    <= actualDisplayableWidth - charWidths[65])
            {
                surahMeaningStr = selectedBookIndex + ". " +
                        new String(surahMeaning, 2, j - 1) +
                        " vol " + volumeSelected;
            }
            else
            {
             surahMeaningStr = selectedBookIndex + ". " +
                        BookList[ selectedBookIndex - 1] +
                        ", vol " + volumeSelected;
            }
            // Books 1 and 9 use a plain ceiling; the other books count the first page apart and
            // add the ceiling of the rest. Both give 3 for 30 lines at 14 per page, since 16
            // remaining lines need 2 more pages. In the other books, a book of one page or less
            // keeps the 1 set at the start.
            if (selectedBookIndex == 1 || selectedBookIndex == 9)
            {
                bookPageCount = displayedLines /
                        allowedLinesPerPage;
                if (bookPageCount * allowedLinesPerPage < displayedLines)
                    bookPageCount++;
            } else
            {
                if (displayedLines > bookLinesPerPage)
                {
                 linesAfterFirstPage = displayedLines - bookLinesPerPage;
                 bookPageCount = linesAfterFirstPage / allowedLinesPerPage;
                 if (bookPageCount * allowedLinesPerPage < linesAfterFirstPage)
                    bookPageCount++;
                 bookPageCount++;
                }
            }

            // Set only after every table and the footer are built, so paint draws a book only
            // after a complete layout.
            bookLoaded = true;

        }
        catch (OutOfMemoryError e)
        {
            // Both catches return to the index and clear the selection, so paint stops waiting for
            // this book.
            showingIndex = true;
            bookLoaded = false;
            bookSelected = false;
            showAlert(
                    "Could not load book! Out of memory",
                    "Could not load book", 1);
            return;
        }
        catch (Exception exception)
        {
            showingIndex = true;
            bookLoaded = false;
            bookSelected = false;
            showAlert(
                    "Please download HadithReader Pro (advanced and full version) from www.reader-vendor.example/mobile to get all the volumes of Bukhari",
                    "Book not available", 2);
            return;
        }

    }

    /**
     * Unsigned value of a byte: (byte) 0xC0 is -64 in Java and 192 after masking.
     */
    public final int getByte(byte b) {
        return b & 0xff;
    }

    /**
     * Draws one page of the laid-out book from the line tables. For each line it decodes the byte
     * range back into characters, shades even-numbered hadiths, prints the hadith number on its
     * first line and draws the text. It stops at the last stored line.
     */
    public final void DisplayHadithBook(Graphics g)
    {
        int verseY = bookDisplayableAreaTop;
        int allowedLinesPerPage = bookLinesPerPage;

        try
        {
            // bookData is null only when the constructor's allocation failed; the view then falls
            // back to the index.
            if (bookData == null)
            {
                bookLoaded = false;
                bookSelected = false;
                showingIndex = true;
                selectedBookIndex = 0;
                showAlert(
                        "Book not found! Installation seems to be corrupt",
                    "Installation corrupt!",
                        1);
                repaint();
                return;
            }
        }
        catch (Exception e)
        {
        }

        int j = 0;
        int k = 0;
        int lineStartIndex = 0;
        int lineEndIndex = 0;
        int lineData = 0;
        int diff = 0;
        int hadith_number = 0;
        // Zero-based first line of the page; table entries are read at i + 1 because lines are
        // stored from 1.
        int startLine = (currBookPage - 1) * allowedLinesPerPage;

        if (currBookPage > 1 && selectedBookIndex != 1 &&
            selectedBookIndex != 9)
            startLine -= allowedLinesPerPage - bookLinesPerPage;

        // A page past the end of the book draws nothing.
        if (startLine >= displayedLines)
            return;

        int endLine = startLine + allowedLinesPerPage;
        char[] verse = new char[300];

        boolean endDisplay = false;
        g.setColor(0x000000);

        for (int i = startLine; i < endLine; i++)
        {
          lineData = bookLineIndexes[ i + 1];
          // The start is taken one byte early because the loop increments j before each read. A
          // line packed as start 500, length 40 reads bytes 500 to 540 and draws the first 40
          // decoded characters, since diff - 1 is 40.
          lineStartIndex = (lineData >> 10) - 1;
          lineEndIndex = (lineData & 0x3ff) + lineStartIndex + 1;
          diff = lineEndIndex - lineStartIndex;
                k = 0;
                for (j = lineStartIndex; j++ < lineEndIndex; k++)
                {
                    if (j > (bookBytes-1))
                    {
                        diff = lineStartIndex - j;
                        endDisplay = true;
                        break;
                    }
                    // Newline bytes are not written into verse; other bytes are decoded by
                    // subtracting 127.
                    if (getByte(bookData[j]) != 10)
                        verse[k] = (char)(getByte(bookData[j]) - 127);
                }

                hadith_number = hadithNumberOfLine[i + 1];

                // Even hadith numbers get a light green band across the number and text columns,
                // so neighbouring hadiths alternate shading.
                if (hadith_number % 2 == 0)
                {
                    g.setColor(0xDDFFDD);
                    g.fillRect(1, verseY, hadithWidth, fontHeight);
                    g.fillRect(surahColumnX - 1, verseY,
                               (screen_width - hadithWidth - 4 - scrollBarWidth), fontHeight);
                    g.setColor(0x000000);
                }
                // The number is printed only on the hadith's first line.
                if (hadithInLine[hadith_number] == (i + 1))
                {
                    g.setFont(hadithFont);
                    g.drawString(String.valueOf(hadith_number), 1, verseY,
                                 Graphics.TOP | Graphics.LEFT);
                }

                g.setFont(hadithFont);
                g.drawChars(verse, 0, diff - 1, surahColumnX, verseY,
                            Graphics.TOP | Graphics.LEFT);

                verseY += fontHeight;
                // Stops after the book's last stored line, or when the data ran out partway
                // through a line.
                if (i >= displayedLines - 1 || endDisplay)
                    return;
            }
        }

    }
