package com.norridex.common.utils.ui.swing.dialogs.splashs;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

import org.apache.log4j.Logger;

/** A simple splash screen that displays a stretched background with text. The graphic
 *  keeps track of how many tasks you've done so that each time it repaints the progress
 *  information changes.
 */
public class SplashScreen extends JWindow
{
    private static final Logger log = Logging.getLogger( SplashScreen.class );
    
    private ImageIcon splash = null;
    private String[] runtext = null;
    private Color runtextColor = Color.white;
    private Color progressBarColor = Color.white;
    private Color borderColor = Color.black;

    private int tasks = 0;
    private int doneTasks = 0;

    private ImageIcon[] startingImages = null;
    private ImageIcon[] startedImages = null;
    private boolean paintImages = false;
    private boolean paintProgressBar = false;
    private boolean paintRunText = false;
    private boolean paintTextOverProgressBar = false;


    /**
     * Create splash, size it to the splash icon and center it.
     * @param tasks p
     * @param runtext p
     * @param startingImages p
     * @param startedImages p
     * @param paintImages p
     * @param paintProgressBar p
     * @param paintRunText p
     * @param paintTextOverProgressBar p
     * @param splashScreen FULL SPLASHSCREEN Icon. Recommended size cooresponds to exact window size
     */
    public SplashScreen( int tasks,
                         String[] runtext,
                         ImageIcon[] startingImages,
                         ImageIcon[] startedImages,
                         boolean paintImages,
                         boolean paintProgressBar,
                         boolean paintRunText,
                         boolean paintTextOverProgressBar,
                         ImageIcon splashScreen)
    {
        this.tasks = tasks;
        this.runtext = runtext;
        this.startingImages = startingImages;
        this.startedImages = startedImages;
        this.paintImages = paintImages;
        this.paintProgressBar = paintProgressBar;
        this.paintRunText = paintRunText;
        this.paintTextOverProgressBar = paintTextOverProgressBar;
        
        this.splash = splashScreen;
        // A null icon throws here; the window is sized to the image, which is expected to fill it.
        setSize( splash.getIconWidth(), splash.getIconHeight() );
        ComponentHelper.centerWindow( this );
    }

    /**
     * @param g p
     */
    public void paint( Graphics g )
    {
        // Double buffering: all drawing goes to an offscreen image sized like the icon, then is
        // copied in one drawImage.
        Image off = createImage( splash.getIconWidth(), splash.getIconHeight() );
        Dimension size = getSize();
        Graphics og = off.getGraphics();

        // we always paint the splash screen
        paintSplash( og );

        // always paint the border
        paintBorder( og, size );
        
        // if the run text goes below, then we first paint a rectangle for it
        if ( paintRunText && ! paintTextOverProgressBar )
        {
            paintRectangle( og, size );
        }
        
        // paint task images
        if ( paintImages )  paintImages( og, size );
        
        // paint the run text
        if ( paintRunText && ! paintTextOverProgressBar )  paintRuntext( og, size );

        // paint progress bar
        if ( paintProgressBar )  paintProgressBar( og, size );
        og.dispose();

        // to stop flashing, place it on in one shot
        g.drawImage( off, 0, 0, this );
    }
    
    /**
     * @param og p
     * @param size p
     */
    protected void paintBorder( Graphics og, Dimension size )
    {
        // paint the border over the splash screen
        og.setColor( borderColor );
        og.drawRect( 0, 0, size.width-1, size.height-1 );
    }

    /**
     * @param og p
     * @param size p
     */
    protected void paintRectangle( Graphics og, Dimension size )
    {
        // paint a rect on the last 25 pixels
        og.setColor( this.borderColor );
        // Covers the bottom 25 pixels as a strip for the run text drawn at height - 8.
        og.fillRect( 0, size.height-25, size.width, size.height );
    }
    
    /**
     * @param og p
     */
    protected void paintSplash( Graphics og )
    {
        // paint the entire splash screen on the buffered area
        og.drawImage( splash.getImage(), 0, 0, this );
    }

    /**
     * @param og p
     * @param size p
     */
    protected void paintImages( Graphics og, Dimension size )
    {
        // draw the icons that indicate process completed
        int fullSize = size.width-65;   // give it a little extra space on the left
        int imageSize = 32;
        // Spreads tasks icons of 32 pixels over width - 65; tasks must be at least 2 or this
        // divides by zero. Example: width 465, 5 tasks gives (400 - 160) / 4 = 60.
        int gapBetweenImages = ( fullSize - (tasks * imageSize) ) / ( tasks-1 );

        for ( int i=0; i < tasks; i++ )   // main image array
        {
            ImageIcon image = null;
            // Icons up to and including the current task show as started; once the last task is
            // reached all show as started.
            if ( i > doneTasks && doneTasks+1 != tasks)
            {
                image = startingImages[i];
            }
            else
            {
                image = startedImages[i];
            }

            // Shifted up 10 pixels when run text is drawn over the bar, to leave room for it.
            og.drawImage( image.getImage(), 30+ (i*gapBetweenImages) + (i*imageSize),
                                   size.height-100 - (paintProgressBar && paintRunText && paintTextOverProgressBar ? 10 : 0), this );
        }
    }

    /**
     * @param g p
     * @param size p
     */
    protected void paintProgressBar( Graphics g, Dimension size )
    {
        // draw run text over the progress bar
        if ( runtext != null && paintRunText && paintTextOverProgressBar )
        {
            g.setColor( this.runtextColor );
            // runtext must hold at least tasks entries, indexed by doneTasks.
            g.drawString( runtext[ doneTasks ], 20, size.height - 43 );
        }

        // progressBar color:
        g.setColor( this.progressBarColor );

        // draw the progress bar (no outline)
        int width = size.width-45 - (tasks-1-doneTasks)*((size.width-45)/(tasks-1));
        g.fill3DRect( 20, size.height-35, width, 6, true );  // 3D shadow
    }

    /**
     * @param g p
     * @param size p
     */
    protected void paintRuntext( Graphics g, Dimension size )
    {
        if (runtext != null)
        {
            g.setColor( this.runtextColor );
            g.drawString( runtext[ doneTasks ], 20, size.height - 8 );
        }
    }

    /**
     * Default is white text
     * @param c p
     */
    public void setRuntexColor( Color c )
    {
        if ( c != null )
        {
            this.runtextColor = c;
        }
    }

    /**
     * Default if white.
     * @param c p
     */
    public void setProgressBarColor( Color c )
    {
        if ( c != null )
        {
            this.progressBarColor = c;
        }
    }

    /** Default is black
     * @param c p */
    public void setBorderColor( Color c )
    {
        if ( c != null )
        {
            this.borderColor = c;
        }
    }

    /** If image is on
     * @return p
     */
    public boolean isPaintImages()
    {
        return paintImages;
    }

    /** Sets if images are displayed
     * @param paintImages p
     */
    public void setPaintImages(boolean paintImages)
    {
        this.paintImages = paintImages;
    }

    /** If progress bar is on
     * @return p
     */
    public boolean isPaintProgressBar()
    {
        return paintProgressBar;
    }

    /** Set if progres bar is on
     * @param paintProgressBar p
     */
    public void setPaintProgressBar(boolean paintProgressBar)
    {
        this.paintProgressBar = paintProgressBar;
    }

    /** Returns if run text is on
     * @return p
     */
    public boolean isPaintRunText()
    {
        return paintRunText;
    }

    /** Set if run text is displayed
     * @param paintRunText p
     */
    public void setPaintRunText(boolean paintRunText)
    {
        this.paintRunText = paintRunText;
    }

    /** Returns if run text is over progress bar
     * @return p
     */
    public boolean isPaintTextOverProgressBar()
    {
        return paintTextOverProgressBar;
    }
    
    /** Set run text to be overing progress bar
     * @param paintTextOverProgressBar p
     */
    public void setPaintTextOverProgressBar(boolean paintTextOverProgressBar)
    {
        this.paintTextOverProgressBar = paintTextOverProgressBar;
    }

    /**
     * Advances to the next task and repaints
     */
    public void nextTask( )
    {
        // doneTasks never exceeds tasks - 1, so it stays a valid index into runtext and the image
        // arrays.
        if ( doneTasks+1 < tasks )
        {
            doneTasks++;
        }

        repaint( );
    }   
}
