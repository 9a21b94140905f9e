package com.norridex.common.utils.ui.swing.dialogs.splashs;

import com.norridex.common.utils.concurrency.Semaphore;
import com.norridex.common.utils.exceptions.InvalidParameterException;
import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * A splash screen that displays progress information.
 *
 */
public class ProgressSplash extends AbstractDialog
{
    //Resources
    private static final Logger log = Logging.getLogger( ProgressSplash.class );
    private static final BundleHelper bundleHelper = BundleHelper.getInstance( ProgressSplash.class.getClassLoader(), "javautils" );

    //Components
    private JProgressBar progressBar = null;
    private int initialValue = 0;
    private int maxValue = 100;
    private int value = 0;
    private JLabel label;
    private String labelText = "";
    private String titleText = "";
    private boolean enableCancel;
    private String cancelLabel;
    /**
     * The label must contain both {0} and {1}; setDisplayRemainingTime(boolean) checks it before
     * enabling the display, so a bundle text missing either tag throws there.
     */
    private String progressText = bundleHelper.getStringFromBundle("progresssplash.remainingtime");
    private String[] times = new String[] { "","" };
    private long startTime = System.currentTimeMillis();
    private boolean displayRemainingTime = false;

    //Internal flags
    private boolean done = false;
    // read by the worker polling isCanceled() and by a hiding thread, so both are volatile
    private volatile boolean canceled = false;
    private Timer updateTimer;

    private volatile boolean enter = false;
    private Semaphore semaphore = new Semaphore( 1 );

    /**
     * Create a ProgressSplash. Determinate mode only.
     * @param parent null parent is ok
     * @param modal p
     * @param initialValue value to start display at. If 25, the bar will appear at 1/4 if max is 100.
     * @param maxValue maximum value.
     * @param labelText main text to display.
     * @param titleText title of window
     * @param enableCancel if the cancel button will appear
     * @param cancelLabel text of the cancel button; ignored if enable is false
     */
    public ProgressSplash(Frame parent, boolean modal,
                          int initialValue, int maxValue,
                          String labelText, String titleText,
                          boolean enableCancel, String cancelLabel)
    {
        super(parent, modal);
        this.initialValue = initialValue;
        this.maxValue = maxValue;
        this.labelText = labelText;
        this.titleText = titleText;
        this.enableCancel = enableCancel;
        this.cancelLabel = cancelLabel;

        initComponents();
        pack();

        ComponentHelper.centerWindow(this);
    }


    /**
     * Same as other, cancel never present
     *
     * @param parent p
     * @param modal p
     * @param initialValue v
     * @param maxValue v
     * @param labelText v
     * @param titleText v
     */
    public ProgressSplash(Frame parent, boolean modal,
                          int initialValue, int maxValue,
                          String labelText, String titleText)
    {
        this(parent, modal, initialValue, maxValue, labelText, titleText, false, null);
    }


    /**
     * Constructor for single dynamics progress bar.
     *
     * @param parent p
     * @param modal p
     * @param labelText main text to display
     * @param titleText title of window
     * @param enableCancel if the cancel button will appear
     * @param cancelLabel text of the cancel button; ignored if enable is false
     */
    public ProgressSplash(Frame parent, boolean modal,
                          String labelText, String titleText,
                          boolean enableCancel, String cancelLabel)
    {
        super(parent, modal);
        this.labelText = labelText;
        this.titleText = titleText;
        this.enableCancel = enableCancel;
        this.cancelLabel = cancelLabel;
        // -1 in both fields marks "no range given"; initComponents tests maxValue for -1 to build
        // a default bar instead of a determinate one.
        this.initialValue = -1;
        this.maxValue = -1;

        initComponents();
        // the remaining time is computed from the default bar's range
        this.initialValue = progressBar.getMinimum();
        this.maxValue = progressBar.getMaximum();
        pack();

        ComponentHelper.centerWindow( this );
    }

    /**
     * @param parent p
     * @param modal p
     * @param labelText s
     * @param titleText s
     */
    public ProgressSplash(Frame parent, boolean modal, String labelText, String titleText)
    {
        this( parent, modal, labelText, titleText, false, null );
    }

    /**
     * Init dialog for use.
     */
    protected void initComponents()
    {
        Container contents = initDialog();

        JPanel panel1 = new JPanel(new GridBagLayout());

        // maxValue==-1 means no range was given
        if ( maxValue==-1 )
        {
            // default progress bar
            progressBar = new JProgressBar();
        }
        else
        {
            // determinate with the given range
            progressBar = new JProgressBar(0, maxValue);
            // value mirrors the bar's position; next() and nextJump() advance from this copy
            // rather than reading the bar back.
            progressBar.setValue(initialValue);
            value = initialValue;
        }

        label = new JLabel(labelText);
        panel1.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                   new Insets(12, 12, 0, 12), 0, 0));
        panel1.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                   new Insets(5, 12, 12, 12), 0, 0));

        // Cancel only sets a flag; callers must poll isCanceled() and stop their own work, the
        // dialog itself stays open.
        if (enableCancel)
        {
            JButton cancelButton = new JButton(cancelLabel);
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    canceled = true;
                }

            });
            cancelButton.setMargin(new Insets(1, 5, 1, 5));
            panel1.add(cancelButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(5, 12, 12, 12), 0, 0));
        }

        contents.add(panel1, BorderLayout.CENTER);

    }

    /**
     * Sets the progress bar to be indefinite if you are in a state where you don't know the
     * progression.
     *
     * The method is invoked by reflection; failures are ignored.
     *
     *  @param isIndeterminateMode p
     */
    public void setIndeterminate(boolean isIndeterminateMode)
    {
        if (progressBar!=null)
        {
            // Looked up by reflection so a JProgressBar without setIndeterminate is tolerated; any
            // failure leaves the bar in its current mode.
            Class aClass = progressBar.getClass();

            try
            {
                Method method = aClass.getMethod("setIndeterminate", new Class[] { Boolean.TYPE});
                method.invoke(progressBar, new Object[]{ new Boolean(isIndeterminateMode) });
            }
            catch(Throwable e)
            {
            }
        }
    }

    /** @param actionCommand s */
    protected void dialogDone(Object actionCommand)
    {
    }


    /**
     * Set all values at once for determinate mode.
     *
     * @param minValue min value of the progress
     * @param currentValue value of the instance
     * @param maxValue max value of the progress
     */
    public void setValues(int minValue, int currentValue, int maxValue)
    {
        this.initialValue = minValue;
        this.maxValue = maxValue;
        progressBar.setMinimum(minValue);
        progressBar.setMaximum(maxValue);
        this.value = currentValue;
        progressBar.setValue(currentValue);
    }

    /**
     * Turns on and off a progress message displaying the remaining time (feedback).
     * Uses the current progress label.
     * @param flag true if on and false if off
     */
    public void setDisplayRemainingTime( boolean flag )
    {
        // On Mac the call is a no-op, so no timer runs and no time string is painted.
        if ( ! OSTools.isMac() )
        {
            checkProgressLabel( progressText );
            displayRemainingTime = flag;
            // Restarting the clock and the progress start here means the estimate measures only
            // progress made after the display is switched on.
            startTime = System.currentTimeMillis();
            initialValue = value;
            progressBar.setString("");
            progressBar.setStringPainted(flag);
            // One timer is created lazily and reused; later calls only start or stop it.
            if (updateTimer == null)
            {
                updateTimer = new Timer( 400, new ActionListener( ) {
                    public void  actionPerformed(ActionEvent e)
                    {
                        // Skips the update while no progress was made, since the estimate divides
                        // by value - initialValue.
                        if ( value != initialValue )
                        {
                            updateRemainingTimeDisplay();
                        }
                    }});
            }

            if (flag)
            {
                updateTimer.start();
            }
            else
            {
                updateTimer.stop();
            }
        }
    }

    /**
     * Turns on and off a progress message displaying the remaining time (feedback).
     * @param flag true if on and false if off
     * @param progressLabel String to display for remaining time. Requires "{0}" which is minutes,
     * and "{1}" which is seconds.
     */
    public void setDisplayRemainingTime( boolean flag, String progressLabel )
    {
        if ( ! OSTools.isMac() )
        {
            setProgressLabel( progressLabel );
            setDisplayRemainingTime( flag );
        }
    }

    /**
     * Increments the progress dialog.
     */
    public void next()
    {
        progressBar.setValue(++value);
        if ( displayRemainingTime )
        {
            updateRemainingTimeDisplay();
        }
    }
    
    /**
     * Projects total time from elapsed time and the fraction done, then subtracts elapsed.
     * Example: 30 s elapsed, range 100, 25 done gives 30 * 100/25 = 120 s total, 90 s left, shown
     * as 1 and 30.
     */
    private void updateRemainingTimeDisplay()
    {
        // Time diff = rate * # remaining
        long timediff = System.currentTimeMillis() - startTime;
        int maxv = maxValue - initialValue;
        int currv = value - initialValue;

        // Float division avoids integer truncation of the ratio; with currv of 0 the ratio is
        // infinite, which the timer guard prevents but next() does not.
        long x1 =  (long) (timediff * ( (float) maxv / (float) currv  ) );
        long x2 = x1 - timediff;
        long secondsLeft = x2 / 1000;
        times[0] = String.valueOf(secondsLeft / 60);  // minutes
        times[1] = String.valueOf(secondsLeft % 60);  // second reminder
        progressBar.setString( MessageFormat.format( progressText, times));
    }
    
    /**
     * Advances the progress bar by the given amount.
     * @param distance amount to advance the progress dialog. Must
     * not leave the bar's range or UI will become wonky.
     */
    public void nextJump(int distance)
    {
        // No clamping: value can move past the bar's range while the bar itself stays limited to
        // it.
        value += distance;
        progressBar.setValue(value);
    }

    /**
     * Sets the main label text.
     * @param label the label message to display. non-null.
     */
    public void setLabel(String label)
    {
        this.labelText = label;
        this.label.setText(labelText);

        // Repack if the new text needs more room than the current size
        Dimension size = getSize();
        Dimension wanted = getPreferredSize();
        // Only grows the window; shorter text keeps the current size so the dialog does not shrink
        // and jump.
        if ( ( wanted.width > size.width ) || ( wanted.height > size.height ) )
        {
            pack();
        }
    }

    /**
     * Sets the sub text for time remaining. {0} is the minutes place holder and {1} the seconds.
     * This does not place the text in the dialog unless displayRemaningTime is true, so call it with setDisplayRemainingTime( true )
     * if it isn't already active. If active, this method will immediately take effect.
     * @param label the string to use. Must be in the format of ".. {0} .. {1} .." or ".. {1} ... {0} ...".
     * Cannot be null or an exception will be thrown. {0}=minutes, {1}=seconds
     */
    public void setProgressLabel(String label)
    {
        checkProgressLabel( label );
        this.progressText = label;
    }

    /**
     * Checks the parameter for null and for proper expandable messages of {0} and {1}.
     */
    private void checkProgressLabel( String label )
    {
        if ( label == null || label.indexOf("{0}")==-1 || label.indexOf("{1}")==-1 )
        {
            throw new InvalidParameterException("Label is invalid. Null or missing message format tags {0} or {1}.");
        }
    }

    /**
     * Hook for defining the dialog in a subclass. Invoked from
     * constructor.
     */
    protected Container initDialog()
    {
        Container contents = getContentPane();
        contents.setLayout(new BorderLayout());
        setTitle(titleText);
        setResizable(false);
        // Closing from the title bar is ignored; the splash closes only through setVisible(false)
        // or dispose().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        return contents;
    }


    /**
     * Defines if this is to be unviewable again
     *
     * @param done b
     */
    public void setDone(boolean done)
    {
        this.done = done;
    }

    /**
     * @return bool if done
     */
    public boolean isDone()
    {
        return this.done;
    }

    /**
     * @return true if canceled has been hit
     */
    public boolean isCanceled()
    {
        return this.canceled;
    }

    /**
     * Makes it visible or invisible.
     *
     * @param b b
     */
    public void setVisible(boolean b)
    {
        try
        {
            // The semaphore guards the check of done and the setting of enter as one step, so a
            // hide cannot slip between them.
            semaphore.acquire();

            if (b)
            {
                if (!done)
                {
                    enter = true;
                    // Released before showing because a modal dialog blocks in
                    // super.setVisible(true) until hidden; holding it would deadlock the hiding
                    // call.
                    semaphore.release();

                    // the remaining-time display stops while hidden and runs again when shown
                    if (displayRemainingTime && updateTimer != null)
                    {
                        updateTimer.start();
                    }
                    super.setVisible(true);

                    enter = false;
                }
                else
                {
                    semaphore.release();
                }
            }
            else
            {
                semaphore.release();

                // A hide racing a pending show waits until the show has made the window visible,
                // so the later super.setVisible(false) is not overtaken by the show.
                while (enter)
                {
                    if (isVisible())
                    {
                        break;
                    }
                    else
                    {
                        Thread.yield();

                        if (!isVisible())
                        {
                            try
                            {
                                Thread.sleep(20);
                            }
                            catch (InterruptedException e)
                            {
                            }
                        }
                    }
                }

                // Runs even when no show is pending; with done set first, later shows are refused.
                super.setVisible(false);
                if (updateTimer != null)
                {
                    updateTimer.stop();
                }
            }
        }
        catch (InterruptedException e)
        {
            log.warn(e.getMessage(), e);
        }
    }

}
