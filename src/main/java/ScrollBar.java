import javax.microedition.lcdui.Graphics;

/**
 * Vertical page indicator at the right screen edge. Its position is tracked in pages, not pixels.
 */
public final class ScrollBar {

    /* x coord of container box */
    private int container_x; 
    /* y coord of container box */
    private int container_y;
    /* Thickness of container box */
    private int container_width;
    /* height of container box */
    private int container_height;


    /* Starting y coord of bar */
    private int thumb_y;

    /* Height of bar */
    private int thumb_height;

    /* Usable track height for the bar */
    private int track_height;

    /* Number of pages corresponding to no. of verses / lines */
    private int page_count;
    /* Height of the bar per page */
    private int bar_height;

    /* Determines which page user is currently on. */
    private int curr_page;

    /* Screen specific values */
    private int screen_height;

    private int screen_width;


  public ScrollBar(int w, int h) {
    screen_width = w;
    screen_height = h;
    // Thumb width grows with the screen: 6, 8 or 10 pixels.
    if(screen_width <= 128)
        container_width = 6;
    else if(screen_width >= 350)
       container_width = 10;
    else
        container_width = 8;

    container_height = screen_height - 1;
    container_x = screen_width - container_width;
    container_y = 0;
    track_height = screen_height-8;
  }


    public void Initialize(int pages) {
        InitializeScrollBar(pages);
    }






     private void InitializeScrollBar(int pages)
     {
         try
         {

          // Zero pages is drawn as one, so the divisions here and in DrawBar never divide by zero.
          page_count = pages < 1 ? 1 : pages;
          bar_height = container_height / page_count;
          curr_page = 1;
          thumb_y = 0;

          thumb_height = 8+((screen_height-8) / page_count);
         }catch(Exception e)
         {

         }
     }

     public int getWidth() {
         return container_width;
     }

    public final void Repaint(Graphics g) {
      DrawBar(g);
    }

    public final void ScrollNext() {
     if (curr_page + 1 > page_count) {
       return;
     }
     curr_page++;

    }

    public final void ScrollToPage(int pageNum) {
         // Page numbers above page_count are ignored.
         if (pageNum > page_count) {
           return;
         }
         curr_page = pageNum;
    }


    public final void ScrollPrev() {
      if (curr_page - 1 <= 0) {
         return;
      }

      curr_page--;

    }


    public final void ResetBar(boolean redraw) {
     curr_page = 1;

    }

    /**
     * Uses thumb_y and thumb_height from the last DrawBar, so results lag any page change until
     * the next paint.
     */
    public boolean isScrollBarDragged(int curr_x, int curr_y)
    {
      if(curr_x >= container_x)
      {
        if(curr_y >= thumb_y && curr_y <= thumb_y + thumb_height)
        {
          return true;
        }
      }
        return false;
    }

    public boolean isScrollContainerHit(int curr_x, int curr_y)
    {
      if(curr_x >= container_x)
      {
          return true;
      }
      return false;

    }



    public int getPageFromCoord(int y) {
        if(page_count == 1) return 1;

        if(y >= screen_height)
        {
          return page_count;
        }

        if(y <= 0)
        {
          return 1;
        }

        // A tap on the thumb keeps the current page, so starting a drag does not jump.
        if((y >= thumb_y && y <= thumb_y + thumb_height) || y >= screen_height)
        {
          return curr_page;
        }

        // Maps a tap to a page: y 100 with 10 pages and track_height 200 gives page 6.
        int page = ((y * page_count)/track_height) + 1;

        if(page > page_count) page = page_count;
        return page;
        
    }



    private void DrawBar(Graphics g)      {

        g.setColor(0xFFFFFF);
        g.fillRect(container_x, container_y, container_width-1, container_height);

         g.setColor(0x000000);
        g.drawRect(container_x, container_y, container_width-1, container_height);

        //fill currentPage
        thumb_height = track_height/page_count + 8;

        // The thumb is the track share per page plus 8 pixels tall. With screen_height 208 and 10
        // pages, track_height is 200 and the thumb is 28. Page 4 starts at 3 * 200 / 10 = 60.
        if(curr_page - 1 <= 0)
        {
            thumb_y = 0;
        } else
       {
         thumb_y = ((curr_page - 1) * track_height)/page_count;

       }

       // On page 10, 180 + 28 passes container_height 207, so the thumb is cut to 27.
       if(thumb_y + thumb_height > container_height)
       {
          thumb_height = container_height - thumb_y;
       }

        g.drawRect(container_x, thumb_y, container_width, thumb_height);

        g.setColor(0xCCCCCC);
        g.fillRect(container_x+1, thumb_y+1, container_width-2, thumb_height-1);

        g.setColor(0x0);
        int mid_y = thumb_y+(thumb_height>>1);

        g.drawLine(container_x+2, mid_y, container_x + container_width - 3 , mid_y);
        // The two extra grip lines appear only when the thumb is tall enough to hold them inside
        // its border.
        if(mid_y-2 > thumb_y + 1)
        {
            g.drawLine(container_x+2, mid_y-2, container_x + container_width - 3 , mid_y-2);
            g.drawLine(container_x+2, mid_y+2, container_x + container_width - 3 , mid_y+2);
        }

    }

}
