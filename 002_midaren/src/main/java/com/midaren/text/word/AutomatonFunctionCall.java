/*
 * Binds one AutomatonFunction to concrete arguments and applies it to a mutable transition set.
 * call first builds a fresh context from the arguments. It then runs the before actions, binds
 * generators, runs query and remove patterns, deletes the matches, runs inserts and finally the
 * after actions. Equality and hashing use the function identity plus the argument array, so equal
 * calls can be used as map or set keys.
 */
package com.midaren.text.word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AutomatonFunctionCall {

	protected final AutomatonFunction function;

	final Object[] parameters;

	/**
	 * The argument count must equal the parameter count. A null list is accepted only when the
	 * function has no parameters, and an empty one also when its parameter set is null.
	 */
	AutomatonFunctionCall(AutomatonFunction function, List<Object> parameters) {
		if (parameters == null ? function.parameters != null : parameters.size() != (function.parameters == null ? 0 : function.parameters.length))
			throw new RuntimeException("Número de Parâmetros");
		this.function = function;
		this.parameters = parameters == null ? null : parameters.toArray();
	}

	/**
	 * The order matters: generators must be bound before patterns that filter on them, and inserts
	 * read bindings made by the queries.
	 */
	public void call(Set<AutomatonTransition> set, AutomatonContext context) {
		AutomatonContext bindings = resolveParameters(context);
		Set<AutomatonTransition> remove = new HashSet<AutomatonTransition>();

		for (AutomatonAction<AutomatonTransition> fc : function.before)
			fc.call(set, bindings);

		function.resolveGenerators(bindings);

		for (Iterator<AutomatonPattern> iter = function.query.iterator(); iter.hasNext();)
			function.new QueryAction(iter.next(), null).call(set, bindings);

		for (Iterator<AutomatonPattern> iter = function.remove.iterator(); iter.hasNext();)
			function.new QueryAction(iter.next(), remove).call(set, bindings);

		// Removal is deferred until every remove pattern has matched, so all of them see the same
		// unmodified set.
		set.removeAll(remove);

		for (Iterator<AutomatonPattern> iter = function.insert.iterator(); iter.hasNext();)
			function.new InsertAction(iter.next()).call(set, bindings);

		for (AutomatonAction<AutomatonTransition> fc : function.after)
			fc.call(set, bindings);
	}

	/**
	 * Builds a new context rather than extending the caller's. When the argument array is null,
	 * nothing from the caller is carried over.
	 */
	public AutomatonContext resolveParameters(AutomatonContext bindings) {
		if (parameters == null)
			return new AutomatonContext();
		AutomatonContext resolved = new AutomatonContext();
		ArrayList<Object> key = new ArrayList<Object>();
		ArrayList<AutomatonVariable> params = new ArrayList<AutomatonVariable>();
		for (int i = 0; i < parameters.length; i++) {
			Object parameter = parameters[i];
			// For a call f(x, 'a') with parameters p0 and p1, x is collected into key [x] and p0
			// into params. p1 is bound directly to 'a', and the array [p0] is bound to whatever
			// the caller's context holds under [x].
			if (parameter instanceof AutomatonVariable) {
				key.add(parameter);
				params.add(function.parameters[i]);
			} else {
				// A Set argument is taken as a ready tuple set and is bound unchecked as
				// Set<Object[]>.
				if (parameter instanceof Set) {
					resolved.bind(function.parameters[i], (Set<Object[]>) parameter);
				} else {
					resolved.bind(function.parameters[i], parameter);
				}
			}

		}
		// the parameter array is bound as a single key object
		if (!key.isEmpty())
			resolved.bind((Object) params.toArray(), bindings.get(key));
		return resolved;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since equal calls share the same function object and
		// element-wise equal arguments.
		return function.hashCode() + Arrays.hashCode(parameters);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AutomatonFunctionCall) {
			AutomatonFunctionCall fc = (AutomatonFunctionCall) o;
			if (function == fc.function && Arrays.equals(parameters, fc.parameters))
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public String toString() {
		return function.getName() + toString(parameters);
	}

	/**
	 * For arguments {x, 'a'} the buffer becomes "(x,a," and the trailing comma is overwritten to
	 * give "(x,a)". A null or empty array prints "()".
	 */
	private static final String toString(Object[] obj) {
		if (obj == null || obj.length == 0)
			return "()";
		StringBuilder buffer = new StringBuilder("(");
		for (Object element : obj)
			buffer.append(element + ",");
		buffer.setCharAt(buffer.length() - 1, ')');
		return buffer.toString();
	}
}
