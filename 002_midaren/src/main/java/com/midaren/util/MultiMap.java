/*
 * Keyed value collections with single-value add and remove, iterable over values.
 */
package com.midaren.util;

import java.util.Collection;
import java.util.Map;

public interface MultiMap<K, V> extends Map<K, Collection<? extends V>>, Iterable<V> {

	boolean putValue(K pkey, V pval);
	
	boolean remove(Object pkey, Object pval);
	
}
