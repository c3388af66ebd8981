/*
 * Names the five slots of a transition and reads, writes, filters and collects them on transitions
 * and patterns by slot. The helpers narrow a set of candidate transitions by a fixed value, by a
 * set of values or by equality of two slots. They also find which pattern slots hold variables,
 * turn those slots into key and value tuples aligned with the field list, and rebuild transitions
 * from such tuples.
 */
package com.midaren.text.word;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

enum AutomatonField {
	ORIGIN, DESTINATION, READ, WRITE, OUTPUT;
	
	static Object get(final AutomatonTransition t, final AutomatonField f) {
		switch(f) {
		case ORIGIN:
			return t.getOrigin();
		case DESTINATION:
			return t.getDestination();
		case READ:
			return t.getRead();
		case WRITE:
			return t.getWrite();
		case OUTPUT:
			return t.getOutput();
		default:
			throw new IllegalArgumentException();
		}		
	}
	
	/**
	 * ORIGIN and DESTINATION values must be AutomatonState and OUTPUT a String, or the cast throws
	 * ClassCastException.
	 */
	static void set(final AutomatonTransition t, final AutomatonField f, final Object o) {
		switch(f) {
		case ORIGIN:
			t.setOrigin((AutomatonState)o);
			break;
		case DESTINATION:
			t.setDestination((AutomatonState)o);
			break;
		case READ:
			t.setRead(o);
			break;
		case WRITE:
			t.setWrite(o);
			break;
		case OUTPUT:
			t.setOutput((String)o);
			break;
		default:
			throw new IllegalArgumentException();
		}		
	}
	
	static Object get(final AutomatonPattern p, AutomatonField field) {
		switch(field) {
		case ORIGIN:
			return p.getOrigin();
		case DESTINATION:
			return p.getDestination();
		case READ:
			return p.getRead();
		case WRITE:
			return p.getWrite();
		case OUTPUT:
			return p.getOutput();
		default:
			throw new IllegalArgumentException();
		}
	}
	
	static void set(final AutomatonPattern p, final AutomatonField f, final Object v) {
		switch(f) {
		case ORIGIN:
			p.setOrigin((AutomatonState)v);
			break;
		case DESTINATION:
			p.setDestination((AutomatonState)v);
			break;
		case READ:
			p.setRead(v);
			break;
		case WRITE:
			p.setWrite(v);
			break;
		case OUTPUT:
			p.setOutput((String)v);
			break;
		default:
			throw new IllegalArgumentException();
		}	
	}
	
	/**
	 * Overloads are picked by the argument's static type, so only an expression typed
	 * AutomatonVariable reaches this one.
	 */
	static void set(final AutomatonPattern p, final AutomatonField f, final AutomatonVariable v) {
		switch(f) {
		case ORIGIN:
			p.setOrigin(v);
			break;
		case DESTINATION:
			p.setDestination(v);
			break;
		case READ:
			p.setRead(v);
			break;
		case WRITE:
			p.setWrite(v);
			break;
		case OUTPUT:
			p.setOutput(v);
			break;
		default:
			throw new IllegalArgumentException();
		}	
	}

	static void filter(final Set<AutomatonTransition> set, final Object value, final AutomatonField field) {
		for(final Iterator<AutomatonTransition> iter = set.iterator(); iter.hasNext();) {
			final Object compare = get(iter.next(), field);
			// Null-safe match: a null value keeps only transitions whose slot is null.
			if(compare == null ? value != null : !compare.equals(value)) {
				iter.remove();
			}
		}
	}
	
	static void filter(final Set<AutomatonTransition> set, final Set<?> value, final AutomatonField field) {
		for(final Iterator<AutomatonTransition> iter = set.iterator(); iter.hasNext();) {
			if(!value.contains(get(iter.next(), field))) {
				iter.remove();
			}
		}
	}
	
	/**
	 * Distinct values of the slot across the set, as judged by equals.
	 */
	static Set<Object> values(final Set<AutomatonTransition> s, final AutomatonField f) {
		final HashSet<Object> values = new HashSet<Object>();
		for(final Iterator<AutomatonTransition> iter = s.iterator(); iter.hasNext();) {
				values.add(get(iter.next(), f));
		}
		return values;
	}

	static void filter(final Set<AutomatonTransition> set, final AutomatonField f1, final AutomatonField f2) {
		for(final Iterator<AutomatonTransition> i = set.iterator(); i.hasNext();) {
			final AutomatonTransition t = i.next();
			final Object o1 = get(t, f1);
			final Object o2 = get(t, f2);
			// Keeps transitions whose two slots are the same reference, are equal, or are both
			// null; ORIGIN with DESTINATION keeps only self-loops.
			if(o1 == null ? o2 != null : o1 != o2 && !o1.equals(o2)) i.remove();
		}
	}

	/**
	 * Checks slots in enum order ORIGIN through OUTPUT, so the list, and the tuples built from it,
	 * follow that order.
	 */
	static List<AutomatonField> variables(final AutomatonPattern pattern) {
		final List<AutomatonField> result = new ArrayList<AutomatonField>();
		for(final AutomatonField f : AutomatonField.values()) {
			final Object o = get(pattern, f);
			if(o instanceof AutomatonVariable) {
				result.add(f);
			}
		}
		return result;
	}

	static List<AutomatonField> variablesExceptParameters(final AutomatonPattern pattern,
			final AutomatonFunction function) {
		final List<AutomatonField> result = new ArrayList<AutomatonField>();
		for(final AutomatonField f : AutomatonField.values()) {
			final Object o = get(pattern, f);
			if(o instanceof AutomatonVariable && !function.isParameter(o)) {
				result.add(f);
			}
		}
		return result;
	}

	/**
	 * Index i holds the object in the pattern's slot fields.get(i), lining up with the tuples from
	 * bindings.
	 */
	static Object[] key(final AutomatonPattern pattern, final List<AutomatonField> fields) {
		final Object[] key = new Object[fields.size()];
		for(int i = 0; i < key.length; i++) {
			key[i] = get(pattern, fields.get(i));
		}
		return key;
	}

	/**
	 * One tuple per transition; tuples equal in content are all kept because arrays compare by
	 * identity here. For fields [READ, OUTPUT], a transition reading a with output x gives (a, x).
	 */
	static Set<Object[]> bindings(final Set<AutomatonTransition> set,
			final List<AutomatonField> fields) {
		final Set<Object[]> values = new HashSet<Object[]>();
		for(final AutomatonTransition t : set) {
			final Object[] o = new Object[fields.size()];
			for(int i = 0; i < o.length; i++) {
				o[i] = get(t, fields.get(i));
			}
			values.add(o);
		}
		return values;
	}

	/**
	 * Reverses bindings: each tuple yields a clone of the pattern with slot fields.get(i) set to
	 * element i.
	 */
	static Set<AutomatonTransition> transitions(final Set<Object[]> set,
			final List<AutomatonField> fields, final AutomatonTransition pattern) {
		final HashSet<AutomatonTransition> result = new HashSet<AutomatonTransition>();
		for(final Object[] o : set) {
			final AutomatonTransition copy = pattern.clone();
			for(int i = 0; i < fields.size(); i++) {
				set(copy, fields.get(i), o[i]);
			}
			result.add(copy);
		}
		return result;
	}
}
