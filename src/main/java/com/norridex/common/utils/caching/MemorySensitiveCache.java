package com.norridex.common.utils.caching;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map whose values are held softly: the garbage collector may drop entries under memory pressure,
 * and a dropped entry reads as missing.
 */
public class MemorySensitiveCache extends AbstractMap {
	private final Map entries = new HashMap();

	public synchronized Object get(Object key) {
		SoftReference ref = (SoftReference) entries.get(key);
		Object value = ref == null ? null : ref.get();
		if (ref != null && value == null) {
			entries.remove(key);
		}
		return value;
	}

	public synchronized Object put(Object key, Object value) {
		SoftReference old = (SoftReference) entries.put(key, new SoftReference(value));
		return old == null ? null : old.get();
	}

	public synchronized Object remove(Object key) {
		SoftReference old = (SoftReference) entries.remove(key);
		return old == null ? null : old.get();
	}

	public synchronized Set entrySet() {
		Set result = new HashSet();
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = ((SoftReference) entry.getValue()).get();
			if (value != null) {
				result.add(new SimpleEntry(entry.getKey(), value));
			}
		}
		return result;
	}
}
