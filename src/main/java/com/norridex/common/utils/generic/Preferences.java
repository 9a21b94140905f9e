package com.norridex.common.utils.generic;

import com.norridex.common.utils.log.Logging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Define a set of methods to store user and system preferences. Those methods are 
 * mapped to preferences implementation available with the version of Java. If an 1.4
 * implementation is available, classes are directly use otherwise and empty implementation 
 * is return
 */
public abstract class Preferences {
	/**
	 * Logger for this class
	 */
	private static final Logger log	= Logging.getLogger(Preferences.class);
	
	/** Maximum length of a key */
	public static final int MAX_KEY_LENGTH = 80;
	/** Maximum length of a value */
	public static final int MAX_VALUE_LENGTH = 8192;
	/** Maximum length of a name */
	public static final int MAX_NAME_LENGTH = 80;
	/**
	 * These stay null when the reflective lookup fails; each factory method checks its own Method
	 * for null and then returns an EmptyPreferencesImpl.
	 */
	static Class prefsClass = null;
	static Method userNodeForPackage = null, systemNodeForPackage = null,
			userRoot = null, systemRoot = null;
	
	static {
		// The class is resolved by name so this file loads even where java.util.prefs is absent; a
		// missing class or method is only a debug message, not an error.
		try {
			prefsClass = Class.forName("java.util.prefs.Preferences");
			userNodeForPackage = prefsClass.getMethod("userNodeForPackage",
					new Class[] { Class.class });
			systemNodeForPackage = prefsClass.getMethod("systemNodeForPackage",
					new Class[] { Class.class });
			userRoot = prefsClass.getMethod("userRoot", new Class[] {});
			systemRoot = prefsClass.getMethod("systemRoot", new Class[] {});
		} catch (ClassNotFoundException e) {
			log.debug("Couldn't found Preferences class from 1.4");
		} catch (NoSuchMethodException e) {
			log.debug("Couldn't found a method from the Preferences class from 1.4", e);
		} catch (SecurityException e) {
			// A SecurityException leaves any Methods found before it set and the rest null, so
			// some factory methods may wrap while others return the empty implementation.
			log.error(e.getMessage(), e);
		}
	}
	
	/** This method returns the user preference node for the caller's package. If the 1.4 
	 * Preferences class is not available, an empty Prefs implementation is returned
	 * @param cl the caller's class
	 * @return the Prefs object for the desired package
	 */
	public static Preferences userNodeForPackage(Class cl) {
		// Null means the lookup in the static block failed.
		if (userNodeForPackage != null) {
			try {
				// Static method, so the target is null; the class is boxed in an Object[] for
				// reflective invocation.
				Object obj = userNodeForPackage.invoke(null, 
						new Object[] { cl });
				if (obj != null) {
					// A null result falls through to the empty implementation, so callers never
					// get null from this method.
					return new WrapperPreferencesImpl(obj);
				}
			} catch (IllegalAccessException e) {
				log.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				log.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				log.error(e.getMessage(), e);
			}
		}
		return new EmptyPreferencesImpl();
	}
	
	/** This method returns the system preference node for the caller's package. If the 1.4 
	 * Preferences class is not available, an empty Prefs implementation is returned
	 * @param cl the caller's class
	 * @return the Prefs object for the desired package
	 */
	public static Preferences systemNodeForPackage(Class cl) {
		// Same fallback rules as userNodeForPackage, for the system tree.
		if (systemNodeForPackage != null) {
			try {
				Object obj = systemNodeForPackage.invoke(null, 
						new Object[] { cl });
				if (obj != null) {
					return new WrapperPreferencesImpl(obj);
				}
			} catch (IllegalAccessException e) {
				log.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				log.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				log.error(e.getMessage(), e);
			}
		}
		return new EmptyPreferencesImpl();
	}
	
	/**
	 * Returns the root of the user tree, or an EmptyPreferencesImpl when it cannot be reached;
	 * never returns null.
	 */
	public static Preferences userRoot() {
		if (userRoot != null) {
			try {
				// A null argument array is accepted by Method.invoke for a method with no
				// parameters.
				Object obj = userRoot.invoke(null, null);
				if (obj != null) {
					return new WrapperPreferencesImpl(obj);
				}
			} catch (IllegalAccessException e) {
				log.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				log.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				log.error(e.getMessage(), e);
			}
		}
		return new EmptyPreferencesImpl();
	}

	/**
	 * Returns the root of the system tree, or an EmptyPreferencesImpl when it cannot be reached;
	 * never returns null.
	 */
	public static Preferences systemRoot() {
		if (systemRoot != null) {
			try {
				Object obj = systemRoot.invoke(null, null);
				if (obj != null) {
					return new WrapperPreferencesImpl(obj);
				}
			} catch (IllegalAccessException e) {
				log.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				log.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				log.error(e.getMessage(), e);
			}
		}
		return new EmptyPreferencesImpl();
	}

	/** Associate the specified value to the specified key in this preference node. If a value 
	 * is already associated with the specified key, the value is overridden by the new one. 
	 * Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void put(String key, String value);

	/** Return the value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract String get(String key, String def);

	/** Remove the value associated with the specified key in this preference node
	 * @param key a key
	 */
	public abstract void remove(String key);

	/** Remove all the values associated to a preference node
	 */
	public abstract void clear();

	/** Associate the specified int value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putInt(String key, int value);

	/** Return the int value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract int getInt(String key, int def);

	/** Associate the specified long value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putLong(String key, long value);

	/** Return the long value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract long getLong(String key, long def);
	
	/** Associate the specified boolean value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putBoolean(String key, boolean value);

	/** Return the boolean value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract boolean getBoolean(String key, boolean def);

	/** Associate the specified float value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putFloat(String key, float value);

	/** Return the float value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract float getFloat(String key, float def);
	
	/** Associate the specified double value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putDouble(String key, double value);

	/** Return the double value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract double getDouble(String key, double def);
	
	/** Associate the specified byte array value to the specified key in this preference node. If 
	 * a value is already associated with the specified key, the value is overridden by the 
	 * new one. Otherwise, a new key/value association is created in this node
	 * @param key a preference key
	 * @param value a value 
	 */
	public abstract void putByteArray(String key, byte[] value);

	/** Return the byte array value associated with the specified key in this preference node. 
	 * @param key a key
	 * @param def The default value to be returned in case there is no value already assoicated 
	 * to the specifed key
	 * @return the value associated with the specified key in this preference node
	 */
	public abstract byte[] getByteArray(String key, byte[] def);
	
	/** Return all the keys contained in the preference node if any
	 * @return all the keys contained in the preference node or an empty String array
	 */
	public abstract String[] keys();

	/** Return the name of the children preference nodes if any
	 * @return the name of the children preference nodes if any or an empty String array
	 */
	public abstract String[] childrenNames();

	/** Return the parent preference node
	 * @return the parent preference node
	 */
	public abstract Preferences parent();

	/** Return the preference node with the specified name (the path parameter is relative to 
	 * this node)
	 * @param path path name relative to this node
	 * @return the preference node with the specified name or sets the preference node to be 
	 * the node with the specified name, creating it, as well as all its ancestors, if necessary.
	 */
	public abstract Preferences node(String path);

	/** Check whether a preference node exists
	 * @param path path name relative to this node
	 */
	public abstract boolean nodeExists(String path);

	/** Remove this preference node
	 */
	public abstract void removeNode();

	/** Return the name of the preference 
	 * @return the name of the preference 
	 */
	public abstract String name();

	/** Return the absolute path of the preference node 
	 * @return the absolute path of the preference node 
	 */
	public abstract String absolutePath();

	/** Return true if it is a user preference 
	 * @return true if it is a user preference 
	 */
	public abstract boolean isUserNode();

	/** Push cached changes to the backing store 
	 */
	public abstract void flush();
	
	/** Pull cached changes to the backing store 
	 */
	public abstract void sync();

	/** Wrapper implementation for the 1.4 Prefs class
	 */
	static class WrapperPreferencesImpl extends Preferences {
		/**
		 * The wrapped node; every call is forwarded to it through reflection.
		 */
		private Object obj = null;
		private Class objClass;
		/**
		 * Each field stays null when its lookup fails; callMethod is the only place that invokes
		 * them.
		 */
		private Method put, get, remove, clear, putInt, getInt, putLong, getLong, putBoolean, 
				getBoolean, putFloat, getFloat, putDouble, getDouble, putByteArray, getByteArray, 
				keys, childrenNames, parent, node, nodeExists, removeNode, name, absolutePath, 
				isUserNode, flush, sync;

		/**
		 * obj must not be null; the factory methods only pass non-null results here. The methods
		 * are looked up on the public java.util.prefs.Preferences type, since the node's own class
		 * is not public.
		 */
		public WrapperPreferencesImpl(Object obj) {
			this.obj = obj;
			objClass = prefsClass;
			// Lookups run in order and stop at the first failure; every Method assigned before it
			// stays usable, every later one stays null.
			try {
				put = objClass.getMethod("put", 
						new Class[] { String.class, String.class });
				get = objClass.getMethod("get", 
						new Class[] { String.class, String.class });
				remove = objClass.getMethod("remove", 
						new Class[] { String.class });
				clear = objClass.getMethod("clear", new Class[] {});
				putInt = objClass.getMethod("putInt",
						new Class[] { String.class, Integer.TYPE });
				getInt = objClass.getMethod("getInt",
						new Class[] { String.class, Integer.TYPE });
				putLong = objClass.getMethod("putLong", 
						new Class[] { String.class, Long.TYPE });
				getLong = objClass.getMethod("getLong", 
						new Class[] { String.class, Long.TYPE });
				putBoolean = objClass.getMethod("putBoolean", 
						new Class[] { String.class, Boolean.TYPE });
				getBoolean = objClass.getMethod("getBoolean", 
						new Class[] { String.class, Boolean.TYPE });
				putFloat = objClass.getMethod("putFloat", 
						new Class[] { String.class, Float.TYPE });
				getFloat = objClass.getMethod("getFloat", 
						new Class[] { String.class, Float.TYPE });
				putDouble = objClass.getMethod("putDouble", 
						new Class[] { String.class, Double.TYPE });
				getDouble = objClass.getMethod("getDouble", 
						new Class[] { String.class, Double.TYPE });
				putByteArray = objClass.getMethod("putByteArray", 
						new Class[] { String.class, byte[].class});
				getByteArray = objClass.getMethod("getByteArray", 
						new Class[] { String.class, byte[].class});
				keys = objClass.getMethod("keys", new Class[] {});
				childrenNames = objClass.getMethod("childrenNames", 
						new Class[] {});
				parent = objClass.getMethod("parent", new Class[] {});
				node = objClass.getMethod("node", 
						new Class[] { String.class });
				nodeExists = objClass.getMethod("nodeExists", 
						new Class[] { String.class });
				removeNode = objClass.getMethod("removeNode", new Class[] {});
				name = objClass.getMethod("name", new Class[] {});
				absolutePath = objClass.getMethod("absolutePath", 
						new Class[] {});
				isUserNode = objClass.getMethod("isUserNode", new Class[] {});
				flush = objClass.getMethod("flush", new Class[] {});
				sync = objClass.getMethod("sync", new Class[] {});
			} catch (NoSuchMethodException e) {
				log.error(e.getMessage(), e);
			} catch (SecurityException e) {
				log.error(e.getMessage(), e);
			}
		}

		public void put(String key, String value) {
			callMethod(put, new Object[] { key, value });
		}

		public String get(String key, String def) {
			return (String) callMethod(get, new Object[] { key, def });
		}

		public void remove(String key) {
			callMethod(remove, new Object[] { key });
		}

		public void clear() {
			callMethod(clear, null);
		}

		/**
		 * Primitives are boxed because Method.invoke takes an Object[]; reflection unboxes them to
		 * the int parameter found above.
		 */
		public void putInt(String key, int value) {
			callMethod(putInt, new Object[] { key, new Integer(value) });
		}

		public int getInt(String key, int def) {
			// A null result means the call failed and was logged, so the caller's default is
			// returned instead.
			Integer result = (Integer) callMethod(getInt, new Object[] { key, 
					new Integer(def) });
			if (result == null) {
				return def;
			}
			return result.intValue();
		}

		public void putLong(String key, long value) {
			callMethod(putLong, new Object[] { key, new Long(value) });
		}

		public long getLong(String key, long def) {
			Long result = (Long) callMethod(getLong, new Object[] { key, 
					new Long(def) });
			if (result == null) {
				return def;
			}
			return result.longValue();
		}

		public void putBoolean(String key, boolean value) {
			callMethod(putBoolean, new Object[] { key, new Boolean(value) });
		}

		public boolean getBoolean(String key, boolean def) {
			Boolean result = (Boolean) callMethod(getBoolean, new Object[] { key, 
					new Boolean(def) });
			if (result == null) {
				return def;
			}
			return result.booleanValue();
		}

		public void putFloat(String key, float value) {
			callMethod(putFloat, new Object[] { key, new Float(value) });
		}

		public float getFloat(String key, float def) {
			Float result = (Float) callMethod(getFloat, new Object[] { key, 
					new Float(def) });
			if (result == null) {
				return def;
			}
			return result.floatValue();
		}

		public void putDouble(String key, double value) {
			callMethod(putDouble, new Object[] { key, new Double(value) });
		}

		public double getDouble(String key, double def) {
			Double result = (Double) callMethod(getDouble, new Object[] { key, 
					new Double(def) });
			if (result == null) {
				return def;
			}
			return result.doubleValue();
		}

		public void putByteArray(String key, byte[] value) {
			callMethod(putByteArray, new Object[] { key, value });
		}

		public byte[] getByteArray(String key, byte[] def) {
			// The default array itself is returned when the call fails, not a copy.
			byte[] result = (byte[]) callMethod(getByteArray, new Object[] { key, 
					def });
			if (result == null) {
				return def;
			}
			return result;
		}

		public String[] keys() {
			// A failed call gives an empty array, so callers can iterate without a null check.
			String[] rs = (String[]) callMethod(keys, null);
			if (rs != null) {
				return rs;
			}
			return new String[0];
		}

		public String[] childrenNames() {
			String[] rs = (String[]) callMethod(childrenNames, null);
			if (rs != null) {
				return rs;
			}
			return new String[0];
		}

		public Preferences parent() {
			// Unlike the static factories, a failed call gives null here rather than an empty
			// node.
			Object rs = callMethod(parent, null);
			if (rs != null) {
				return new WrapperPreferencesImpl(rs);
			}
			return null;
		}

		public Preferences node(String path) {
			// Returns null when the call fails; callers must check before chaining.
			Object rs = callMethod(node, new Object[] { path });
			if (rs != null) {
				return new WrapperPreferencesImpl(rs);
			}
			return null;
		}

		public boolean nodeExists(String path) {
			// A failed call reports the node as absent.
			Boolean result = (Boolean) callMethod(nodeExists, new Object[] { path });
			if (result == null) {
				return false;
			}
			return result.booleanValue();
		}

		public void removeNode() {
			callMethod(removeNode, null);
		}

		public String name() {
			// May return null when the call fails.
			return (String) callMethod(name, null);
		}

		public String absolutePath() {
			return (String) callMethod(absolutePath, null);
		}

		public boolean isUserNode() {
			// A failed call reports a system node.
			Boolean result = (Boolean) callMethod(isUserNode, null);
			if (result == null) {
				return false;
			}
			return result.booleanValue();
		}

		public String toString() {
			// Delegates so logs show the wrapped node rather than this wrapper.
			return obj.toString();
		}

		public void flush() {
			callMethod(flush, null);
		}

		public void sync() {
			callMethod(sync, null);
		}

		private Object callMethod(Method method, Object[] value) {
			// The guard tests put, not the method passed in: put is looked up first in the
			// constructor, so if it is null every call returns null, and each getter falls back to
			// its default.
			if (put != null) {
				try {
					// Exceptions thrown by the wrapped node arrive wrapped in
					// InvocationTargetException and are logged, not rethrown, so a failed flush or
					// write is silent to the caller.
					return method.invoke(obj, value);
				} catch (IllegalAccessException e) {
					log.error(e.getMessage(), e);
				} catch (IllegalArgumentException e) {
					log.error(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					log.error(e.getMessage(), e);
				}
			}
			return null;
		}
	}
	
	/** Empty preferences implementation: nothing is stored and defaults are returned
	 */
	static class EmptyPreferencesImpl extends Preferences {
		/**
		 * @see com.norridex.common.utils.generic.Preferences#put(java.lang.String, java.lang.String)
		 */
		public void put(String key, String value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#get(java.lang.String, java.lang.String)
		 */
		public String get(String key, String def) {
			// Nothing is ever stored, so every getter returns the caller's default.
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#remove(java.lang.String)
		 */
		public void remove(String key) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#clear()
		 */
		public void clear() {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putInt(java.lang.String, int)
		 */
		public void putInt(String key, int value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getInt(java.lang.String, int)
		 */
		public int getInt(String key, int def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putLong(java.lang.String, long)
		 */
		public void putLong(String key, long value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getLong(java.lang.String, long)
		 */
		public long getLong(String key, long def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putBoolean(java.lang.String, boolean)
		 */
		public void putBoolean(String key, boolean value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getBoolean(java.lang.String, boolean)
		 */
		public boolean getBoolean(String key, boolean def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putFloat(java.lang.String, float)
		 */
		public void putFloat(String key, float value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getFloat(java.lang.String, float)
		 */
		public float getFloat(String key, float def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putDouble(java.lang.String, double)
		 */
		public void putDouble(String key, double value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getDouble(java.lang.String, double)
		 */
		public double getDouble(String key, double def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#putByteArray(java.lang.String, byte[])
		 */
		public void putByteArray(String key, byte[] value) {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#getByteArray(java.lang.String, byte[])
		 */
		public byte[] getByteArray(String key, byte[] def) {
			return def;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#keys()
		 */
		public String[] keys() {
			// A fresh empty array each call, matching the wrapper's fallback for keys.
			return new String[] {};
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#childrenNames()
		 */
		public String[] childrenNames() {
			return new String[] {};
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#parent()
		 */
		public Preferences parent() {
			// An empty node has no parent or children; callers must check for null before
			// chaining.
			return null;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#node(java.lang.String)
		 */
		public Preferences node(String path) {
			return null;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#nodeExists(java.lang.String)
		 */
		public boolean nodeExists(String path) {
			return false;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#removeNode()
		 */
		public void removeNode() {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#name()
		 */
		public String name() {
			// There is no stored name, so the object's default toString is used as its name.
			return toString();
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#absolutePath()
		 */
		public String absolutePath() {
			// An empty path marks a node that belongs to no tree.
			return "";
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#isUserNode()
		 */
		public boolean isUserNode() {
			return false;
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#flush()
		 */
		public void flush() {
		}

		/**
		 * @see com.norridex.common.utils.generic.Preferences#sync()
		 */
		public void sync() {
		}
	}

}
