/*
 * Holds a named rewrite rule over a set of automaton transitions: ordered parameters, local
 * variables and generators, plus ordered patterns to query, remove and insert, and actions to run
 * before and after the body. The pattern-adding methods check that every variable a pattern uses
 * is declared, so undeclared names fail when the rule is built rather than when it runs. The inner
 * QueryAction and InsertAction do the matching and rewriting against an AutomatonContext.
 * AutomatonFunctionCall creates and runs them in a fixed order, sharing one context per call.
 */
package com.midaren.text.word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AutomatonFunction {

	final String name;

	/**
	 * Ordered list of function parameters
	 */
	final AutomatonVariable[] parameters;

	/**
	 * Unordered set of function variables
	 */
	private final Set<AutomatonVariable> variables;

	/**
	 * Unordered set of function generators
	 */
	final Set<AutomatonVariable> generators;

	/*
	 * Actual body of the function: patterns to query, to remove and to insert.
	 */
	final LinkedHashSet<AutomatonPattern> query = new LinkedHashSet<AutomatonPattern>(), remove = new LinkedHashSet<AutomatonPattern>(),
			insert = new LinkedHashSet<AutomatonPattern>();

	/**
	 * List of functions to be called before function body.
	 */
	final ArrayList<AutomatonAction<AutomatonTransition>> before = new ArrayList<AutomatonAction<AutomatonTransition>>(),
	/**
	 * List of functions to be called after function body.
	 */
	after = new ArrayList<AutomatonAction<AutomatonTransition>>();

	/**
	 * Parameters, variables and generators must be pairwise disjoint, or a RuntimeException is
	 * thrown. A null set is treated as empty for that check.
	 */
	public AutomatonFunction(String name, Set<AutomatonVariable> parameters, Set<AutomatonVariable> variables,
			Set<AutomatonVariable> generators) {
		this.name = name;
		// Parameter positions follow the iteration order of the given set, so a caller needing a
		// fixed order must pass an ordered set such as a LinkedHashSet. A null set stays null and
		// means "no parameters".
		this.parameters = parameters == null ? null : parameters.toArray(new AutomatonVariable[parameters.size()]);
		// The disjointness check runs on the caller's sets before the variables and generators are
		// copied.
		disjoint(parameters, variables, generators);
		this.variables = variables == null ? Collections.emptySet() : new HashSet<AutomatonVariable>(variables);
		this.generators = generators == null ? Collections.emptySet() : new HashSet<AutomatonVariable>(generators);
	}

	/**
	 * Any pair containing a null set is skipped, so only pairs of non-null sets are compared.
	 */
	private void disjoint(Set<AutomatonVariable> parameters, Set<AutomatonVariable> variables, Set<AutomatonVariable> generators) {
		boolean disjoint = (parameters == null || variables == null || Collections.disjoint(parameters, variables))
				&& (parameters == null || generators == null || Collections.disjoint(parameters, generators))
				&& (generators == null || variables == null || Collections.disjoint(generators, variables));
		if (!disjoint)
			throw new RuntimeException();
	}

	public String getName() {
		return name;
	}

	public int parameters() {
		return parameters.length;
	}

	public AutomatonVariable parameters(int i) {
		return parameters[i];
	}

	/**
	 * Compares by identity, not equals. It returns -1 when there are no parameters or when v is
	 * not one of them.
	 */
	public int getIndex(AutomatonVariable v) {
		if (parameters == null)
			return -1;
		for (int i = 0; i < parameters.length; i++)
			if (parameters[i] == v)
				return i;
		return -1;
	}

	public boolean isParameter(Object o) {
		if (o instanceof AutomatonVariable && getIndex((AutomatonVariable) o) != -1)
			return true;
		else
			return false;
	}

	public void addBefore(AutomatonAction<AutomatonTransition> call) {
		before.add(call);
	}

	public void addAfter(AutomatonAction<AutomatonTransition> call) {
		after.add(call);
	}

	/**
	 * Null slots in the pattern's variable array are concrete fields and are skipped. Every other
	 * variable must be a parameter, a local variable or a generator, or a RuntimeException is
	 * thrown.
	 */
	private void searchVariables(AutomatonPattern p) {
		for (AutomatonVariable variable : p.unresolved)
			if (variable != null && !containsVariable(variable))
				throw new RuntimeException("Parametro nao declarado");
	}

	private boolean containsVariable(AutomatonVariable v) {
		return isParameter(v) || variables.contains(v) || generators.contains(v);
	}

	/**
	 * Patterns live in LinkedHashSets, so they run in insertion order. Because AutomatonPattern
	 * does not override equals, a second pattern object with the same fields is still added.
	 */
	public void inspect(AutomatonPattern p) {
		searchVariables(p);
		query.add(p);
	}

	public void remove(AutomatonPattern p) {
		searchVariables(p);
		remove.add(p);
	}

	public void insert(AutomatonPattern p) {
		searchVariables(p);
		insert.add(p);
	}

	/**
	 * Each generator gets a fresh value from the shared Automaton.generator on every call, before
	 * any query runs.
	 */
	void resolveGenerators(AutomatonContext bindings) {
		for (AutomatonVariable generatorVariable : generators)
			bindings.bind(generatorVariable, Automaton.generator.generate());
	}

	/**
	 * Matches one pattern against a copy of the transition set and binds the pattern's remaining
	 * variables to the matching transitions. When remove is non-null, the matches are also
	 * collected for deletion.
	 */
	final class QueryAction implements AutomatonAction<AutomatonTransition> {

		AutomatonPattern pattern;
		Set<AutomatonTransition> remove;

		AutomatonContext bindings;

		HashSet<AutomatonTransition> view;

		QueryAction(AutomatonPattern pattern, Set<AutomatonTransition> remove) {
			this.pattern = pattern;
			this.remove = remove;
		}

		@Override
		public void call(Set<AutomatonTransition> set, AutomatonContext bindings) {
			this.bindings = bindings;
			// The filters work on this copy, so the caller's set is never changed by matching.
			view = new HashSet<AutomatonTransition>(set);
			// Filters run in this order: literal fields, then fields whose variable is already
			// bound (a parameter or generator), then equality between fields. The survivors then
			// feed resolveVariable.
			for (AutomatonField field : AutomatonField.values())
				filterStatic(field);
			for (AutomatonField field : AutomatonField.values())
				filterResolved(field);
			filterEquals();
			resolveVariable();
			if (remove != null && view.size() != 0)
				remove.addAll(view);
		}

		void filterStatic(AutomatonField field) {
			// Any field that is not a variable, including a null one, acts as a literal
			// constraint.
			if (!(AutomatonField.get(pattern, field) instanceof AutomatonVariable))
				AutomatonField.filter(view, AutomatonField.get(pattern, field), field);
		}

		void filterResolved(AutomatonField field) {
			Object o = AutomatonField.get(pattern, field);
			// Only parameters and generators have bindings at this point. Local variables are left
			// for resolveVariable to bind.
			if (isParameter(o) || generators.contains(o))
				AutomatonField.filter(view, bindings.get(o), field);
		}

		/**
		 * Any two different fields holding the identical object, for example the same variable in
		 * origin and destination, keep only transitions whose two fields agree.
		 */
		void filterEquals() {
			for (AutomatonField field1 : AutomatonField.values())
				for (AutomatonField field2 : AutomatonField.values())
					if (field1 != field2 && AutomatonField.get(pattern, field1) == AutomatonField.get(pattern, field2))
						AutomatonField.filter(view, field1, field2);
		}

		void resolveVariable() {
			List<AutomatonField> fields = AutomatonField.variablesExceptParameters(pattern, AutomatonFunction.this);
			// Binds a tuple set built from the filtered transitions under a key made from the
			// pattern's non-parameter variables, so later patterns and InsertAction can read it
			// back.
			bindings.bind(AutomatonField.key(pattern, fields), AutomatonField.bindings(view, fields));
		}

		public String toString() {
			return (remove == null ? "?" : "-") + super.toString();
		}

		/**
		 * Equality falls back to Object identity. The instanceof test only narrows the type.
		 */
		public boolean equals(Object object) {
			if (object instanceof QueryAction && super.equals(object))
				return true;
			else
				return false;
		}

	}

	final class InsertAction implements AutomatonAction<AutomatonTransition> {

		AutomatonPattern pattern;
		Set<AutomatonTransition> set;

		AutomatonContext bindings;

		public InsertAction(AutomatonPattern pattern) {
			this.pattern = pattern;
		}

		/**
		 * Looks up the tuple set bound under the key of all of the pattern's variables. It then
		 * adds one transition per tuple, built from the pattern's template transition, so an
		 * earlier query, parameter or generator must have bound that same key.
		 */
		@Override
		public void call(Set<AutomatonTransition> set, AutomatonContext bindings) {
			List<AutomatonField> fields = AutomatonField.variables(pattern);
			Object[] key = AutomatonField.key(pattern, fields);
			Set<Object[]> val = bindings.get(key);
			set.addAll(AutomatonField.transitions(val, fields, pattern.transition));
		}

		public String toString() {
			return "+" + super.toString();
		}

		public boolean equals(Object object) {
			if (object instanceof InsertAction && super.equals(object))
				return true;
			else
				return false;
		}

	}

	/**
	 * The argument count is checked by the AutomatonFunctionCall constructor, not here.
	 */
	public AutomatonFunctionCall call(List<Object> parameters) {
		return new AutomatonFunctionCall(this, parameters);
	}

}
