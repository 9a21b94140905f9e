package com.norridex.common.utils.pools.thread;

import java.lang.reflect.InvocationTargetException;

/**
*  A thread controller waits for a runnable. It establishes a
*  new context for it calling prepareRun,
*  then calling runIt and then cleanupRun.
*/
public interface AppExecutioner
{
    /**
    * invoked by the controller thread before runIt.
    */
    void prepareRun();

    /**
    * invoked when some controller thread gets one of those
    */
    void runIt()
        throws InvocationTargetException;

    /**
    * invoked when some controller thread has finished one of those
    * maybe due to an application exception in runIt.
    */
    void cleanupRun();
}
