/*
 * Binds variables to candidate values, where variables bound together keep their values paired as
 * tuples. Each variable maps to the key array it was bound with, and that array maps to its set of
 * value tuples. get joins the groups that a request touches into every combination, keeping the
 * columns from one group correlated.
 */
package com.midaren.text.word;

import com.midaren.util.HashedMultiMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AutomatonContext {
	// conjunto que compara os arrays pelo conteúdo
	private static final class VSet extends HashSet<Object[]> {
		@Override
		public boolean add(final Object[] o) {
			if(contains(o)) return false;
			return super.add(o);
		}
		
		@Override
		public boolean contains(final Object o) {
			for(final Object[] obj : this) {
				if(Arrays.equals((Object[])o, obj)) return true;
			}
			return false;
		}
	}
	
	/**
	 * Maps each variable to the key array of its group; several variables share one array when
	 * bound together.
	 */
	private final HashMap<Object, Object[]> keys = new HashMap<Object, Object[]>();
	private final HashedMultiMap<Object[], Object[]> values = new HashedMultiMap<Object[], Object[]>();
	
	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer("[");
		final Iterator<Object[]> iter = values.keySet().iterator();
		while(iter.hasNext()) {
			final Object[] key = iter.next();
			buffer.append(Arrays.toString(key) + "=[");
			final Iterator<Object[]> i = values.get(key).iterator();
			while(i.hasNext()) {
				buffer.append(Arrays.toString(i.next()));
				if(i.hasNext()) buffer.append(",");
			}
			buffer.append("]");
			if(iter.hasNext()) {
				buffer.append(",");
			}
		}
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * All variables are checked before any is stored, so a redefinition leaves the context
	 * unchanged.
	 */
	public void bind(final Object[] key, final Set<Object[]> values) {
		for(final Object k : key) {
			if(keys.containsKey(k)) {
				throw new RuntimeException("Falha: Redefinição de Variável." + key);
			}
		}
		for(final Object k : key) {
			keys.put(k, key);
		}
		this.values.put(key, values);
	}
	
	public void bind(final Object key, final Set<?> values) {
		if(keys.containsKey(key)) {
			throw new RuntimeException("Falha: Redefinição de Variável.");
		}
		final Object[] k = new Object[]{key};
		keys.put(key, k);
		for(final Object value : values) {
			this.values.putValue(k, new Object[]{value});
		}
	}
	
	public void bind(final Object key, final Object value) {
		if(keys.containsKey(key)) {
			throw new RuntimeException("Falha: Redefinição de Variável.");
		}
		final Object[] k = new Object[]{key};
		keys.put(key, k);
		values.putValue(k, new Object[]{value});
	}
	
	private int positionOf(final Object o, final Object[] v) {
		for(int i = 0; i < v.length; i++) {
			// Identity, not equals, matches the variable objects stored in the group array.
			if(o == v[i]) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Example: with (x, y) bound to {(1, 2), (3, 4)} and z to {5, 6}, get([y, z]) groups y under
	 * [x, y] with transfer (1, 0) and z under [z] with (0, 1), giving (2, 5), (2, 6), (4, 5), (4,
	 * 6).
	 */
	public Set<Object[]> get(final Object[] k) {
		final HashedMultiMap<Object[], Integer[]> groups = new HashedMultiMap<Object[], Integer[]>();
		for(int i = 0; i < k.length; i++) {
			final Object key = k[i];
			if(!keys.containsKey(key)) {
				throw new RuntimeException("Falha: Variável não definida.");
			}
			else {
				final Object[] kk = keys.get(key);
				final Integer[] transfer = new Integer[]{positionOf(key, kk), i};
				groups.putValue(kk, transfer);
			}
		}
		// Starts from one all-null tuple of the request's length; each group multiplies the
		// partial tuples by its own tuples, filling the positions that its transfers name.
		final Set<Object[]> res1 = new HashSet<Object[]>(Collections.singleton(new Object[k.length]));
		for(final Object[] g : groups.keySet()) {
			final VSet res2 = new VSet();
			final Set<Integer[]> transfers = groups.get(g);
			for(final Object[] r : res1) {
				if(!values.containsKey(g)) {
					// A group with no stored values, such as one bound to an empty set, makes the
					// whole result empty.
					return Collections.emptySet();
				}
				for(final Object[] val : values.get(g)) {
					final Object[] copy = r.clone();
					for(final Integer[] t : transfers) {
						copy[t[1]] = val[t[0]];
					}
					res2.add(copy);
				}
			}
			res1.clear();
			res1.addAll(res2);
		}
		return res1;
	}
	
	public Set<Object> get(final Object key) {
		if(!keys.containsKey(key)) {
			throw new RuntimeException("Falha: Variável não definida.");
		}
		final Object[] key_array = keys.get(key);
		final int i = positionOf(key, key_array);
		final Set<Object[]> v = values.get(key_array);
		final Set<Object> result = new HashSet<Object>();
		for(final Object[] o : v) {
			result.add(o[i]);
		}
		return result;
	}
}
