/*
 * Stores transitions in a multimap keyed by their origin state and read symbol, so find can fetch
 * every transition leaving a configuration's state in one lookup. Keys are interned in a static
 * table, so equal keys share one instance. Membership is checked through the key's bucket, which
 * keeps add free of duplicates.
 */
package com.midaren.text.word;

import com.midaren.util.HashedMultiMap;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

class AutomatonSet extends AbstractSet<AutomatonTransition> {

	private HashedMultiMap<Key, AutomatonTransition> values = new HashedMultiMap<Key, AutomatonTransition>();

	public AutomatonSet() {
	}

	public AutomatonSet(Set<AutomatonTransition> set) {
		addAll(set);
	}

	@Override
	public Iterator<AutomatonTransition> iterator() {
		return values.iterator();
	}

	@Override
	public int size() {
		return values.size();
	}

	@Override
	public boolean add(AutomatonTransition t) {
		// Duplicates are detected with AutomatonTransition.equals inside the bucket for the
		// transition's origin and read symbol.
		if (contains(t))
			return false;
		values.putValue(Key.get(t), t);
		return true;
	}

	@Override
	public boolean remove(Object o) {
		// A non-AutomatonTransition argument throws ClassCastException instead of returning false.
		return values.remove(Key.get((AutomatonTransition) o), o);
	}

	@Override
	public void clear() {
		values.clear();
	}

	@Override
	public boolean contains(Object o) {
		Key key = Key.get((AutomatonTransition) o);
		if (!values.containsKey(key) || !values.get(key).contains(o))
			return false;
		else
			return true;
	}

	@Override
	public AutomatonSet clone() {
		return new AutomatonSet(this);
	}

	/**
	 * Tries three lookups in turn: the exact state and symbol, then the state and the symbol's
	 * class from WordTranslator.getClass, then the state with a null read. NoSuchElementException
	 * is thrown if none of them matches.
	 */
	public AutomatonTransition[] find(Automaton.Configuration configuration) {
		AutomatonState currentState = configuration.state;
		Object symbol = configuration.readIn();

		Set<AutomatonTransition> candidates = values.get(Key.get(currentState, symbol));
		if (candidates != null && candidates.size() != 0)
			return candidates.toArray(new AutomatonTransition[candidates.size()]);
		else{
			// With no input symbol, the exact lookup already covered the null key, so there is
			// nothing left to try.
			if (symbol == null)
				throw new NoSuchElementException();
		}
		

		candidates = values.get(Key.get(currentState, WordTranslator.getClass(symbol)));
		if (candidates != null && candidates.size() != 0)
			return candidates.toArray(new AutomatonTransition[candidates.size()]);

		candidates = values.get(Key.get(currentState, null));
		if (candidates != null && candidates.size() != 0)
			return candidates.toArray(new AutomatonTransition[candidates.size()]);
		else
			throw new NoSuchElementException();
	}

	/**
	 * A static interning table shared by every AutomatonSet instance. It keeps every key ever
	 * created, and it is an unsynchronized HashMap.
	 */
	private static final HashMap<Key, Key> VALUES = new HashMap<Key, Key>();

	private static final class Key {

		private final AutomatonState origin;
		private final Object read;

		static final Key get(AutomatonTransition t) {
			return VALUES.get(new Key(t.getOrigin(), t.getRead()));
		}

		static final Key get(AutomatonState origin, Object read) {
			return VALUES.get(new Key(origin, read));
		}

		/**
		 * Registers itself on first creation, so the get methods always find a canonical instance,
		 * either this one or an earlier equal one.
		 */
		Key(AutomatonState origin, Object read) {
			this.origin = origin;
			this.read = read;
			if (!VALUES.containsKey(this))
				VALUES.put(this, this);
		}

		public int hashCode() {
			return (origin == null ? 0 : origin.hashCode()) + (read == null ? 0 : read.hashCode());
		}

		public boolean equals(Object o) {
			if (o instanceof Key) {
				Key k = (Key) o;
				// Origin states must be the identical object, while read symbols match by identity
				// or by equals. This matches how AutomatonTransition.equals compares these fields.
				if (origin != k.origin || (read == null ? k.read != null : read != k.read && !read.equals(k.read)) )
					return false;
				else
					return true;
			} else
				return false;
		}

	}
}
