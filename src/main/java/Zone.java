/*
 * Provides a clickable rectangular button at a shared fixed height. `check` records whether the
 * mouse is strictly inside it, and `draw` uses that stored status to choose the highlight colour.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Zone
{
    static final int w = 100;
    static final int h = 30;
    /**
     * Every zone shares this y, so only x separates the buttons.
     */
    static final int y = 180;

    int x;
    int status;
    String text;

    public Zone()
    {
        status = 0;
    }

    // Checks whether the mouse is over the zone.
    public int check(int mx, int my)
    {
        // Reset on every call, so moving the mouse off the zone clears the highlight.
        status = 0;
        if((mx > x) && (mx < x+w))
        {
            if((my > y) && (my < y+h))
            {
                if(status == 0)
                {
                    status = 1;
                }
            }
        }
        return status;
    }

    // Draws the zone.
    public void draw(Graphics g)
    {
        if(status == 1)
        {
            g.setColor(Color.yellow);
        }else{
            g.setColor(Color.green);
        }
        g.fillRect(x,y,w,h);
        g.setColor(Color.blue);
        g.drawString(text, x+10, y+20);
    }
}
