package com.norridex.common.utils.pools;

import com.norridex.common.utils.log.Logging;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Produces objects by the given Producer on any get() call, if ready.
 * Ensures to produce enough objects by a background thread for faster serve.
 *
 */
public class Factory {

    /**
     * The logger used by all objects of this class.
     * Please specify Logger name accordingly when changing class names or packages.
     * @see org.apache.log4j.Logger
     */
    protected static final Logger log = Logging.getLogger(Factory.class);

    /**
     * The sleep time between two productions if not explicitly given in {@link #Factory(Producer, int, long)}.
     * 	In milliseconds.
     */
    private static final int DEFAULT_SLEEP_TIME = 15000; // in milliseconds

    /**
     * The list holding the results.
     */
    protected List entries = new ArrayList(); // List<Object>

    /**
     * The producer added in the constructor.
     */
    protected Producer producer = null;

    /**
     * The minimum size all times. Once fallen short, #minSize objects will be produced.
     */
    protected int minSize = 0;

    /**
     * The sleep time between two productions, in milliseconds.
     */
    protected long sleepTime = 0L; // in milliseconds

    /**
     * The next production time in milliseconds since epoch.
     * @see java.lang.System#currentTimeMillis()
     */
    protected long nextProduction = 0L; // in milliseconds since epoch

    /**
     * Creates a factory with the given producer, minsize and a default sleeping time of 15 seconds between two productions.
     * @param producer the underlying producer to create objects
     * @param minSize the minimum amount of results kept at any time
     * @see #Factory(Producer, int, long)
     */
    public Factory(Producer producer, int minSize) {
        // The first background refill is scheduled one sleep period after construction; the
        // initial batch comes from initialize().
        this.producer = producer;
        this.minSize = minSize;
        this.sleepTime = DEFAULT_SLEEP_TIME;
        initialize();
    }

    /**
     * Creates a factory with the given producer, minsize and sleeping time in milliseconds.
     * @param producer the underlying producer to create objects
     * @param minSize the minimum amount of results kept at any time
     * @param sleepTime the time to sleep in between two productions, in milliseconds
     */
    public Factory(Producer producer, int minSize, long sleepTime) {
        this.producer = producer;
        this.minSize = minSize;
        this.sleepTime = sleepTime;
        initialize();
    }

    /**
     * Initializes this factory.
     */
    private void initialize() {
        // Registration must come before produce() so that nextProduction is already set when the
        // factory enters the supervisor's sorted set.
        FactorySupervisor.getInstance().register(this);
        // This fills the list synchronously on the constructing thread, so get() can serve
        // immediately after construction.
        produce();
    }

    /**
     * Get a produced object. If no object is available by now, produce a new one.
     * Is threadsafe.
     * @return the given object
     */
    synchronized public Object get() {
        Object result = null;
        if (this.entries.isEmpty()) {
            // When the list is empty, the object is produced on the caller's thread while this
            // factory's lock is held.
            result = this.producer.produce();
        } else {
            // Entries are served oldest first, in the order they were added.
            result = this.entries.remove(0);
        }
        return result;
    }

    /**
     * Produce objects until {@link #minSize} is reached.
     */
    private void produce() {
        int size = this.entries.size();
        if (size < this.minSize) {
            // Once the list falls below minSize, a full batch of minSize is produced, not just the
            // shortfall. With minSize 5 and 2 entries left, the list grows to 7.
            List newEntries = new ArrayList(this.minSize); // List<Object>
            for (int i = 0; i < this.minSize; i++) {
                newEntries.add(this.producer.produce());
            }
            // Production runs outside the lock so get() is not blocked while objects are built;
            // only the append is synchronized.
            synchronized (this) {
                this.entries.addAll(newEntries);
            }
        }
    }

    /**
     * Returns the time for the next production in milliseconds since epoch.
     * @return the next production time
     */
    protected long getNextProduction() {
        return this.nextProduction;
    }
    
    /**
     * Returns the time between two productions, in milliseconds.
     * @return the time between two productions
     */
    protected long getSleepTime() {
        return this.sleepTime;
    }

    /**
     * Sets the next production time to the given value.
     * @param time the time of the next production in milliseconds
     */
    protected void setNextProduction(long time) {
        this.nextProduction = time;
    }
    /**
     * A singleton class working in the background to notify all Factories
     * about the need to produce new results.
     */
    protected static class FactorySupervisor extends Thread {

        /**
         * The single Instance of this Class.
         */
        private static FactorySupervisor instance = new FactorySupervisor();

        /**
         * A ordered list of all Factories.
         */
        private SortedSet factories = new TreeSet(new Comparator() {
            public int compare(Object o1, Object o2) {
                Factory factory1 = (Factory) o1;
                Factory factory2 = (Factory) o2;
                // The set is ordered by next production time, so first() is always the factory due
                // soonest; factories due at the same time are told apart so the set keeps both.
                int order = Long.compare(factory1.getNextProduction(), factory2.getNextProduction());
                return order != 0 ? order : Integer.compare(System.identityHashCode(factory1), System.identityHashCode(factory2));
            }
        });

        /**
         * Private Constructor.
         */
        private FactorySupervisor() {
            this.setName("FactorySupervisor");
            // A daemon, so a program that made a Factory still ends when its main ends.
            this.setDaemon(true);
            // The thread starts when the static instance is created, that is, when this class is
            // initialized.
            this.start();
        }

        /**
         * Gives back the FactorySupervisor instance.
         * @return the instance of FactorySupervisor
         */
        public static FactorySupervisor getInstance() {
            return instance;
        }

        /**
         * The main loop. Waits until the first entry requires a new production and notifies the Factory.
         */
        public void run() {
            List factoriesToResort = new ArrayList(5);
            for (;;) synchronized (this.factories) {

                // Default
                long sleepTime = 30000L;

                // If we have factories we sleep until the first one needs a refill
                if (!this.factories.isEmpty()) {
                    Factory factory = (Factory)this.factories.first();
                    // A zero or negative result means the first factory is already overdue, and
                    // the sleep is skipped.
                    sleepTime = factory.getNextProduction() - System.currentTimeMillis();
                }

                // Wait, until then or until a factory is registered
                try {
                    if (sleepTime > 0) {
                        this.factories.wait(sleepTime);
                    }
                } catch (InterruptedException e) {}

                // Iterate over all Factories waking up the ones filling them
                Factory factory = null;
                for (Iterator iterator = this.factories.iterator(); iterator.hasNext(); ) {
                    factory = (Factory)iterator.next();
                    // Are we past the time?
                    if (factory.getNextProduction() > System.currentTimeMillis()) {
                        // The set is sorted, so after the first factory that is not yet due, none
                        // of the rest are due either.
                        break;
                    }
                    // The factory is removed before its nextProduction changes, because that value
                    // is its sort key in the set.
                    iterator.remove();
                    try {
                        factory.produce();
                    } catch (RuntimeException e) {
                        // A failed refill is tried again on the factory's next turn.
                        log.error("Background production failed", e);
                    }
                    // OK, set the new time and add the Factory to the Resort Pile
                    factory.setNextProduction(System.currentTimeMillis() + factory.getSleepTime());
                    factoriesToResort.add(factory);
                }

                // If we have Factories to new sort, do it now
                if (!factoriesToResort.isEmpty()) {
                    // Refilled factories are re-added only after the iteration, with their new
                    // times, so the iterator is not disturbed.
                    this.factories.addAll(factoriesToResort);
                    factoriesToResort.clear();
                }
            }
        }

        /**
         * Registers the given Factory in the queue.
         * @param factory the factory to be registered
         */
        void register(Factory factory) {
            long time = System.currentTimeMillis();
            // The first background check happens one sleep period from now.
            factory.setNextProduction(time + factory.sleepTime);
            synchronized (this.factories) {
                this.factories.add(factory);
                this.factories.notify();
            }
        }
    }
}
