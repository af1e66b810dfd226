import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

public class Redbox
{
    // General Definitions.
    private static final boolean debug = false;
    static final int w = 48;
    static final int h = 48;
    int highlight;
    int open;
    int no;
    int value;
    int x;
    int y;
    int player;
    /**
     * Shared by all boxes. Loaded by the first constructor that succeeds.
     */
    private static Image sprite[] = new Image[2];       // Array for sprites.
    private static boolean gfxloaded = false;           // Flag for determining if sprites already loaded.
    final Font fs = new Font("Arial", Font.BOLD, 16);   // Font used for text.

    // Constructor.
    public Redbox()
    {
        // Load sprites.
        if(gfxloaded == false)
        {
            // If loading fails, gfxloaded stays false, so every new Redbox tries again. Resources
            // are looked up relative to the class's package.
            try
            {
                URL url = this.getClass().getResource("gfx/unopened.png");
                sprite[0] = ImageIO.read(url);
                url = this.getClass().getResource("gfx/opened.png");
                sprite[1] = ImageIO.read(url);
                gfxloaded = true;
            }catch (Exception e){
                System.out.println("Problem loading the red box sprites...");
                System.out.println(e);
            }
        }
    }

    // Checks whether the mouse is over the box.
    public int check(int mx, int my)
    {
        // Strict comparisons: a point on the box's edge does not count as inside.
        if((mx > x) && (mx < x+w))
        {
            if((my > y) && (my < y+h))
            {
                return 1;
            }
        }
        return 0;
    }

    // Draws the box.
    public void draw(Graphics g)
    {
        if(open == 0)                           // If still closed...
        {
            if(highlight == 1)
            {
                g.setColor(Color.yellow);
                g.fillRect(x,y,w,h);
            }
            // Drawn after the highlight so the player's box stays green even under the mouse.
            if(player == 1)
            {
                g.setColor(Color.green);
                g.fillRect(x,y,w,h);
            }
            g.drawImage(sprite[0], x, y, null);
        }else{
            g.drawImage(sprite[1], x, y, null);
        }
        g.setFont(fs);                          // Adds label.
        g.setColor(Color.black);
        if(no == -1)                            // If "no" is minus one, then draw the question mark.
        {
            g.drawString("?", x+19, y+38);
        }else{
            // Two-digit numbers start 4 px further left to stay roughly centred in the 48 px box.
            if(no < 10)                         // Otherwise draw the number.
            {
                g.drawString(Integer.toString(no), x+19, y+38);
            }else{
                g.drawString(Integer.toString(no), x+15, y+38);
            }
        }
    }
}
