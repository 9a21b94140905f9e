package com.norridex.common.utils.pools;

import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.pools.exceptions.PoolException;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Abstract class defining the generic functionality for some pooling methods following the pooling Java design pattern.
 */
public abstract class ObjectPool {

	/** Logger for this class */
	private static final Logger log = Logging.getLogger(ObjectPool.class);

	// ============================ Pool parameters ===================================	
	/** Expiration of objects. After number of uses an object will be re-created */
	public static final String PROPERTY_OBJECT_USES_EXPIRATION_COUNT = "PROPERTY_OBJECT_USES_EXPIRATION_COUNT";
	/** Default parameter for PROPERTY_OBJECT_USES_EXPIRATION_COUNT. */
	protected static final int PROPERTY_OBJECT_USES_EXPIRATION_COUNT_DEFAULT = 25;
	
	/** Cleaning time. After this amount of seconds to pool will be cleaned up/checked */
	public static final String PROPERTY_CLEANUP_PERIOD = "PROPERTY_CLEANUP_PERIOD";
	/** Default parameter for PROPERTY_CLEANUP_PERIOD. */
	protected static final int PROPERTY_CLEANUP_PERIOD_DEFAULT = 60;

	/** Maximum number of pooled objects */
	public static final String PROPERTY_MAX_OBJECTS = "PROPERTY_MAX_OBJECTS";
	/** Default parameter for PROPERTY_MAX_OBJECTS. */
	protected static final int PROPERTY_MAX_OBJECTS_DEFAULT = 10;

	/** Minimum number of pooled objects */
	public static final String PROPERTY_MIN_OBJECTS = "PROPERTY_MIN_OBJECTS";
	/** Default parameter for PROPERTY_MIN_OBJECTS. */
	protected static final int PROPERTY_MIN_OBJECTS_DEFAULT = 1;
	
	/** Time in ms a client waits for an object to be freed */
	public static final String PROPERTY_WAIT_TIME = "PROPERTY_WAIT_TIME";
	/** Default parameter for PROPERTY_WAIT_TIME. */
	protected static final int PROPERTY_WAIT_TIME_DEFAULT = 30000;
	
	// ======================= members =========================
	/** Name of this pool, used for logging issues */
	protected String name = null;
	/** Maximum number of pooled objects */
	protected int maximumObjects = PROPERTY_MAX_OBJECTS_DEFAULT;
	/** Minimum number of pooled objects */
	protected int minimumObjects = PROPERTY_MIN_OBJECTS_DEFAULT;
	/** After number of uses an object will be re-created */
	protected int expirationCount = PROPERTY_OBJECT_USES_EXPIRATION_COUNT_DEFAULT;
	
	/** After the number of seconds specified by this variable, the pool will be cleaned up/checked by a socalled cleaner */
	protected long sleepTime = PROPERTY_CLEANUP_PERIOD_DEFAULT;
	/** The time in ms which a client waits for a new object if the pool is not able to generate one */
	protected long maxWaitTime = PROPERTY_WAIT_TIME_DEFAULT;

	/** Store for locked (i.e. already checked out) objects */
	protected HashMap locked = null;
	/** Store for unlocked (i.e. not already checked out) objects. It sorts the list of stored pool objects */
	protected TreeSet unlocked = null;
	
	/** the cleanup thread for this pool */
	protected CleanUpThread cleaner = null;
	/** Counter used to derive the tie-breaking random value of pooled objects */
	protected static int byteCounter = 0;

	/**
	 * Constructor taking the name of the pool.
	 * @param name name of this pool
	 */
	public ObjectPool(String name) {
		this.name = name;
	}
	
	/**
	 * give name of this pool
	 * @return the pool name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Method to borrow an object from the object pool.
	 * @return an object from the pool
	 * @throws PoolException when any errors occur
	 */
	public final Object borrowObject() throws PoolException {
		PooledObject pooledObject = null;
		boolean noObject = true;
		// The loop retries only while checkOut() returns null, which happens when freed objects
		// turned out invalid. A PoolException ends the loop.
		while( noObject ){
			pooledObject = this.checkOut();
			if( pooledObject != null ){
				noObject = false; 
			}
		}
		Object object = pooledObject.getObject();
		if(log.isDebugEnabled()){
			log.debug("borrowObject with "+object);
		}
		
		return object;
	}

	/**
	 * Method to return an object to the pool.
	 * @param object - Object to be returned
	 */
	public final void returnObject(Object object) {
		this.checkIn(object);
	}
	
	/**
	 * The cleanup method called by the cleanup thread.
	 * Removes an object from the pool, if it is not valid anymore
	 * @param cleanFirst should we clean from the beginning of the pool
	 */
	synchronized void cleanUp(boolean cleanFirst) {
		if ((this.unlocked == null) || (this.unlocked.isEmpty())) {
			return;
		}
		PooledObject pooledObject;
		// Only the first one is cleaned up as the rest need more time to exceed
		if (cleanFirst) {
			// This path is used by getUnlockedPooledObject() to drop the least used entry it has
			// just found invalid.
			pooledObject = (PooledObject) this.unlocked.first();
		} else {
			// Otherwise, let's test the one with the highest set - we need to shrink the list
			pooledObject = (PooledObject) this.unlocked.last();
		}
		// Only one object is checked per call, so the cleaner thread removes at most one object
		// per period.
		if (!this.isValidPooledObject(pooledObject)) {
			this.cleanPooledObjectFromPool(pooledObject);
		}
	}
	
	/** cleanPooledObjectFromPool
	 * cleans an object from the pool, ensuring at least mininum number of objects will still be there
	 * @param pooledObject object to be removed
	 */
	private synchronized void cleanPooledObjectFromPool(PooledObject pooledObject) {
		this.unlocked.remove(pooledObject);
		this.expire(pooledObject.getObject());

		// ensure always enough connections are awailable
		if ((this.unlocked.size() + this.locked.size()) < this.minimumObjects) {
			try {
				pooledObject = this.create(null);
				this.unlocked.add(pooledObject);
			} catch (Exception ex) {
				// If creation fails, the failure is only logged and the pool stays below its
				// minimum.
				this.error(ex.getMessage(), ex);
			}
		}		
	}

	/** Method to shutdown the pool instance. */
	public synchronized void shutdown() {
		PooledObject pooledObject = null;
		// kill unlocked objects
		while (this.unlocked.size() > 0) {
			pooledObject = (PooledObject) this.unlocked.last();
			this.expire(pooledObject.getObject());
			this.unlocked.remove(pooledObject);
		}
		// kill locked objects
		Object object = null;
		for (Iterator all = this.locked.keySet().iterator(); all.hasNext(); ) {
			object = all.next();
			this.expire(object);
		}
		this.locked.clear();
		this.locked = null;
		this.unlocked = null;
		// borrowers waiting at maximum size learn that the pool is gone
		this.notifyAll();
		// The flag is set first and then the thread is interrupted to wake it from its sleep.
		this.cleaner.shutdown();
		this.cleaner.interrupt();
		this.cleaner = null;
		this.shutdownProvider();
	}
	
	/** Shutdown ressources at the end of a shutdown of the pool instance. */
	protected abstract void shutdownProvider();

	/**
	 * restart the pool with new configuration.
	 * @param configMap the new configuration parameters
	 * @throws PoolException when any errors occur
	 * @throws ConfigurationException when any configuration errors occur
	 */
	public final void restart(Map configMap) throws PoolException, ConfigurationException {
		// start() builds new maps and a new cleaner, so shutdown() must run first.
		this.shutdown();
		this.start(configMap);
	}

	/** Configure the provider before the connections are stored in the pool. */
	protected abstract void configureProvider(Map configMap);

	/**
	 * Method to start the pool for the first time
	 * @param configMap the configuration parameters
	 * @throws PoolException when any errors occur
	 * @throws ConfigurationException when any configuration errors occur
	 */
	public synchronized void start(Map configMap)
		throws PoolException, ConfigurationException {
		// check parameter values
		this.maximumObjects = this.readConfigItemInt(configMap, PROPERTY_MAX_OBJECTS, PROPERTY_MAX_OBJECTS_DEFAULT);
		this.minimumObjects = this.readConfigItemInt(configMap, PROPERTY_MIN_OBJECTS, PROPERTY_MIN_OBJECTS_DEFAULT);
		// The minimum is checked against the maximum only when the pool is bounded. Any maximum of
		// zero or less becomes 0, which means unlimited.
		if (this.maximumObjects > 0) {
			if (this.minimumObjects > this.maximumObjects) {
				throw new ConfigurationException(
					"minimumObjects MUST be <= maximumObjects"
					+ " (min:" + this.minimumObjects
					+ " max:" + this.maximumObjects + ")"
				);
			}
		} else {
			// 0 is infinity
			this.maximumObjects = 0;
		}
		this.expirationCount = this.readConfigItemInt(configMap, PROPERTY_OBJECT_USES_EXPIRATION_COUNT, PROPERTY_OBJECT_USES_EXPIRATION_COUNT_DEFAULT);
		// This value is in seconds; CleanUpThread multiplies it by 1000. The default of 60 gives
		// 60000 ms.
		this.sleepTime = this.readConfigItemInt(configMap, PROPERTY_CLEANUP_PERIOD, PROPERTY_CLEANUP_PERIOD_DEFAULT);
		this.maxWaitTime = this.readConfigItemInt(configMap, PROPERTY_WAIT_TIME, PROPERTY_WAIT_TIME_DEFAULT);

		PooledObjectComparator objectComparator = null; // instance for state comparison

		// configure pool provider
		this.configureProvider(configMap);
		objectComparator = new PooledObjectComparator();

		// start pooling
		this.debug("pooling objects...");
		this.locked = new HashMap(1);
		this.unlocked = new TreeSet(objectComparator);
		// The cleaner is already running while the initial objects are created.
		this.cleaner = new CleanUpThread(this, this.sleepTime);
		this.cleaner.setName("Pool Cleaner - " + this.getName());
		this.cleaner.setDaemon(true);
		this.cleaner.start();
		for (int i = 0; i < this.minimumObjects; i++) {
			try {
				PooledObject pooledObject = this.create(null);
				this.unlocked.add(pooledObject);
			} catch (Exception ex) {
				// Any creation failure aborts start(); the cleaner thread stops and the objects
				// created so far are expired.
				this.fatal(ex.getMessage());
				this.cleaner.shutdown();
				this.cleaner.interrupt();
				for (Iterator all = this.unlocked.iterator(); all.hasNext(); ) {
					this.expire(((PooledObject) all.next()).getObject());
				}
				this.unlocked.clear();
				throw new PoolException(ex.getMessage(), ex);
			}
		}
		this.info("done; " + this.unlocked.size() + " objects ready (from max. " + this.maximumObjects + ")");
	}
	
	/**
	 * Read an integer value from the InitPool-Map.
	 * @param configMap the map with the values to be taken out
	 * @param property name of the parameter to be retrieved
	 * @param propertyDefault default value in case the parameter is not given
	 * @return the parameter value (or the default)
	 */
	protected int readConfigItemInt(Map configMap, String property, int propertyDefault){
		if (configMap != null){
			Object obj =  configMap.get(property);		
			// Only Integer values count. Any other type, for example the String "5", falls back to
			// the default.
			if ( obj instanceof Integer ){
				Integer i = (Integer)obj;
				return i.intValue();
			}
		}

		return propertyDefault;
	}
	
	/**
	 * Reconnect a pooled object in case of errors.
	 * (none special objects will be created new).
	 * @param object the actual object to be reconnected
	 * @return the (now successfully) connection of the same type as original
	 */
	final synchronized Object reconnect(Object object) {
		PooledObject pooledObject = null;
		try {
			// The replacement takes the old object's place in locked, and the old object is
			// expired. If creation fails, the original object is returned unchanged.
			pooledObject = this.create(null);
			this.locked.remove(object);
			this.expire(object);
			object = pooledObject.getObject();
			this.locked.put(object, pooledObject);
		} catch (Exception ex) {
			this.error(ex.getMessage(), ex);
		}

		return object;
	}
	
	/** The checkout method of this pool implementation.
	 * @return the pooled object
	 * @throws PoolException whenever something bad comes up
	 */
	protected synchronized PooledObject checkOut() throws PoolException {
		long now = System.currentTimeMillis();
		PooledObject pooledObject = null;
		// check for last used object
		
		if (this.unlocked.size() > 0) {
			long s = 0L;
			long e = 0L;
			if(log.isDebugEnabled()){
				s = System.currentTimeMillis();
			}
			// This call may discard invalid idle objects before returning one, or return null.
			pooledObject = this.getUnlockedPooledObject();
			if (pooledObject != null) {
				// if we have one ...
				pooledObject.incCount();
				pooledObject.setLastCheckOut(now);
				Object object = pooledObject.getObject();
				this.prepareCheckout(object);
				this.locked.put(object, pooledObject);

				if(log.isDebugEnabled()){
					e = System.currentTimeMillis();
				}
				log.debug("getting free object took "+(e-s)+"ms");
			}
		}
		
		if (pooledObject == null) {
			// no free object
			
			if (this.maximumObjects == 0) {
				// but maximumObjects = 0 allows unlimited new objects
				if(log.isInfoEnabled()){
					info("Creating new object because of maximumObjects == 0.");
				}
				long s = 0L;
				long e = 0L;
				if(log.isDebugEnabled()){
					s = System.currentTimeMillis();
				}
				pooledObject = this.create(null);
				pooledObject.incCount();
				Object object = pooledObject.getObject();
				this.prepareCheckout(object);
				this.locked.put(object, pooledObject);
				if(log.isDebugEnabled()){
					e = System.currentTimeMillis();
				}
				log.debug("getting new created object (due to maxObjects = 0) took "+(e-s)+"ms");
			} else if (this.locked.size() >= this.maximumObjects) {
				// no free object and existing objects has reached maximum
				long waitingStart = System.currentTimeMillis();
				if(log.isInfoEnabled()){
					info("Maximum pool size reached. Waiting for free object.");
				}
				// wait() releases the lock so checkIn() can add an object, or an object can leave the
				// pool, and notify. Early wake-ups just loop again and wait for the time left until
				// the deadline.
				while(this.locked != null && this.unlocked.isEmpty() && this.locked.size() >= this.maximumObjects) {
					// do we really got something ?
					try {
						// The deadline is measured from waitingStart, not from each individual
						// wait call; too much time wasted, we are out of here
						long timeLeft = waitingStart + this.maxWaitTime - System.currentTimeMillis();
						if (timeLeft <= 0) {
							throw new PoolException(this.getName() + ": no free object available after " + this.maxWaitTime + "ms.");
						}
						// let's wait for freed objects
						this.wait(timeLeft);
					} catch (InterruptedException ex) {
						// the borrower is cancelled and keeps its interrupt
						Thread.currentThread().interrupt();
						throw new PoolException(this.getName() + ": interrupted while waiting for a free object.", ex);
					}				
				} // now unlocked 
				if (this.locked == null) {
					throw new PoolException(this.getName() + ": pool shut down while waiting for a free object.");
				}
				// something free again?
				long waitingEnd = System.currentTimeMillis();
				if(log.isInfoEnabled()){
					info("got free object after " + (waitingEnd - waitingStart) + " ms.");
				}
				pooledObject = this.getUnlockedPooledObject();
				if (pooledObject == null) {
					// the freed objects were invalid and have been cleaned up, or an object left the
					// pool and there is room for a new one; the caller retries
					return null;
				}
				pooledObject.incCount();
				pooledObject.setLastCheckOut(waitingEnd);
				Object object = pooledObject.getObject();
				this.prepareCheckout(object);
				this.locked.put(object, pooledObject);
			} else {
				if(log.isInfoEnabled()){
					info("increasing pool size to " + (this.locked.size() + 1));
				}
				// Below the maximum, a new object is created and goes straight to locked without
				// ever being idle; this checkout counts as its first use.
				pooledObject = this.create(null);
				pooledObject.incCount();
				Object object = pooledObject.getObject();
				this.prepareCheckout(object);
				this.locked.put(object, pooledObject);
			}
		}

		return pooledObject;
	}
	
	/** Returns object from the pool and ensures to return a valid object to the client.
	 * @return a valid object
	 */
	private PooledObject getUnlockedPooledObject() {
		PooledObject pooledObject = null;
		// Invalid entries at the front are removed one by one through cleanUp(true), which may
		// also create replacements to keep the minimum.
		while ((pooledObject == null) && (this.unlocked.size() > 0)) {
		// next try to re-use, but first be sure for last time being ok
			pooledObject = (PooledObject) this.unlocked.first();
			if (!this.isValidPooledObject(pooledObject)) {
				this.cleanUp(true);
				pooledObject = null;
			} else {
				this.unlocked.remove(pooledObject);
			}
		}
		return pooledObject;
	}

	/** Additionals checkOut actions for a pooled object.
	 * @param object Object to be checkout
	 */
	// only implemented by subclasses
	protected void prepareCheckout(Object object) {
	}

	/** Additionals checkin actions for a pooled object.
	 * @param object Object to be checkin
	 */
	// only implemented by subclasses
	protected void prepareCheckin(Object object) {
	}

	/**
	 * Move object to the pool of ready connections (unlocked).
	 * @param object Object to be checkin
	 */
	protected synchronized void checkIn(Object object) {
		if(object!=null && this.locked!=null){
			// Only objects recorded in locked are put back; unknown objects, and any object after
			// shutdown (which expired it), are ignored apart from the debug log.
			PooledObject pooledObject = (PooledObject) this.locked.remove(object);
			if (pooledObject != null) {
				this.prepareCheckin(object);
				// notifyAll() wakes every checkOut() waiting in wait() at maximum size.
				this.unlocked.add(pooledObject);
				// tell someone there is something new available
				this.notifyAll();
			}
			if(log.isDebugEnabled()){
				log.debug("checkin in "+object);
			}
		}
	}
	
	/** Create a pooled Object.
	 * @param newObject - client object to be boxed into pool wrapper object
	 * @return pooled object 
	 * @throws PoolException when any errors occur
	 */
	protected PooledObject create(Object newObject) throws PoolException {
		if (newObject == null) {
			newObject = this.create();
		}
		// A new object starts with a use count of 0, and its creation and last checkout times are
		// the same.
		long now = System.currentTimeMillis();
		// pooled object with 0 uses, created and last checked out now
		return new PooledObject(newObject, 0, now, now);
	}
	
	/**
	 * Validates a pooled object through the provider specific validation.
	 * @param pooledObject - classified object (is active and not expired) and then it will be revalidate by {@link ObjectPool#validate(Object)}
	 * 
	 * @return true or false
	 */
	protected boolean isValidPooledObject(PooledObject pooledObject) {
		if( pooledObject == null ){
			return false;			
		}
		if (!pooledObject.isActive()) {
			// inactive objects are not usable
			return false;
		}
		// The count rises on each checkout. With the default of 25, an object becomes invalid once
		// it has been checked out 25 times.
		if (pooledObject.getCount() >= this.expirationCount) {
			// expired, need to be re-created
			return false;
		}
		return this.validate(pooledObject.getObject());
	}

	/**
	 * get string representation of this object
	 * @return string representation
	 */
	public String toString() {
		StringBuffer toString = new StringBuffer("\n");
		toString.append("unlocked:\n");
		Iterator it = this.unlocked.iterator();
		while(it.hasNext()){
			toString.append(it.next().toString());
			toString.append("\n");
		}
		toString.append("locked:\n");
		it = this.locked.values().iterator();
		while(it.hasNext()){
			toString.append(it.next().toString());
			toString.append("\n");
		}
		
		return toString.toString();
	}
	
	/**
	 * Create client/provider specific object.
	 * @return created object 
	 * @throws PoolException when any errors occur
	 */
	protected abstract Object create() throws PoolException;
	
	/**
	 * Validate client/provider specific object.
	 * @param object the object to validate
	 * @return true or false
	 */
	protected abstract boolean validate(Object object);
	
	/**
	 * Remove client/provider specific object.
	 * @param object the Object to expire i.e. remove
	 */
	protected abstract void expire(Object object);

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 */
	protected void debug(String message) {
		log.debug(this.getName() + ": " + message);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 */
	protected void info(String message) {
		log.info(this.getName() + ": " + message);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 */
	protected void fatal(String message) {
		log.fatal(this.getName() + ": " + message);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 * @param throwable throwable information to be logged
	 */
	protected void fatal(String message, Throwable throwable) {
		log.fatal(this.getName() + ": " + message, throwable);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 */
	protected void error(String message) {
		log.error(this.getName() + ": " + message);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 * @param throwable throwable information to be logged
	 */
	protected void error(String message, Throwable throwable) {
		log.error(this.getName() + ": " + message, throwable);
	}

	/**
	 * Log via the category's logger (with prefix).
	 * @param message the message to be logged
	 */
	protected void warn(String message) {
		log.warn(this.getName() + ": " + message);
	}

	// *************************************************************************	

	/**
	 * Cleanup thread for automatic cleanup of stored pool objects.
	 * All pool aware threads will be killed on shutdown calling the corresponding thread method.
	 */
	final static class CleanUpThread extends Thread {
		private long sleepTime = 25;
		private boolean shutdown = false;
		private final ObjectPool pool;

		CleanUpThread(ObjectPool pool, long sleepTimeSeconds) {
			this.pool = pool;
			this.sleepTime = sleepTimeSeconds * 1000;
		}

		public final void run() {
			while (!this.shutdown) {
				try {
					// An interrupt only cuts the sleep short; cleanUp still runs once before the
					// shutdown flag is checked again.
					Thread.sleep(this.sleepTime);
				} catch (InterruptedException ex) {
				}
				this.pool.cleanUp(false);
			}
		}

		public void shutdown() {
			this.shutdown = true;
		}
	}
	// ==============================

	/**
	 * Interface implementation to sort the pool entries in order to define preferences among them.
	 */
	final class PooledObjectComparator implements Comparator {
		/**
		 * The set treats a result of 0 as a duplicate, so every tie must be broken. Ordering:
		 * fewer uses first, then earlier last checkout, then later creation, then higher random
		 * value.
		 */
		public final int compare(Object object1, Object object2) {
			if ( (object1 != null) && (object2 != null) ) {
				PooledObject o1 = (PooledObject) object1;
				PooledObject o2 = (PooledObject) object2;
				if (o1.getCount() > o2.getCount()) {
					return +1; // o1 is after o2
				}
				if (o1.getCount() < o2.getCount()) {
					return -1; // o1 is before o2
				}
				if (o1.getLastCheckOut() > o2.getLastCheckOut()) {
					return +1; // o1 is after o2
				}
				if (o1.getLastCheckOut() < o2.getLastCheckOut()) {
					return -1; // o1 is before o2
				}
				if (o1.getCreationDate() < o2.getCreationDate()) {
					return +1; // o1 is after o2
				}
				if (o1.getCreationDate() > o2.getCreationDate()) {
					return -1; // o1 is before o2
				}
				if (o1.getRandom() < o2.getRandom()) {
					return +1; // o1 is after o2
				}
				if (o1.getRandom() > o2.getRandom()) {
					return -1; // o1 is before o2
				}
				// normally, this cannot happen
				// as we use byteCounter
				// but to be sure...
				return 0;	// objects are equal
			}
			// If either argument is null, the result is always -1.
			return -1; // o1 is before o2
		}

		public final boolean equals(Object object) { return object instanceof PooledObjectComparator; }
	}

	/**
	 * Wrapper class for client/provider specific object-status state handling.
	 */
	final class PooledObject {
		/** the provider/client specific object wrapped into this object */
		private Object object;
		/** count usage of that object */
		private int count;
		/** last time of usage of that object */
		private long lastCheckOut;
		/** spawned/created date of the object  */
		private long creationDate;
		/** active flag */
		private boolean active;
		/** random number to this object */
		private int random;
		
		/** Constructor.
		 * 
		 * @param object - provider specific client object
		 * @param count the number of uses for that object
		 * @param lastCheckOut the time (in ms) of the last usage of that object
		 * @param creationDate the time (in ms) of the creation date of the object
		 */
		public PooledObject(Object object,
			int count,
			long lastCheckOut,
			long creationDate) {

			this.object = object;
			this.count = count;
			this.lastCheckOut = lastCheckOut;
			this.creationDate = creationDate;
			// An object is active only if a non-null object was wrapped.
			this.active = (object != null);

			// random is our real compare object here
			this.random = Math.abs(byteCounter+=23) % 1009;
		}

		/**
		 * get the object itself
		 * @return the object
		 */
		final Object getObject() { return this.object; }
		/**
		 * get the usage counter for that object
		 * @return the usage counter
		 */
		final int getCount() { return this.count; }
		/**
		 * increase the usage counter
		 */
		final void incCount() { this.count++; }
		/**
		 * get the time in ms for the last usage check out 
		 * @return the check out time in ms
		 */
		final long getLastCheckOut() { return this.lastCheckOut; }
		/**
		 * get the time in ms when the object was created for the first time
		 * @return the time of the first creation of the object in ms 
		 */
		final long getCreationDate() { return this.creationDate; }
		/**
		 * check if the object is active
		 * @return true if the object is active
		 */
		final boolean isActive() { return this.active; }
		/**
		 * get the random factor for this object
		 * @return the random factor for this object
		 */
		final int getRandom() { return this.random; }
		/**
		 * set the object
		 * @param object the object
		 */
		final void setObject(Object object) { this.object = object; }
		/**
		 * set the usage counter for that object
		 * @param count the usage counter
		 */
		final void setCount(int count) { this.count = count; }
		/**
		 * set the last check out time in ms
		 * @param lastCheckOut the last check out time in ms
		 */
		final void setLastCheckOut(long lastCheckOut) { this.lastCheckOut = lastCheckOut; }
		/**
		 * Set the object's state to not active.
		 */
		final void deActivate() { this.active = false; }
		/**
		 * Set the object's state to active.
		 */
		final void activate() { this.active = true; }
		/**
		 * get string representation of this object
		 * @return string representation
		 */
		public String toString() {
			return "PooledObject[object=" + this.object + ", count=" + this.count + 
				", lastCheckOut=" + this.lastCheckOut + ", creationDate=" + this.creationDate +
				", active=" + this.active + ", random=" + this.random +
			"]"; 
		}
	}

}
