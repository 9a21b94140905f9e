package com.norridex.common.utils.pools;

/**
 * A Class implementing this interface works as a simple template method producing
 * objects on demand by a Factory working in the background.
 *
 */
public interface Producer {
    
    /**
     * Returns one object according to the class' template.
     * @return an object to be produced.
     */
    public Object produce();
}
