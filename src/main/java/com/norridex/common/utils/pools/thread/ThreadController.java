package com.norridex.common.utils.pools.thread;

import com.norridex.common.utils.log.Logging;

import org.apache.log4j.Logger;

/**  A thread controller waits for a runnable and executes it
*    by calling the {@link AppExecutioner} methods. If the
*    execution throws, the thread terminates.
**/

public class ThreadController extends Thread
{
    /// Log4j Category
    private static final Logger log = Logging.getLogger(ThreadController.class);

    ExceptionProcessor exceptionProcessor = null;

    ThreadPool pool;
    AppExecutioner toRun;
    boolean shouldTerminate;
    boolean shouldRun;

    /**
    *  Creates a controller bound to the given exception
    *  processor and thread pool.
    */
    ThreadController(ExceptionProcessor engine, ThreadPool pool)
    {
        exceptionProcessor = engine;
        toRun = null;
        shouldTerminate=false;
        shouldRun = false;
        this.pool = pool;
    }

    /**
    *  Waits for an <code>AppExecutioner</code> to be handed over
    *  and executes it, until the controller is terminated.
    */
    public void run()
    {
        // The outer finally removes the thread from the pool however the loop ends.
        try
        {
            while ( true )
            {
                try
                {
                    synchronized ( this )
                    {
                        // A flag set before the thread first waits is seen here, so a runIt call
                        // arriving early is not lost.
                        if ( !shouldRun && !shouldTerminate )
                        {
                            // this-Lock wird freigegeben, und blockiert
                            // solange, bis der notify-Aufruf kommt, oder
                            // eine Exception durch einen interrupt-Aufruf
                            // ausgeloest wird
                            wait();
                        }
                    }
                    // Reached on spurious wakeups or termination as well as on a handed-over task.
                    if ( toRun == null )
                    {
                        log.warn("ThreadController: nothing to run found");
                    }

                    if ( shouldTerminate )
                    {
                        if (log.isDebugEnabled())
                        {
                            log.debug("ThreadController: terminating");
                        }
                        break;
                    }
                    // Any throwable from prepareRun, runIt or cleanupRun ends this thread rather
                    // than returning it to the pool.
                    try
                    {
                        if ( shouldRun )
                        {
                            try
                            {
                                log.debug("ThreadController: Preparing " + toRun.toString());
                                toRun.prepareRun();
                                log.debug("ThreadController: Running " + toRun.toString());
                                toRun.runIt();
                            }
                            finally
                            {
                                log.debug("ThreadController: CleanUp " + toRun.toString());
                                toRun.cleanupRun();
                            }
                        }
                    }
                    catch ( Throwable t )
                    {
                        log.error("ThreadController: Caught exception executing "
                                  + toRun.toString()
                                  + ", terminating thread", t);
                        // Clearing shouldRun keeps the finally below from handing this failed
                        // thread back to the pool.
                        shouldTerminate = true; // raise in flag only
                        shouldRun = false;
                        // Let the engine process the exception.
                        exceptionProcessor.processApplicationException(toRun,t);
                        pool.clearConnection(this);
                    }
                    finally
                    {
                        // Only a normal run returns the thread for reuse, and not once it was told
                        // to terminate (the pool may be shut down); shouldRun is reset first so the
                        // next wait blocks.
                        if ( shouldRun )
                        {
                            shouldRun = false;
                            synchronized ( pool ) { if ( !shouldTerminate ) pool.returnObject(this); }
                        }
                    }

                    if (shouldTerminate)
                    {
                        break; // out of while
                    }
                }
                catch ( InterruptedException ie )
                {
                    // An interrupt only logs and loops back to waiting; it does not end the
                    // thread.
                    log.error("ThreadController: Unexpected exception", ie);
                }
            }
        }
        finally
        {
            pool.clearConnection(this);
        }
    }


    /**
    *  The input object is invoked by this thread.
    *  It is important that this object
    *  closes resources such as files etc. automatically
    *  if an exception occurs.
    */
    public synchronized void runIt(AppExecutioner toRun)
    {
        // Set under the lock that run() waits on so the thread sees both the task and the flag
        // when woken.
        this.toRun = toRun;
        shouldRun = true;
        notify(); // wakes up the thread and lets it start prepareRun()
    }

    /**
    *  This method is used to terminate this thread.
    */
    public synchronized void terminate()
    {
        // The flag is checked after waking, so a running task finishes before the thread stops.
        shouldTerminate = true;
        notify();
    }
}
