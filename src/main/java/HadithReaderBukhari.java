/*
 * Acts as the MIDlet entry point. The constructor creates a MainScreen on this MIDlet's Display
 * and attaches the Index and Exit commands, and startApp shows that screen and calls its startApp.
 * commandAction sends each menu Command to a MainScreen method, shows a "Feature not available"
 * alert for the search, zoom and Science of Hadith commands, and on Exit ends the MIDlet through
 * quitApp. The static instance lets quitApp reach the running MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class HadithReaderBukhari extends MIDlet implements CommandListener {

    /**
     * Set in the constructor and cleared in quitApp. quitApp dereferences it, so a call after exit
     * would throw NullPointerException.
     */
    static HadithReaderBukhari instance;
    public MainScreen mainscreen;
    public Display thisDisplay;
    public final Command gotoVerse = new Command("Goto Hadith", Command.SCREEN, 1);
    public final Command saveBookmark = new Command("Save Bookmark", Command.SCREEN, 2);
    public Command showIndex = new Command("Index", Command.BACK, 4);
    public final Command openChap = new Command("Open Book", Command.SCREEN, 5);
    public final Command gotoBookmark = new Command("Goto Bookmark", Command.SCREEN, 6);
    public final Command gotoEnd = new Command("Goto End", Command.SCREEN, 8);
    public final Command gotoStart = new Command("Goto Start", Command.SCREEN, 7);
    public final Command aboutMidlet = new Command("About", Command.SCREEN, 30);
    private final Command exitMidlet = new Command("Exit", Command.SCREEN, 99);




    public final Command findWordInSurah = new Command("Find in Book...", Command.SCREEN, 10);
    public final Command jumpToSurah = new Command("Jump to Book", Command.SCREEN, 14);
    public final Command findWordInQuran = new Command("Find in All Books", Command.SCREEN, 11);
    public final Command showPreviousResults = new Command("Show Last Results", Command.SCREEN, 13);
    public final Command cmdSearchOpt = new Command("Search Options..", Command.SCREEN, 12);

    public final Command zoomIn = new Command("Zoom In", Command.SCREEN, 15);
    public final Command zoomOut = new Command("Zoom Out", Command.SCREEN, 16);

    public Command cmdHelp = new Command("Help", Command.HELP, 17);
    public final Command cmdTafsir = new Command("Science of Hadith", Command.SCREEN, 20);

    /**
     * Alert text shown for each command that has no action in this build.
     */
    private String strNotAvailable = "This feature is only available in HadithReader Pro (Advanced version)\n Download Pro from www.rdsoft.example/buy";



    public HadithReaderBukhari() {
        instance = this;
        this.mainscreen = null;
        Init();

   }

    /**
     * Runs from the constructor, so MainScreen exists before startApp. Only Index and Exit are
     * attached to the screen here.
     */
    private final void Init() {
        thisDisplay = Display.getDisplay(this);
        mainscreen = new MainScreen(thisDisplay, this);
        mainscreen.addCommand(showIndex);
        mainscreen.addCommand(exitMidlet);
        mainscreen.setCommandListener(this);
    }



    /**
     * Runs on every start or resume, showing MainScreen again and calling its startApp each time.
     */
    public final void startApp() {
        thisDisplay.setCurrent(mainscreen);
        mainscreen.startApp();
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {

    }


    /**
     * Exit is handled first and needs no screen; every other command is ignored while mainscreen
     * is null. Commands are matched by reference.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == exitMidlet) {

            try {
                // A MIDletStateChangeException from quitApp is swallowed, and the method returns
                // either way.
                quitApp();
            } catch (MIDletStateChangeException e) {
            }
            return;
        } else {
            if (mainscreen != null) {
                if (c == showIndex) {
                    mainscreen.showIndex();
                } else if (c == gotoStart) {
                    mainscreen.gotoStart();
                } else if (c == gotoEnd) {
                    mainscreen.gotoEnd();
                } else if (c == gotoBookmark) {
                    mainscreen.gotoBookmark();
                } else if (c == saveBookmark) {
                    mainscreen.saveBookmark();
                }

                else if (c == gotoVerse) {
                  mainscreen.gotoVerse();
                }

                else if (c == aboutMidlet) {
                    mainscreen.aboutMidlet();
                } else if (c == findWordInSurah) {
                  mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if (c == jumpToSurah)
        {
          mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if (c == findWordInQuran)
        {
          mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if (c == showPreviousResults)
        {
          mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if (c == cmdSearchOpt)
        {
          mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if(c == zoomIn)
        {
           mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if(c == zoomOut)
        {
           mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }else if(c == cmdTafsir)
        {
           mainscreen.showAlert(strNotAvailable, "Feature not available", 2);
        }
        else if(c == cmdHelp)
        {
           mainscreen.helpMidlet();
        }
        else if(c == openChap)
        {
           mainscreen.OpenChap();
        }



            }
        }

    }
    /**
     * destroyApp does nothing here. notifyDestroyed then tells the platform the MIDlet has ended,
     * and instance is cleared last.
     */
    public static void quitApp() throws MIDletStateChangeException {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
