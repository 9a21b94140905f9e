package com.norridex.common.utils.pools.thread;

/**
*  Handles exceptions raised while a thread controller
*  executes an {@link AppExecutioner}.
*/
public interface ExceptionProcessor
{
    /**
    *  This method gets called in case the <code>toRun</code>
    *  object throws while being executed by a thread controller.
    */
    void processApplicationException(AppExecutioner toRun, Throwable ae);
}
