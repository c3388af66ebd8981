/*
 * Walks the values of a multimap by chaining iterators over its value collections.
 */
package com.midaren.util;

import java.util.Collection;
import java.util.Iterator;

class MultiMapIterator<V> implements Iterator<V> {
	
	MultiMap<?, V> map;
	Iterator<Collection<? extends V>> sets;
	Iterator<? extends V> trans;
	
	@SuppressWarnings("all")
	public MultiMapIterator(final MultiMap<?, V> m) {
		
		map = m;
		sets = m.values().iterator();
	}
	
	public boolean hasNext() {
		
		if(trans != null && trans.hasNext()) return trans.hasNext();
		
		if(sets.hasNext()) {
			
			trans = sets.next().iterator();
			// Recurses so that collections emptied by removals are skipped.
			return hasNext();
		}
		
		return false;
	}
	
	public V next() { return trans.next(); }
	
	/**
	 * Also lowers the map's running total, which needs the backing map to be a HashedMultiMap.
	 */
	public void remove() { trans.remove(); ((HashedMultiMap<?, V>) map).size--; }
	
}
