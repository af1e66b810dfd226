/*
 * Runs a box-opening game against a banker in a fixed 640x480 Swing panel. The 22 money amounts,
 * held in pence, are shuffled into numbered boxes. The player picks one box, then opens the others
 * in rounds. After each round an offer is worked out from the amounts still unopened and shown
 * with Deal and No Deal buttons. The final screen reveals the player's box. The mouse handlers
 * move `gamestate` through title (0), choosing (1), offer (2) and result (3). A background thread
 * repaints about 30 times a second, and `paint` reads that state and also writes `offer` and
 * `highest`.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The panel is its own mouse and key listener; the key handlers do nothing.
 */
public class Deal extends JPanel implements MouseListener, MouseMotionListener, KeyListener
{
	// Paint directly without clearing first.
	public void update(Graphics g)
	{
		// Skipping the clear is harmless because `paint` fills the whole screen black in every
		// game state.
		paint(g);
	}

    // General definitions.
    static final int swidth = 640;
    static final int sheight = 480;
    public static final int fps = 30;
    /**
     * Integer division makes this 33 ms, so frames come slightly faster than 30 per second.
     */
    public static int fpsdelay = (1000/fps);
    static final int debug = 0;
    static final String title = "Deal?";
    static final String version = "Version 0.1c (22/12/2020))";
    /**
     * Text rows for the title screen; a row's index also sets its vertical position.
     */
    String[] line = new String[30];

    // Classes
    Redbox[] box = new Redbox[22];
    /**
     * Decorative box drawn on the title screen.
     */
    Redbox mysterybox;
    /**
     * Index 0 is Deal, 1 is No Deal and 2 is Continue; all of them share Zone's fixed y.
     */
    Zone[] button = new Zone[3];

    // Redboxes
    int playerbox;          // User's box.
    /**
     * This and the other money fields hold pence; `dealt` is -1 while no deal has been taken.
     */
    int offer;              // Banker's offer
    int highest;            // Highest offer so far.
    int dealt;              // If dealt, what they dealt at.
    int count;              // Number of boxes opened in this round.
    int cround;             // Current round.
    /**
     * Starts at 0, the title screen, by default.
     */
    int gamestate;          // State of the game.
    Random rand = new Random();
    int loop = 0;

    // Values of Redboxes
    final int [] round = {5, 3, 3, 3, 3, 3, 1, 1};
    /**
     * Ascending and distinct amounts in pence, one per box; the order also fixes which amounts
     * appear in each side column.
     */
    final int [] money = {1, 10, 50, 100, 500, 1000, 5000, 10000, 25000, 50000,
        75000, 100000, 300000, 500000, 1000000, 1500000, 2000000, 3500000,
        5000000, 7500000, 10000000, 25000000};
    /**
     * Shuffled copy of `money`; entry i becomes box i's value.
     */
    int [] boxmoney = new int [22];
    /**
     * Unshuffled copy in `money` order; an entry drops to 0 when the box holding that amount is
     * opened, and since the smallest amount is 1, zero always means "gone".
     */
    int [] showmoney = new int [22];

    // Other
    FontMetrics fmetric;
    final Font fs = new Font("Arial", Font.BOLD, 16);
    final Font fb = new Font("Arial", Font.BOLD, 18);
    final Font fm = new Font("Arial", Font.BOLD, 30);

    /**
     * Builds the buttons, lays out the boxes and listeners, and starts the repaint thread.
     */
    public Deal() {

        // Run.
        setFocusable(true);
        // Focus is requested so the panel can receive key events.
        requestFocus();
        setPreferredSize(new Dimension(swidth, sheight));

        // Set up.
        for(int i=0;i<button.length;i++)
        {
            button[i] = new Zone();
        }
        button[0].text = "Deal!";
        button[1].text = "No Deal!";
        button[2].text = "Continue..";

        for(int i=0;i<box.length;i++)
        {
            box[i] = new Redbox();
            box[i].no = i+1;
        }
        // The rows hold 6, 8 and 8 boxes, covering all 22; the short top row starts further right.
        for(int i=0;i<6;i++)
        {
            box[i].y = 260;
            // For example, box index 5 lands at x = 140 + 5*60 = 440.
            box[i].x = 140+i*60;
        }
        for(int i=0;i<8;i++)
        {
            box[6+i].y = 320;
            box[6+i].x = 80+i*60;
        }
        for(int i=0;i<8;i++)
        {
            box[14+i].y = 380;
            box[14+i].x = 80+i*60;
        }

        mysterybox = new Redbox();
        mysterybox.open = 1;
        mysterybox.value = 0;
        mysterybox.no = -1;
        // The box is centred: (640-48)/2 = 296 and (480-48)/2 = 216.
        mysterybox.x = (swidth-Redbox.w)/2;
        mysterybox.y = (sheight-Redbox.h)/2;

        // Add input listeners.
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);

        // Set up thread.
        new Thread(){
            // Never exits; it only asks Swing to repaint, and the actual drawing happens in
            // `paint`.
            public void run(){
                while(true){
                    repaint();
                    try{
                        Thread.sleep(fpsdelay);
                    }catch(InterruptedException ie){}
                }
            }
        }.start();
    }

    public static void main(String[] args) {
        // Create window to put our game in.
        JFrame window = new JFrame(title);
        window.setResizable(false);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setContentPane(new Deal());
        window.pack();
        window.setVisible(true);
    }

	/**
	 * Resets all per-game state; it must run before state 1, because `paint` and the click handler
	 * read box values and `showmoney`.
	 */
	public void startgame()
	{
		playerbox = -1;
		offer = 0;
		dealt = -1;
		highest = 0;
		cround = 0;
		count = 0;
		// Copies are used so that `money` stays unchanged as the display-order reference.
		boxmoney = Arrays.copyOf(money, money.length);
		showmoney = Arrays.copyOf(money, money.length);

        // Shuffle the amounts of money in the box.
        for(int i=0;i<200;i++)
        {
            // Runs 200 random swaps; if both indices coincide, that pass changes nothing.
            int first = rand.nextInt(money.length);
            int second = rand.nextInt(money.length);
            int temp = boxmoney[first];
            boxmoney[first] = boxmoney[second];
            boxmoney[second] = temp;
        }

        // Assign to boxes.
        for(int i=0;i<money.length;i++)
        {
            box[i].open = 0;
            box[i].player = 0;
            box[i].value = boxmoney[i];
        }
	}

    public void paint(Graphics g) {

        // Screen border.
        g.setColor(Color.yellow);
        g.drawRect(0, 0, swidth-1, sheight-1);
        // States 1 to 3 draw the board first, and any panel for the state is laid over it.
        if(gamestate > 0)
        {
            g.setColor(Color.black);
            g.fillRect(0, 0, swidth, sheight);

            // Values right on sides of screen.
            g.setFont(fs);
            // Eleven rows per side: the left column shows `money[0..10]`, the right
            // `money[11..21]`, with row i at y = 86 + i*20.
            for(int i=0;i<11;i++)
            {
                // Left column.
                if(showmoney[i] != 0)
                {
                    g.setColor(Color.blue);
                    g.fillRect(0,86+i*20,100,15);
                    g.setColor(Color.white);
                    // Amounts under 100 show as pence, others as whole pounds (truncated), e.g. 50
                    // gives "50p" and 7500 gives "£75".
                    if(money[i] < 100)
                    {
                        g.drawString(Integer.toString(money[i])+"p",10,100+i*20);
                    }else{
                        g.drawString("£"+(money[i]/100),10,100+i*20);
                    }
                }else{
                    g.setColor(Color.gray);
                    g.fillRect(0,86+i*20,100,15);
                }

                // Right column.
                if(showmoney[i+11] != 0)
                {
                    g.setColor(Color.red);
                    g.fillRect(540,86+i*20,100,15);
                    g.setColor(Color.white);
                    if((money[i+11] < 100) && (showmoney[i+11] != 0))
                    {
                        g.drawString(Integer.toString(money[i+11])+"p",550,100+i*20);
                    }else{
                        g.drawString("£"+(money[i+11]/100),550,100+i*20);
                    }
                }else{
                    g.setColor(Color.gray);
                    g.fillRect(540,86+i*20,100,15);
                }
            }

            // Boxes.
            for(int i=0;i<box.length;i++)
            {
                box[i].draw(g);
            }

            // Round - count info.
            g.setColor(Color.yellow);
            g.setFont(fs);
            g.drawString("Round : " + (cround+1), 10, 20);
            // `count` resets to 0 only when the next round begins.
            g.drawString("Box "+count+" of "+round[cround], 10, 40);

            // Recent offer.
            if(offer<100)
            {
                g.drawString("Recent Offer: " + offer + "p", 300, 20);
            }else{
                g.drawString("Recent Offer: £" + (offer/100), 300, 20);
            }

            // Highest offer.
            if(highest<100)
            {
                g.drawString("Highest Offer: " + highest + "p", 300, 40);
            }else{
                g.drawString("Highest Offer: £" + (highest/100), 300, 40);
            }

            // If dealt, show amount they dealt for here.
            if(dealt > -1)
            {
                if(dealt<100)
                {
                    g.drawString("Dealt at " + dealt + "p", 10, 60);
                }else{
                    g.drawString("Dealt at £" + (dealt/100), 10, 60);
                }
            }

            // Initial instruction.
            if(playerbox == -1)
            {
                g.setColor(Color.black);
                g.fillRect(120,80,400,140);
                g.setColor(Color.yellow);
                g.drawRect(120,80,400,140);
                g.drawString("Choose your box!",130,100);
            }
        }
        // State 1 needs nothing beyond the board.
        switch(gamestate)
        {

            // Title and instructions.
            case 0:
                // Blanking every row means `drawString` never gets null for the rows not set
                // below.
                Arrays.fill(line, "");
                g.setFont(fb);
                fmetric = g.getFontMetrics(fb);
                g.setColor(Color.black);
                g.fillRect(0, 0, swidth, sheight);
                mysterybox.draw(g);
                line[0] = title;
                line[2] = "Choose your box and see if you can";
                line[3] = "beat the banker!";
                line[18] = "Click to play!!";
                for(int i=0;i<line.length;i++)
                {
                    if((i==0)||(i==18))
                    {
                        g.setFont(fm);
                        fmetric = g.getFontMetrics(fm);
                    }else{
                        g.setFont(fs);
                        fmetric = g.getFontMetrics(fs);
                    }
                    g.setColor(Color.black);
                    // A black copy 2 px right and down forms a drop shadow under the coloured
                    // text.
                    g.drawString(line[i],2+(swidth-fmetric.stringWidth(line[i]))/2,62+i*18);
                    // Rows 0 to 6 and 18 onward are yellow; the rows in between are white.
                    if((i<7)||(i>=18))
                    {
                        g.setColor(Color.yellow);
                    }else{
                        g.setColor(Color.white);
                    }
                    g.drawString(line[i],(swidth-fmetric.stringWidth(line[i]))/2,60+i*18);
                }
            break;

            // Banker's offer and deal buttons.
            case 2:
                int total = 0;
                int itot = 0;
                // Starting at the largest amount lets any remaining value replace it.
                int smallest = money[21];
                g.setColor(Color.black);
                g.fillRect(120,80,400,140);
                g.setColor(Color.yellow);
                g.drawRect(120,80,400,140);
                // Once a deal is taken, only Continue is offered for the remaining rounds.
                if(dealt == -1)
                {
                    button[0].x = 130;
                    button[0].draw(g);
                    button[1].x = 310;
                    button[1].draw(g);
                }else{
                    button[2].x = 130;
                    button[2].draw(g);
                }

                // Work out offer.
                offer = 0;
                // `itot` counts the remaining amounts and is at least 1 here, because the player's
                // box is never opened.
                for(int i=0;i<showmoney.length;i++)
                {
                    total = total + showmoney[i];
                    if(showmoney[i]>0)
                    {
                        itot++;
                        if(showmoney[i]<smallest)
                        {
                            smallest = showmoney[i];
                        }
                    }
                }

                // Offer is a third of the way from the smallest to the average; above £1000 it is rounded up to whole £1000s.
                int offer_tmp = (((total/itot)-smallest)/3)+smallest;
                if(offer_tmp > 100000)
                {
                    // The offer steps up in 100000 until it reaches `offer_tmp`; an exact multiple
                    // is kept unchanged.
                    do
                    {
                        offer = offer + 100000;
                    }
                    while(offer < offer_tmp);
                }else{
                    offer = offer_tmp;
                }

                g.setColor(Color.yellow);
                if(offer<100)
                {
                    g.drawString("The Banker offers " + offer + "p for your box.",130,100);
                }else{
                    g.drawString("The Banker offers £" + (offer/100) + " for your box.",130,100);
                }
                // Compares the earlier deal with the offer the player would have got now.
                if(dealt != -1)
                {
                    if(dealt<offer)
                    {
                        g.drawString("Could you have dealt too soon perhaps?",130,120);
                    }
                    if(dealt>offer)
                    {
                        g.drawString("It looks like you may have dealt the right time..",130,120);
                    }
                }

                // Update so don't have to wait for mouse over.
                if(offer>highest)
                {
                    highest = offer;
                }
            break;

            // Result.
            case 3:
                // `playerbox` is set by now, because boxes only get opened, and rounds only
                // advance, after a box has been chosen.
                int result = box[playerbox].value;
                g.setColor(Color.black);
                g.fillRect(120,80,400,140);
                g.setColor(Color.yellow);
                g.drawRect(120,80,400,140);
                button[2].x = 130;
                button[2].draw(g);
                g.setColor(Color.yellow);
                if(result<100)
                {
                    g.drawString("Your box contains : "+result+"p",130,100);
                }else{
                    g.drawString("Your box contains : £"+(result/100),130,100);
                }

                // Output information based on results.
                if(dealt != -1)
                {
                    if(dealt<result)
                    {
                        g.drawString("You should not have been so quick to deal...",130,120);
                    }
                    if(dealt>result)
                    {
                        g.drawString("You sold your box for more than it was worth!",130,120);
                    }
                }else{
                    // 1 is the smallest amount in `money`.
                    if(result == 1)
                    {
                        g.drawString("We have a new member of the 1p club!",130,120);
                    }else{
                        // When the result equals `highest`, neither message is shown.
                        if(result<highest)
                        {
                            g.drawString("You should have dealt earlier...",130,120);
                        }
                        if(result>highest)
                        {
                            g.drawString("You did the right thing by playing on!",130,120);
                        }
                    }
                }
            break;

            // Do nothing.
        }
        // The footer is drawn in every state.
        g.setColor(Color.cyan);
        g.drawLine(5,460,635,460);
        g.drawString("http://retrogames.example", 498, 475);
        g.drawString(version, 2, 475);
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseClicked(MouseEvent e){

        int mx = e.getX();
        int my = e.getY();
        switch(gamestate)
        {
            // Mouseclick after Deal? screen.
            case 0:
                gamestate = 1;
                startgame();
                // Repaints at once instead of waiting for the timer thread.
                repaint();
            break;

            // Choosing boxes.
            case 1:
                for(int i=0;i<box.length;i++)
                {
                    // Clears the hover highlight on every box, so a box opened by this click
                    // doesn't stay yellow.
                    box[i].highlight = 0;
                    if(box[i].check(mx, my) == 1)
                    {
                        // Clicks on open boxes are ignored; once a box is chosen, clicking it
                        // again does nothing.
                        if(box[i].open == 0)
                        {
                            if(playerbox == -1)
                            {
                                playerbox = i;
                                box[i].player = 1;
                            }else{
                                if(i != playerbox)
                                {
                                    box[i].open = 1;
                                    // The amounts are distinct, so exactly one entry is zeroed.
                                    for(int ii=0;ii<showmoney.length;ii++)
                                    {
                                        if(box[i].value == showmoney[ii])
                                        {
                                            showmoney[ii] = 0;
                                        }
                                    }
                                    count++;
                                    // When the round's quota is reached, play moves to the offer
                                    // screen.
                                    if(count == round[cround])
                                    {
                                        gamestate = 2;
                                    }
                                }
                            }
                        }
                    }
                }
            break;

            // Screen giving the offer and buttons for deal / no deal.
            case 2:
                if(dealt == -1)
                {
                    if(button[0].check(mx,my) == 1)
                    {
                        // The deal stores the current offer, but later rounds still play out
                        // through Continue so later offers can be compared with it.
                        dealt = offer;
                        // Round index 5 is the sixth round, after which the result is shown.
                        if(cround==5)           // Check if last round finished.
                        {
                            gamestate = 3;
                        }else{
                            gamestate = 1;
                            count = 0;
                            cround++;
                        }
                    }
                    if(button[1].check(mx,my) == 1)
                    {
                        if(cround==5)           // Check if last round finished.
                        {
                            gamestate = 3;
                        }else{
                            gamestate = 1;
                            count = 0;
                            cround++;
                        }
                    }
                }else{
                    if(button[2].check(mx,my) == 1)
                    {
                        if(cround==5)           // Check if last round finished.
                        {
                            gamestate = 3;
                        }else{
                            gamestate = 1;
                            count = 0;
                            cround++;
                        }
                    }
                }
                // Clears hover states so the buttons show unhighlighted the next time they appear,
                // until the mouse moves over them.
                for(int i=0;i<button.length;i++)
                {
                    button[i].status = 0;
                }
            break;

            // Final result.
            case 3:
                // Returns to the title screen; the next click starts a fresh game.
                gamestate = 0;
            break;
        }
    }
    public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}


	public void mouseDragged(MouseEvent e)
	{

	}

    /**
     * Only updates hover highlights; state changes happen on clicks.
     */
    public void mouseMoved(MouseEvent e)
    {
        int mx = e.getX();
        int my = e.getY();
        switch(gamestate)
        {
            // Highlighting boxes.
            case 1:
                for(int i=0;i<box.length;i++)
                {
                    box[i].highlight = 0;
                    if(box[i].check(mx, my) == 1)
                    {
                        box[i].highlight = 1;
                    }
                }
            break;

            // Highlighting buttons.
            case 2:
                // The return value is ignored; the call is made for the `status` it sets, which
                // `draw` uses.
                button[0].check(mx, my);
                button[1].check(mx, my);
                button[2].check(mx, my);
            break;

            // Highlighting button.
            case 3:
                button[2].check(mx, my);
            break;
        }
    }

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}
}
