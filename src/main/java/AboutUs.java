/*
 * Draws a seven-entry About menu on a canvas and, when an entry is chosen, builds a read-only Form
 * with that entry's text and shows it. Keys and taps move a selector image, updating
 * selectedMenuItem (1 to 7) and selectorY together, and paint draws the selector at selectorY
 * beside the list drawn by DisplayMenuList. gotoMenuItem switches on selectedMenuItem, and each
 * Form it builds carries cmdOkay with this object as listener, so commandAction can bring the menu
 * back. Screen size, font height, font, selector image and Display all come from the MainScreen
 * passed to the constructor, so that screen must be set up first.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

public class AboutUs extends Canvas implements CommandListener {
    /**
     * Owner screen that supplies the sizes, fonts, selector image and the Display used to switch
     * screens.
     */
    private MainScreen mainDisp;
    /**
     * Form built by the latest gotoMenuItem call; each selection replaces it with a new one.
     */
    private Form frmAbout = null;


	/* Menu Settings */
    /**
     * total menu items
     */
    private final int menuItemsLimit = 7;

    /**
     * total menu items being shown
     */
    private String[] menuItems = {"About Us", "Legal Rights", "Earn $$", "Islamic Software", "Promotion", "Support", "Suggestions/Bugs"};
    /**
     * 1-based index of the selected menu item
     */
     private int selectedMenuItem = 1;


    /**
     * Top y of the selector image, kept in step with selectedMenuItem at one fontHeight per item.
     */
    private int selectorY = 0;

    /**
     * Top y coordinate of menu
     */
    private int screenTopY = 0;


    /**
     * Last drawn menu item bottom y coordinate
     */
    int lastY = 0;



    /**
     * Screen title
     */
    String screenTitle = null;

    /**
     * Screen height
     */
    int screen_height = 0;

    /**
     * Screen width
     */
    int screen_width = 0;

    /**
     * Title drawn centred in the top row; its pixel width is measured once in the constructor, so
     * a change of font needs a new measurement.
     */
    String aboutStr = "About Section";
    int aboutStr_width = 0;



    /* Menu Settings Ends*/

    private final Command cmdSelect = new Command("View", Command.SCREEN, 1);
    /**
     * cmdCancel sits on the menu canvas and returns to MainScreen, while cmdOkay is added to each
     * info Form and returns to this menu. Both are labelled Back, so commandAction tells them
     * apart by reference, not by label.
     */
    private final Command cmdCancel = new Command("Back", Command.BACK, 2);
    private final Command cmdOkay = new Command("Back", Command.BACK, 1);


    /**
     * Copies the screen size from mainDisp and places the list one font row plus one pixel below
     * the top, which leaves the first row for the title.
     */
    public AboutUs(MainScreen mainDisp)
    {
      this.mainDisp = mainDisp;
      this.screen_height = mainDisp.screen_height;
      this.screen_width = mainDisp.screen_width;

      this.screenTopY = mainDisp.fontHeight + 1;
      // Selector y for item 1. keyPressed and getCoordFromMenuItem repeat this expression, so
      // all copies must change together.
      this.selectorY = screenTopY + (mainDisp.fontHeight>>1) - 4;
      // lastY is the selector y for item 7, six rows below item 1. pointerPressed and
      // getMenuItemFromCoord use it as the lower bound of the tappable area. With fontHeight 12,
      // item 1's selector y is 13 + 6 - 4 = 15, and lastY is 15 + 72 = 87.
      this.lastY = (screenTopY + (mainDisp.fontHeight>>1) - 4) + (mainDisp.fontHeight * 6);



      /**
       * Center the aboutus text
       */
      aboutStr_width = mainDisp.hadithFont.stringWidth(aboutStr);


      // Select opens the highlighted entry and Back leaves the menu; this object handles both
      // commands, and later handles each Form's cmdOkay too.
      addCommand(cmdSelect);
      addCommand(cmdCancel);

      setCommandListener(this);
    }

    /**
     * Clears the whole screen to white and draws the numbered list in black with the current font.
     * It then switches to green and the hadith font for the centred title, and draws the selector
     * image last so it sits on top.
     */
    protected void paint(Graphics g1) {
         g1.setColor(0xffffff);
         g1.fillRect(0, 0, screen_width, screen_height);
         g1.setColor(0x0);


         DisplayMenuList(g1);


          g1.setColor(0x009910);

          g1.setFont(mainDisp.hadithFont);

          // Centres the title with x = (screen_width - width) / 2. For example, a 176-pixel screen
          // and a 100-pixel title give x 38.
          g1.drawString(aboutStr, ((screen_width-aboutStr_width)>>1), 0, 0);

          // Draw the selector hand
          g1.drawImage(mainDisp.imgSelector, 0, selectorY, Graphics.LEFT | Graphics.TOP);



  }







  public void commandAction(Command command, Displayable disp)
    {
		if(command == cmdCancel)
            mainDisp.mainDisplay.setCurrent(mainDisp);
		else if(command == cmdSelect)
		    gotoMenuItem();
		else if (command == cmdOkay) {
            // cmdOkay comes from an info Form; showing this canvas again returns to the menu with
            // the selection unchanged.
            mainDisp.mainDisplay.setCurrent(this);
        }

    }


  /**
   * Display all the menu items
   *
   * @param g1
   */
  private void DisplayMenuList(Graphics g1) {
    // Item i is drawn at screenTopY + i * fontHeight with its 1-based number. These rows line up
    // with the selector positions from getCoordFromMenuItem, each of which is offset by half a row
    // minus 4.
    int i = 0;
    int lineY = screenTopY;
    int xPos = 5;

    while (i < menuItemsLimit) {

      g1.drawString((i + 1) + ". " + menuItems[i], xPos, lineY, 0);
      lineY += mainDisp.fontHeight;
      i++;
    }
  }


   /**
    * Moves the selector for UP and DOWN and opens the selected entry for FIRE. Keys that match no
    * case do nothing.
    */
   public final void keyPressed(int key) {
    int gameAction = getGameAction(key);
    // Enter, return, star and pound open the item directly, ahead of any game action the device
    // maps to that key.
    if (key == '\n' || key == '\r' || key == Canvas.KEY_STAR || key == Canvas.KEY_POUND) {
      gotoMenuItem();
      return;
    }

    switch (gameAction) {
      case Canvas.DOWN:
        // DOWN stops at item 7. selectorY and selectedMenuItem move together, so the hand stays on
        // the chosen row.
        if (selectedMenuItem + 1 <= menuItemsLimit) {
          selectorY += mainDisp.fontHeight;
          selectedMenuItem++;
          repaint();
        }
        return;

      case Canvas.UP:
        // UP checks both the pixel position, against item 1's selector y, and the item number, so
        // neither can go above the first entry.
        if (selectorY - mainDisp.fontHeight >= screenTopY + (mainDisp.fontHeight>>1) - 4) {
          if (selectedMenuItem - 1 >= 1) {
            selectorY -= mainDisp.fontHeight;
            selectedMenuItem--;
            repaint();
          }
        }
        return;

      // FIRE opens the selected entry, the same as the Select command.
      case Canvas.FIRE:
      case Canvas.KEY_POUND:
      case Canvas.KEY_STAR:
        gotoMenuItem();
         return;

    }

  }

  /**
   * Holding UP or DOWN repeats the move. Other held keys do nothing, so a held FIRE does not open
   * several Forms.
   */
  public final void keyRepeated(int key) {
    int gameAction = getGameAction(key);
    if (gameAction == Canvas.UP || gameAction == Canvas.DOWN)
      keyPressed(key);
  }

   /**
    * Item n's selector y is item 1's plus (n - 1) * fontHeight. For example, item 3 with
    * fontHeight 12 and screenTopY 13 gives 15 + 24 = 39.
    */
   private int getCoordFromMenuItem(int menuItem) {
     int startY = screenTopY + (mainDisp.fontHeight>>1) - 4;
     startY += (menuItem - 1) * mainDisp.fontHeight;
    return (startY);
  }

  /**
   * Maps a tap's y to a menu number by stepping through rows fontHeight tall from y 0. Row 0 is
   * the title and row n holds item n. With fontHeight 12, y 30 falls in 24..36, so sLine ends at 3
   * and 2 is returned. A tap in the title row returns 0, which gotoMenuItem passes over, and a tap
   * below the seventh row returns 7.
   */
  private int getMenuItemFromCoord(int x, int y) {
    int tempY = 0;
    int sLine = 1;

    while (tempY <= lastY) {
      if (y >= tempY && y <= (tempY + mainDisp.fontHeight)) break;
      tempY += mainDisp.fontHeight;
      sLine++;
    }

    return Math.min(sLine-1, menuItemsLimit);
  }


    /**
     * Select the menu item under the pointer
     *
     * @param x
     * @param y
     */
    public void pointerPressed(int x, int y) {
       // Taps at y 0 or below lastY plus one row are ignored. A tap in the title row sets
       // selectedMenuItem to 0, which puts the selector one row above item 1 and makes Select do
       // nothing until a key or tap picks an entry.
       if (y > 0 && y < lastY + mainDisp.fontHeight) {
        selectedMenuItem = getMenuItemFromCoord(x, y);
        selectorY = getCoordFromMenuItem(selectedMenuItem);
        repaint();
      }
    }


    /**
     * Builds a fresh Form for the selected entry each time, adds cmdOkay and this listener, and
     * shows it. A selectedMenuItem outside 1 to 7 shows nothing.
     */
    private final void gotoMenuItem() {
        switch(selectedMenuItem)
        {
            case 1:
                // If the icon cannot be loaded, the IOException is dropped and iconImage stays
                // null, so the ImageItem shows only its label.
                Image iconImage = null;
                try
                {
                 iconImage = Image.createImage("/images/icon.png");
                } catch(IOException e)
                {
                
                }
                 frmAbout = new Form("About Hadith Reader Basic");

                ImageItem imgItem = new ImageItem("\u00a9 www.rdsoft.example", iconImage, ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER | ImageItem.LAYOUT_CENTER , "" ); 


                 // Reads the version string and MainScreen.expiryDate at the moment the entry is
                 // opened, not when the menu is built.
                 StringBuffer buffer = new StringBuffer().append("Hadith Reader Basic v").append(mainDisp.strVersion).append("\n");
                 buffer.append("Sahih Bukhari's English Translation by M.Mohsin Khan\n");
                 buffer.append("All rights reserved. Property of www.rdsoft.example\n");
                 buffer.append("This copy expires on: ").append(MainScreen.expiryDate);




                 String aboutText = buffer.toString();
                 // Both address fields are uneditable. Each maximum size (22 and 27) must be at
                 // least the length of its text, or the TextField constructor throws
                 // IllegalArgumentException.
                 TextField contactAdd = new TextField("Email:", "reader@rdsoft.example", 22, TextField.EMAILADDR | TextField.UNEDITABLE);
                 TextField webAdd = new TextField("URL:", "www.rdsoft.example/", 27, TextField.URL | TextField.UNEDITABLE);
                 frmAbout.append(imgItem);
                 frmAbout.append(aboutText);
                 frmAbout.append(contactAdd);
                 frmAbout.append(webAdd);


                 // Pressing cmdOkay on this Form reaches commandAction, which shows the menu
                 // canvas again.
                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);
             break;

            case 2: 
                frmAbout = new Form("Legal Rights");
                String legalRights = "rdsoft.example reserves ALL rights to this software.\n\nBy using this software you agree to abide by the End User Lisense Agreement (EULA).\n\nYou may distribute this software as is to others for free only.\n\nFor more information please write to: support@rdsoft.example";
                frmAbout.append(legalRights);

                
                 frmAbout.addCommand(cmdOkay);


                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);


            break;


            case 3:
                frmAbout = new Form("Earn $$");
                String retailers = "Become a Retailer!\n-------\nIf you are interested in becoming a rdsoft.example reseller in your country, write to us at support@rdsoft.example with details about your company or website, the products you're interested in, the country & cities you'll wish to sell our products in, and your sales forecast for each product. We will go through the request and get back to you shortly.\n\n\n";
                String affiliates = "Become an Affiliate!\n-------\nIf you are interested in earning some quick $$ and wouldn't mind promoting our products on your website, write to us at support@rdsoft.example with details about your website/company and the average volume of visitors you receive per week and we'll provide you with more details. Your request will be considered and you'll receive a response shortly thereafter.\n";
                frmAbout.append(retailers);
                frmAbout.append(affiliates);

                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);

            break;

            case 4:
                frmAbout = new Form("More Islamic Software");
                String buyHadithReader = "Do you enjoy using Hadith Reader Basic? Would you like to get the Pro version which has all the volumes and more features, such as searching, zooming, stylus support etc? Would also like to read the Quran Reader on your mobile phone to read and search the Quran in different languages? To find out more about these softwares, goto:";
          
                // The maximum size of 30 must also cover the URL's length for the constructor to
                // accept it.
                TextField hadithWeb = new TextField("URL:", "www.rdsoft.example/buy", 30, TextField.URL | TextField.UNEDITABLE);


                String buyHadith2 = "With Quran Reader Pro, you can read and search through all the chapters of the Noble book on your mobile phone!";


                frmAbout.append(buyHadithReader);
                frmAbout.append(hadithWeb);
                frmAbout.append(buyHadith2);


                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);

                break;


            case 5:
                frmAbout = new Form("Promote rdsoft.example");
                String promo = "Promote Hadith Reader and other great products available at www.rdsoft.example by telling your friends and family about them. You can use the 'Tell a Friend' feature from the main Menu to send a SMS message to a friend about Hadith Reader. Also please distribute Hadith Reader Basic for free to others to earn Ajr inshAllah";

                frmAbout.append(promo);

                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);

            break;

            case 6:
                frmAbout = new Form("Support rdsoft.example");
                String supportStr = "There are two ways in which you can support rdsoft.example:\n1. If you can afford to do so, buy the Pro version for 23$ only.\n2. Please make sincere dua for the rdsoft.example team and remember us in your prayers.";

                frmAbout.append(supportStr);

                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);

            break;

            case 7:
                frmAbout = new Form("Suggestions");
                String suggestionStr = "If you have any suggestions or would like to report a bug, please send an email to support@rdsoft.example";

                frmAbout.append(suggestionStr);

                 frmAbout.addCommand(cmdOkay);
                 frmAbout.setCommandListener(this);

                 mainDisp.mainDisplay.setCurrent(frmAbout);

            break;
            
        }

    }



}
