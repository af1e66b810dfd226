/*
 * Plays Deal headlessly by calling its mouse handlers with synthetic events and painting it into
 * an off-screen image through a Graphics wrapper that records every string drawn. The tests then
 * check three things: pixel colours, the recorded strings, and fields such as gamestate, offer and
 * dealt. The helpers build on each other: holding finds a box by amount, open clicks it, round
 * opens boxes in amount order, press clicks a button and play chains these through six rounds. The
 * shared deal and text fields are the only state, and paint resets text each time.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

// Plays Deal headless: mouse events in, painted into an image, with the strings it draws kept.
public class DealTest
{
    /**
     * Replaced by play and partway through some tests; every helper reads this field, so each acts
     * on the newest game.
     */
    Deal deal = new Deal();
    /**
     * Holds only the strings from the latest paint, and round and press both end with a paint.
     */
    List<String> text = new ArrayList<>();

    BufferedImage paint()
    {
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        text.clear();
        // The override records each string and still calls super, so the text also reaches the
        // image.
        deal.paint(new DebugGraphics(img.createGraphics())
        {
            public void drawString(String s, int x, int y)
            {
                text.add(s);
                super.drawString(s, x, y);
            }
        });
        return img;
    }

    void click(int x, int y)
    {
        // The listener is called directly with click count 1, at time 0 and with no modifiers, so
        // no event queue or visible window is needed.
        deal.mouseClicked(new MouseEvent(deal, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    void move(int x, int y)
    {
        deal.mouseMoved(new MouseEvent(deal, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
    }

    /**
     * Returns the first box whose amount matches, or fails the test with that amount as the
     * message.
     */
    Redbox holding(int value)
    {
        for(Redbox b : deal.box)
        {
            if(b.value == value)
            {
                return b;
            }
        }
        throw new AssertionError(value);
    }

    void open(int value)
    {
        Redbox b = holding(value);
        // Aims 24 pixels right and down from the box's corner, a point these tests treat as inside
        // the box.
        click(b.x+24, b.y+24);
    }

    // Opens closed boxes, largest (or smallest) amounts first, until the banker calls.
    void round(boolean largest)
    {
        // With largest set, i=0 picks money[21], then money[20], and so on. The player's box and
        // open boxes are skipped but still use up an index.
        for(int i=0;deal.gamestate==1;i++)
        {
            Redbox b = holding(deal.money[largest ? 21-i : i]);
            if((b.open == 0) && (b.player == 0))
            {
                open(b.value);
            }
        }
        paint();
    }

    void press(int button)
    {
        // Button 0 deals and button 1 plays on. Button 2 is pressed once dealt is no longer -1,
        // when Continue is shown.
        click(deal.button[button].x+50, 195);
        paint();
    }

    // Plays a whole game keeping the box that holds mine, dealing in round dealat (-1: never).
    void play(int mine, boolean largest, int dealat)
    {
        deal = new Deal();
        // The first click leaves the title screen, and the first box clicked then becomes the
        // player's.
        click(1, 1);
        open(mine);
        // After six rounds and presses the game reaches the result screen (gamestate 3).
        for(int r=0;r<6;r++)
        {
            round(largest);
            press(r == dealat ? 0 : (deal.dealt == -1 ? 1 : 2));
        }
    }

    static int rgb(BufferedImage img, int x, int y)
    {
        // For TYPE_INT_RGB, getRGB sets the alpha byte to 0xff, so the mask leaves plain 0xRRGGBB
        // values to compare.
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    void titleScreen()
    {
        BufferedImage img = paint();
        assertTrue(text.containsAll(List.of("?", "Deal?", "Choose your box and see if you can",
            "beat the banker!", "Click to play!!", Deal.version)));
        assertEquals(0xa0a0a0, rgb(img, deal.mysterybox.x+5, deal.mysterybox.y+5));
    }

    @Test
    void clickStartsGameWithShuffledBoard()
    {
        click(300, 300);
        BufferedImage img = paint();
        // Sorted box values equal to money proves the board is a permutation of it, with money in
        // ascending order.
        int[] values = new int[22];
        for(int i=0;i<22;i++)
        {
            values[i] = deal.box[i].value;
        }
        Arrays.sort(values);
        assertArrayEquals(deal.money, values);
        assertTrue(text.containsAll(List.of("1", "22", "1p", "£750", "£1000", "£250000", "Round : 1", "Box 0 of 5",
            "Recent Offer: 0p", "Highest Offer: 0p", "Choose your box!")));
        assertEquals(0x0000ff, rgb(img, 5, 90));
        assertEquals(0xff0000, rgb(img, 545, 90));
        assertEquals(0xe03030, rgb(img, deal.box[21].x+5, deal.box[21].y+5));
    }

    @Test
    void boxUnderMouseHighlightsAndFirstClickedIsPlayers()
    {
        click(1, 1);
        Redbox b = deal.box[7];
        move(b.x+10, b.y+10);
        assertEquals(0xffff00, rgb(paint(), b.x+1, b.y+1));
        click(b.x+10, b.y+10);
        assertEquals(7, deal.playerbox);
        assertEquals(0x00ff00, rgb(paint(), b.x+1, b.y+1));
        assertFalse(text.contains("Choose your box!"));
    }

    @Test
    void openingBoxesGreysAmountsUntilBankerCalls()
    {
        click(1, 1);
        open(1);
        // n=1 opens money[21], which is greyed in the right column at y 90+10*20=290; n=5 reaches
        // money[17] at y 210.
        for(int n=1;n<=5;n++)
        {
            Redbox b = holding(deal.money[22-n]);
            open(b.value);
            BufferedImage img = paint();
            assertEquals(0xa0a0a0, rgb(img, b.x+5, b.y+5));
            assertEquals(0x808080, rgb(img, 545, 90+(11-n)*20));
            // The fifth opening ends the round, so the offer text replaces "Box 5 of 5".
            assertTrue(text.contains(n < 5 ? "Box "+n+" of 5" : "The Banker offers £2000 for your box."));
        }
        assertEquals(2, deal.gamestate);
    }

    @Test
    void bankerOffersAThirdOfTheWayToTheAverageRoundedUp()
    {
        click(1, 1);
        open(1);
        round(true);
        // (5566661/17-1)/3+1 is 109150p: rounded up to £2000, not to the nearest £1000.
        assertEquals(200000, deal.offer);
        // Hovering turns No Deal yellow while Deal keeps green.
        move(deal.button[1].x+50, 195);
        BufferedImage img = paint();
        assertTrue(text.containsAll(List.of("Recent Offer: £2000", "Highest Offer: £2000", "Deal!", "No Deal!")));
        assertEquals(0xffff00, rgb(img, deal.button[1].x+2, 182));
        assertEquals(0x00ff00, rgb(img, deal.button[0].x+2, 182));
    }

    @Test
    void smallOffersStayExactAndShowInPence()
    {
        click(1, 1);
        open(1);
        round(true);
        press(1);
        round(true);
        // The offer is kept in pence: 25397 is shown truncated to £253.
        assertEquals(25397, deal.offer);
        assertTrue(text.contains("The Banker offers £253 for your box."));
        // Three more No Deal rounds bring the offer down to 44p, while the highest offer stays at
        // £2000 from round 1.
        for(int r=0;r<3;r++)
        {
            press(1);
            round(true);
        }
        paint();
        assertTrue(text.containsAll(List.of("The Banker offers 44p for your box.", "Recent Offer: 44p",
            "Highest Offer: £2000")));
    }

    @Test
    void noDealGoesOnAndDealShowsOnlyContinue()
    {
        click(1, 1);
        open(1);
        round(true);
        press(1);
        assertEquals(1, deal.gamestate);
        assertTrue(text.containsAll(List.of("Round : 2", "Box 0 of 3")));
        round(true);
        press(0);
        // dealt records the accepted offer in pence.
        assertEquals(25397, deal.dealt);
        round(true);
        assertTrue(text.containsAll(List.of("Dealt at £253", "Continue..",
            "It looks like you may have dealt the right time..")));
        assertFalse(text.contains("Deal!"));

        // The reverse case: the own box holds the top amount, the smallest amounts are opened
        // first, and the player deals in round 1.
        deal = new Deal();
        click(1, 1);
        open(25000000);
        round(false);
        press(0);
        round(false);
        assertTrue(text.containsAll(List.of("Continue..", "Could you have dealt too soon perhaps?")));
    }

    @Test
    void resultThenTitleThenFreshGame()
    {
        play(25000000, false, -1);
        assertEquals(3, deal.gamestate);
        assertTrue(text.containsAll(List.of("Your box contains : £250000", "You did the right thing by playing on!")));
        // One click on the result screen returns to the title, and a second click starts a fully
        // reset game.
        click(1, 1);
        assertEquals(0, deal.gamestate);
        click(1, 1);
        paint();
        assertEquals(-1, deal.playerbox);
        assertEquals(0, deal.cround);
        assertArrayEquals(deal.money, deal.showmoney);
        assertTrue(Arrays.stream(deal.box).allMatch(b -> (b.open == 0) && (b.player == 0)));
        assertTrue(text.containsAll(List.of("Round : 1", "Choose your box!")));
    }

    @Test
    void verdicts()
    {
        // The four verdicts come from own box 1p or 10p (no deal), and top amount or 1p (deal in
        // round 1).
        play(1, true, -1);
        assertTrue(text.containsAll(List.of("Your box contains : 1p", "We have a new member of the 1p club!")));
        play(10, true, -1);
        assertTrue(text.contains("You should have dealt earlier..."));
        play(25000000, true, 0);
        assertTrue(text.contains("You should not have been so quick to deal..."));
        play(1, true, 0);
        assertTrue(text.contains("You sold your box for more than it was worth!"));
    }

    @Test
    void ownBoxAndOpenBoxIgnoreClicks()
    {
        click(1, 1);
        // Box 1 becomes the player's and box 10 is opened; the later clicks on either change
        // nothing, so count stays 1.
        open(1);
        open(10);
        open(1);
        open(10);
        assertEquals(1, deal.count);
        assertEquals(1, holding(1).player);
        assertEquals(0, holding(1).open);
    }
}
