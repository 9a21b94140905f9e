package com.norridex.common.utils.ui.swing.dialogs.splashs;

import com.norridex.common.utils.concurrency.SwingWorker;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Helper class that utilizes a ProgressSplash, but only shows it when
 * the worker Thread has run for a minimum amount of milliseconds. this
 * will cut down on the unwanted ProgressSplash that sometimes happens.
 * <p>
 * Design Notes: we used a Frame for the owner, but instead, this might
 * need to be an interface if we want it to be a helper class and not a
 * parent class.
 *
 */
public class SmartProgressSplash
{
    //Components
    /** The ProgressSplash should be cleaned up after you are through with it */
    protected ProgressSplash progressSplash;
    /** How long must the worker wait before the ProgressSplash is visible */
    protected long millisToPopup = 1000;
    /** Work to run; by default an empty method. Do not use null b/c we start a thread with it */
    protected Runnable runnable = new EmptyRunnable();
    /** Watches the worker and shows the ProgressSplash if it runs too long */
    protected Thread workerThread = new Watcher( this );
    /** Set once the watcher thread has been started */
    protected boolean workerThreadStarted = false;

    //------------------------------------------------------------------------------------//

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
    public SmartProgressSplash( Frame parent, boolean modal,
                                int initialValue, int maxValue,
                                String labelText, String titleText,
                                boolean enableCancel, String cancelLabel)
    {
        progressSplash =
            new ProgressSplash( parent, modal, initialValue, maxValue,
                    labelText, titleText, enableCancel, cancelLabel );
    }

    /**
     * Same as other, cancel never present.
     *
     * @param parent p
     * @param modal p
     * @param initialValue v
     * @param maxValue v
     * @param labelText v
     * @param titleText v
     */
    public SmartProgressSplash( Frame parent, boolean modal,
                                int initialValue, int maxValue,
                                String labelText, String titleText )
    {
        this( parent, modal, initialValue, maxValue, labelText, titleText, false, null );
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
    public SmartProgressSplash( Frame parent, boolean modal,
                                String labelText, String titleText,
                                boolean enableCancel, String cancelLabel )
    {
        progressSplash =
            new ProgressSplash( parent, modal, labelText, titleText, enableCancel, cancelLabel);
    }

    /**
     * Single constructor
     * @param parent p
     * @param modal p
     * @param labelText my label
     * @param titleText my big title
     */
    public SmartProgressSplash( Frame parent, boolean modal, String labelText, String titleText )
    {
        this( parent, modal, labelText, titleText, false, null );
    }

    /**
     * Single constructor for indeterminate or not.
     * @param parent p
     * @param modal p
     * @param labelText my label
     * @param titleText my big title
     * @param indeterminate true if indeterminate mode, false otherwise.
     */
    public SmartProgressSplash( Frame parent, boolean modal,
                                String labelText, String titleText, boolean indeterminate)
    {
        this( parent, modal, labelText, titleText, indeterminate, false, null);
    }

    /**
     * Single constructor for indeterminate or not.
     * @param parent p
     * @param modal p
     * @param labelText my label
     * @param titleText my big title
     * @param indeterminate true if indeterminate mode, false otherwise.
     * @param enableCancel if the cancel button will appear
     * @param cancelLabel text of the cancel button; ignored if enable is false
     */
    public SmartProgressSplash( Frame parent, boolean modal,
                                String labelText, String titleText, boolean indeterminate,
                                boolean enableCancel, String cancelLabel)
    {
        progressSplash =
                new ProgressSplash( parent, modal, labelText, titleText, enableCancel, cancelLabel );
        progressSplash.setIndeterminate( indeterminate );
    }

    /**
     * Sets the time to wait before the splash is displayed. This could be zero to pop up
     * instantly. Default is 1000 ms.
     * @param millis millis
     */
    public void setMillisToPopup( long millis )
    {
        millisToPopup = millis;
    }

    /**
     * Sets the work item.
     * @param runnable Runnable to call
     */
    public void setWorker( Runnable runnable )
    {
        this.runnable = runnable;
    }
    
    /**
     * Starts the thread that runs the worker and watches how long it takes
     */
    public synchronized void start()
    {
        workerThreadStarted = true;
        // A Thread can be started only once; a second start() throws IllegalThreadStateException.
        workerThread.start();
    }

    /**
     * Tell the ProgressSplash that we are done and to quit displaying. This is the same
     * as telling the dialog that setDone( true ).
     *
     * @param done b
     */
    public void setDone( boolean done )
    {
        progressSplash.setDone( done );
    }

    /**
     * @return true if done
     */
    public boolean isDone()
    {
        return progressSplash.isDone();
    }

    /**
     * @return true if canceled has been hit
     */
    public boolean isCanceled()
    {
        return progressSplash.isCanceled();
    }

    /**
     * Increments the progress dialog by one.
     */
    public void next( )
    {
        progressSplash.next( );
    }

    /**
     * Advances the progress bar by the given amount.
     * @param distance amount to advance the progress dialog
     */
    public void nextJump( int distance )
    {
        progressSplash.nextJump( distance  );
    }

    /**
     * Sets the main label text.
     * @param label the message to display
     */
    public void setLabel( String label )
    {
        progressSplash.setLabel( label );
    }

    /**
     * Sets the sub text for time remaining
     * @param label the string to use. Must be in the format of ".. {0} .. {1} .." or ".. {1} ... {0} ...".
     * Cannot be null or an exception will be thrown. {0}=minutes, {1}=seconds
     */
    public void setProgressLabel( String label )
    {
        progressSplash.setProgressLabel( label );
    }

    /**
     * Turns on and off a progress message displaying the remaining time (feedback).
     * @param flag true if on and false if off
     * @param progressLabel String to display for remaining time. Requires "{0}" which is minutes,
     * and "{1}" which is seconds.
     */
    public void setDisplayRemainingTime( boolean flag, String progressLabel )
    {
        progressSplash.setDisplayRemainingTime( flag, progressLabel );
    }

    /**
     * Turns on and off a progress message displaying the remaining time (feedback).
     * Uses the current progress label.
     * @param flag true if on and false if off
     */
    public void setDisplayRemainingTime( boolean flag )
    {
        progressSplash.setDisplayRemainingTime( flag );
    }

    /**
     * Set all values at once.
     *
     * @param minValue min value of the progress
     * @param currentValue value of the instance
     * @param maxValue max value of the progress
     */
    public void setValues(int minValue, int currentValue, int maxValue)
    {
        progressSplash.setValues(minValue, currentValue, maxValue);
    }

    public void setIndeterminate(boolean isIndeterminateMode)
    {
        progressSplash.setIndeterminate(isIndeterminateMode);
    }

    /**
     * @return internal ProgressSplash
     */
    public ProgressSplash getProgressSplash()
    {
     return progressSplash;
    }
    /**
     * Joins the worker thread when you want to block until that thread is complete.
     * @exception InterruptedException p
     * @exception IllegalThreadStateException if no Thread has been started yet
     */
    public synchronized void joinWorkerThread( ) throws InterruptedException
    {
        // Guards join() on an unstarted thread, which would return at once and hide the mistake.
        if ( ! workerThreadStarted  )
        {
            throw new IllegalThreadStateException( "Worker hasn't been started yet." );
        }

        // Blocks until the watcher returns, which is after the worker's runnable has finished; for
        // a modal splash that includes the time the dialog stays open.
        workerThread.join();
    }

    //------------------------------------------------------------------------------------//

    /** This dialog only opens up if the backing worker thread hasn't finished by the time
     *  it is run.
     */
    protected static class Watcher extends Thread
    {
        /** Can be referenced directly since we are one-to-one matched */
        final SmartProgressSplash smartProgressSplash;

        /**
         * Create a watcher for the given SmartProgressSplash.
         * @param smartProgressSplash the object that this one manages
         */
        protected Watcher( SmartProgressSplash smartProgressSplash )
        {
            this.smartProgressSplash = smartProgressSplash;
        }


        /**
         * Runs the worker and shows the splash if it is still running after the delay.
         */
        public void run()
        {
            // We're using the thread's isAlive() method to know when the work is finished.
            // If it is done, then we just return with nothing. If not, then the progress
            // splash is opened
            final Thread thread = new Thread( smartProgressSplash.runnable );
            thread.start();

            try
            {
                // An interrupt only cuts the wait short; the aliveness check below still decides
                // whether to show.
                Thread.sleep(smartProgressSplash.millisToPopup);
            }
            catch (InterruptedException ex)
            {
            }

            // Work finished within millisToPopup never shows the splash, and it is then neither
            // marked done nor disposed here.
            if ( thread.isAlive( ) )
            {
                // Wait for the worker thread in the background; when it joins,
                // the ProgressSplash is marked done and closed
                final SwingWorker swingWorker = new SwingWorker()
                {
                    public Object construct()
                    {
                        try
                        {
                            // The join runs off the event thread; finished() then runs on the
                            // Swing event thread to close the dialog.
                            thread.join();
                        }
                        catch (InterruptedException ex)
                        {
                        }

                        return null;
                    }



                    public void finished()
                    {
                        // if we get to this point, the swingWorker has finished,
                        // so get rid of the UI
                        smartProgressSplash.progressSplash.setDone(true);
                        smartProgressSplash.progressSplash.setVisible(false);
                        smartProgressSplash.progressSplash.dispose();
                    }
                };

                // The listener is added before setVisible(true); with a modal splash that call
                // blocks, so the join must start from windowOpened or the dialog would never be
                // closed.
                smartProgressSplash.progressSplash.addWindowListener(new WindowAdapter() {
                    // we have to do this to make sure that the bar is open and
                    // available before we start our thread. this is not always
                    // an instantaneous action
                    public void windowOpened(WindowEvent e) {
                        swingWorker.start();
                    }
                });
                // With a modal splash this blocks the watcher until finished() hides the dialog.
                smartProgressSplash.progressSplash.setVisible(true);
            }
            // A non-modal splash returns from setVisible at once: the watcher ends with the worker.
            try
            {
                thread.join();
            }
            catch (InterruptedException ex)
            {
            }
        }
    }


    /** Default no-op for backing worker Thread in case it is never set before worker starts */
    private static class EmptyRunnable implements Runnable
    {
        public void run()
        {
            // empty method so that workerThread doesn't complain
        }
    }

}
