/*
 * Maps each key to a HashSet of values and keeps a running total of values across all keys, which
 * size reports instead of the key count. put, putValue, both remove forms, clear and the
 * iterator's remove adjust that total, so changing a returned set directly leaves it stale.
 */
package com.midaren.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class HashedMultiMap<K, V> extends HashMap<K, Collection<? extends V>> implements MultiMap<K, V> {
	
	private static final long serialVersionUID = 820917600703739155L;
	// total number of values across all keys; MultiMapIterator lowers it when it removes one
	int size = 0;
	
	public HashedMultiMap() {
		
		super();
	}
	
	private HashedMultiMap(final HashedMultiMap<K, V> other) {
		
		super();
		
		// Copies each value set so the clone's sets are independent, while the values themselves
		// are shared.
		for(final K key : other.keySet()) { super.put(key, new HashSet<V>(other.get(key))); }
		size = other.size;
	}
	
	@Override
	public int size() { return size; }
	
	@Override
	public HashSet<V> put(final K pkey, final Collection<? extends V> pval) {
		
		// An empty collection is ignored and null is returned, so this method never stores an
		// empty set.
		if(pval.size() > 0) {
			
			if(containsKey(pkey)) {
				
				final HashSet<V> set = get(pkey);
				final int setSize = set.size();
				set.addAll(pval);
				// Counts only the growth: merging {a,b} into an existing {a} raises size by 1, not
				// 2.
				size += set.size() - setSize;
				return set;
			}
			
			final HashSet<V> set = new HashSet<V>(pval);
			size += set.size();
			super.put(pkey, set);
			return set;
		}
		
		return null;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public HashSet<V> get(final Object pkey) { return (HashSet<V>) super.get(pkey); }
	
	@Override
	@SuppressWarnings("unchecked")
	public HashSet<V> remove(final Object pkey) {
		
		final HashSet<V> set = (HashSet<V>) super.remove(pkey);
		if(set != null) size -= set.size();
		return set;
	}
	
	@Override
	public boolean putValue(final K pkey, final V pval) {
		
		if(!containsKey(pkey)) super.put(pkey, new HashSet<V>());
		
		final HashSet<V> set = get(pkey);
		
		if(set.add(pval)) {
			
			size++;
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean remove(final Object pkey, final Object pval) {
		
		try {
			
			// For an absent key, get returns null and set.remove throws; that exception is caught
			// and reported as false.
			final HashSet<V> set = get(pkey);
			
			if(!set.remove(pval)) return false;
			
			size--;
			return true;
		}
		
		catch(final NullPointerException n) { return false; }
	}
	
	@Override
	public void clear() {
		
		super.clear();
		size = 0;
	}
	
	@Override
	public Iterator<V> iterator() { return new MultiMapIterator<V>(this); }
	
	@SuppressWarnings("all")
	@Override
	public HashedMultiMap<K, V> clone() { return new HashedMultiMap<K, V>(this); }
	
}
