package com.norridex.common.utils.pools.thread;

import com.norridex.common.utils.pools.ObjectPool;

import java.util.Map;

/**
 *  Pool of ThreadController threads which execute
 *  AppExecutioner objects.
 *
 */


public class ThreadPool extends ObjectPool
{
    private ExceptionProcessor engine;


    /**
    *  Creates a pool with the given name, handing the
    *  exception processor to every created thread.
    */
    public ThreadPool(String name,ExceptionProcessor engine)
    {
        super(name);
        this.engine = engine;
    }

    protected void shutdownProvider()
    {
    }

    /**
     * Each pooled object is a live thread already waiting for work.
     */
    protected Object create()
    {
        ThreadController threadController = new ThreadController(engine,this);
        threadController.start();
        return threadController;
    }

    /**
     * A controller that has begun terminating is never handed out again.
     */
    protected boolean validate(Object object)
    {
        return !(((ThreadController)object).shouldTerminate);
    }

    protected void expire(Object object)
    {
        ThreadController threadController = (ThreadController)object;
        threadController.terminate();
    }

    protected void configureProvider(Map configuration)
    {
    }

    /**
     * Drops a checked-out controller from the locked set and terminates it; may run twice for one
     * thread, after a failure and again on exit, and after shutdown, when there is no locked set.
     * Borrowers waiting at the maximum are told that there may be room now.
     */
    synchronized void clearConnection(ThreadController threadController)
    {
        // checked out for cleanup - expire it gracefully
        if (locked != null)
            locked.remove(threadController);
        expire(threadController);
        notifyAll();
    }
}
