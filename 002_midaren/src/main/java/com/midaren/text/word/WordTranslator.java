package com.midaren.text.word;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Translator of Portuguese words.
 *
 */
public class WordTranslator {

	/**
	 * Tokenizer errors, such as a chunk without a vowel, surface here as RuntimeException before
	 * the automaton runs.
	 */
	public Set<List<String>> translate(String word) throws ExecutionException {
		List<WordToken> tokens = WordTokenizer.tokenize(word);
		return execute(tokens);
	}

	/**
	 * Auxiliary state used by the default transitions.
	 */
	static final AutomatonState AUX = new AutomatonState("aux");
	private static final AutomatonState I = new AutomatonState("I");
	private static final AutomatonState F = new AutomatonState("F");

	/**
	 * Identifiers for special symbols.
	 */
	static final Object
	A_DEF = "A_DEF",
	T_f = "T_f",
	T_DEF = "T_DEF",
	M_DEF = "M_DEF",
	M_ELO = "M_ELO";

	static AutomatonTransition tr (AutomatonState origin, AutomatonState destination, Object read, Object write) {
		AutomatonTransition transition = new AutomatonTransition(origin, destination, read);
		transition.setWrite(write);
		return transition;
	}

	/** Default transitions, restored after each execution */
	private static final Set<AutomatonTransition> defaultSet = new AbstractSet<AutomatonTransition>() {

		// The set is fixed: its iterator refuses remove and AbstractSet refuses add, so restoring
		// from it always yields these two AUX self-loops.
		AutomatonTransition[] transitions = {
				tr(AUX, AUX, T_DEF, A_DEF),
				tr(AUX, AUX, M_DEF, M_ELO)
		};

		@Override
		public Iterator<AutomatonTransition> iterator() {
			return new Iterator<AutomatonTransition>() {
				int index = 0;

				@Override
				public boolean hasNext() {
					return index < transitions.length ? true : false;
				}

				@Override
				public AutomatonTransition next() {
					if (hasNext()) return transitions[index++];
					throw new NoSuchElementException();
				}

				@Override
				public void remove() { throw new UnsupportedOperationException(); }
			};
		}

		@Override
		public int size() { return transitions.length; }

	};

	/**
	 * Tokens and functions change this set during a run. It returns to defaultSet at the end of
	 * execute(List), so calls on one instance must not overlap.
	 */
	private final AutomatonSet automatonSet = new AutomatonSet(defaultSet);
	private final Automaton automaton = new Automaton(I, automatonSet, Collections.singleton(F));

	/**
	 * Special symbols for rules
	 */
	static final Object P_ANY = "P_ANY", P_s = "P_s", P_r = "P_r", P_voiced = "P_voiced",
			P_voiceless = "P_voiceless", P_final = "P_final", P_nasal = "P_nasal";

	static final Object T_a = "T_a", T_t = "T_t", A_r = "A_r", A_s = "A_s",
			A_vogal = "A_vogal", M_P = "M_P", M_A = "M_A";

	// variables
	private static final AutomatonVariable x = new AutomatonVariable("?x"), y = new AutomatonVariable("?y"), 
			g1 = new AutomatonVariable("*g1"), g2 = new AutomatonVariable("*g2"), p1 = new AutomatonVariable("$p1"),
	p2 = new AutomatonVariable("$p2"), p3 = new AutomatonVariable("$p3"), p4 = new AutomatonVariable("$p4"),
			p5 = new AutomatonVariable("$p5");

	/**
	 * Parameter sets are LinkedHashSets, so p1, p2 and so on keep their listed order; the gen sets
	 * hold the *g variables and vars holds ?x and ?y.
	 */
	static Set<AutomatonVariable> vars = set(new AutomatonVariable[] {x,y}), gen1 = Collections.singleton(g1),
			gen2 = set(new AutomatonVariable[] {g1, g2}), par1 = Collections.singleton(p1), par2 = set(new AutomatonVariable[] {p1, p2}),
			par3 = set(new AutomatonVariable[] {p1, p2, p3}), par4 = set(new AutomatonVariable[] {p1, p2, p3, p4}),
			par5 = set(new AutomatonVariable[] {p1, p2, p3, p4, p5});

	// functions
	static final AutomatonFunction
	ina = new AutomatonFunction("ina",par1,vars, null),
			ida = new AutomatonFunction("ida",par1,vars, gen1),
			inp = new AutomatonFunction("inp",par1,vars, gen1),
			idp = new AutomatonFunction("idp",par2,vars, gen1),
			dm = new AutomatonFunction("dm",null,vars, gen1),
			rt = new AutomatonFunction("rt",par3,vars, gen2),
			som = new AutomatonFunction("som",par4,vars, null),
			som2 = new AutomatonFunction("som",par5,vars, gen1),
			af = new AutomatonFunction("af",par1,vars, null),
			am = new AutomatonFunction("am",par2,vars, null);

	static {
		// ina's remove pattern reads M_DEF and writes M_P between x and y; its insert pattern
		// writes its parameter p1 between them.
		ina.remove(getPattern(x,y, M_DEF ,M_P,null));
		ina.insert(getPattern(x,y,null,p1,null));

		// dm's remove pattern runs y to x, while its insert pattern runs x to g1 with the same
		// M_DEF/M_ELO labels.
		dm.remove(getPattern(y,x,M_DEF,M_ELO,null));
		dm.insert(getPattern(x,g1,M_DEF,M_ELO,null));

		// rt's insert patterns chain y to g1 to g2 to x, writing p2, then M_P, then p3.
		rt.inspect(getPattern(x,y,M_DEF,M_ELO,null));
		rt.insert(getPattern(y,g1,p1,p2,null));
		rt.insert(getPattern(g1,g2,M_DEF,M_P,null));
		rt.insert(getPattern(g2,x,null,p3,null));

		inp.inspect(getPattern(x,y,M_DEF,M_ELO,null));
		inp.insert(getPattern(x,g1,M_DEF,M_A,null));
		inp.insert(getPattern(g1,y,null,p1,null));
		ida.inspect(getPattern(x,y,M_DEF,M_A,null));
		ida.insert(getPattern(x,g1,p1,null,null));
		ida.insert(getPattern(g1,y,M_DEF,p1,null));
		idp.inspect(getPattern(x,y,M_DEF,p1,null));
		idp.insert(getPattern(x,g1,p2,null,null));
		idp.insert(getPattern(g1,y,p1,p2,null));

		// som keeps one x to y pattern with read p3 and output p4, while som2 routes through g1
		// with outputs p4 and p5.
		som.inspect(getPattern(x,y,p1,p2,null));
		som.insert(getPattern(x,y,p3,null,p4));
		som2.inspect(getPattern(x,y,p1,p2,null));
		som2.insert(getPattern(x,g1,p3,null,p4));
		som2.insert(getPattern(g1,y,null,null,p5));

		af.remove(getPattern(x,y,M_DEF,M_ELO,null));
		af.insert(getPattern(I,y,null,p1,null));
		af.insert(getPattern(y,F,A_DEF,null,null));
		am.remove(getPattern(x,y,p1,p2,null));
	}

	/**
	 * Set by a diacritic token; it selects T_a over T_f and is cleared in the finally block.
	 */
	boolean diacritics;

	public final Set<List<String>> execute(List<WordToken> list) throws ExecutionException {
		try {
			for (Iterator<WordToken> iter = list.iterator(); iter.hasNext();) {
				WordToken t = iter.next();
				// Only one diacritic token is allowed per word; a second throws before it runs.
				if (WordToken.isDiacToken(t)) {
					if (diacritics) throw new RuntimeException("Double diacritics");
					diacritics = true;
				}
				t.run(automatonSet);
			}
			// These two calls come after the loop so they act on every edit the tokens made.
			ina.call(Collections.singletonList(P_final)).call(automatonSet, new AutomatonContext());
			af.call(Collections.singletonList(diacritics ? T_a : T_f)).call(automatonSet, new AutomatonContext());
			return execute();
		} finally {
			// The set and flag are reset after every run, a failed one too, so the next word starts
			// from the defaults.
			automatonSet.clear();
			automatonSet.addAll(defaultSet);
			diacritics = false;
		}
	}

	private Set<List<String>> execute() throws ExecutionException {
		// The empty AutomatonSequence is the starting input, and the result is whatever the
		// automaton collected as output.
		automaton.recognize(new AutomatonSequence());
		return automaton.output();
	}

	/**
	 * Cria padrões de leitura na fita
	 * @param first símbolo ou variável inicial
	 * @param second símbolo ou variável final
	 * @param read leitura necessária
	 * @param write escrita ou função
	 * @param output retorno
	 * @return o padrão de leitura
	 */
	private static AutomatonPattern getPattern(Object first, Object second, Object read, Object write, Object output) {
		// The constructor overload is chosen by whether first and second are variables; a
		// non-variable that is not an AutomatonState fails the cast.
		AutomatonPattern p = (first instanceof AutomatonVariable ? (second instanceof AutomatonVariable
				? new AutomatonPattern((AutomatonVariable)first, (AutomatonVariable)second)
				: new AutomatonPattern((AutomatonVariable)first, (AutomatonState)second))
				: (second instanceof AutomatonVariable ? new AutomatonPattern((AutomatonState)first, (AutomatonVariable)second)
				: new AutomatonPattern((AutomatonState)first, (AutomatonState)second)));
		if (read instanceof AutomatonVariable) p.setRead((AutomatonVariable)read);
		p.setRead(read);
		if (write instanceof AutomatonVariable) p.setWrite((AutomatonVariable)write);
		p.setWrite(write);
		// Every output passed in the static block is p4, p5 or null, so this cast holds.
		if (output != null) p.setOutput((AutomatonVariable)output);
		return p;
	}

	/**
	 * Identificação das classes de símbolos usados no problema
	 * @param symbol símbolo ou classe
	 * @return a classe
	 */
	public static Object getClass(Object symbol) {
		// Symbols are compared by reference, so only these constants or identical string literals,
		// which Java interns, match. Example: P_nasal maps to P_ANY, A_s to A_DEF and T_f to
		// T_DEF, while the class markers themselves map to null.
		if (symbol == P_s || symbol == P_r || symbol == P_voiced || symbol == P_voiceless 
				|| symbol == P_final || symbol == P_nasal) return P_ANY;
		if (symbol == A_r || symbol == A_s || symbol == A_vogal) return A_DEF;
		if (symbol == T_a || symbol == T_t || symbol == T_f) return T_DEF;
		if (symbol == T_DEF || symbol == P_ANY || symbol == A_DEF) return null;
		// Any other symbol is printed and then rejected.
		System.out.println(symbol);
		throw new RuntimeException();
	}

	private static Set<AutomatonVariable> set(AutomatonVariable[] vars) {
		// LinkedHashSet keeps the array's order.
		LinkedHashSet<AutomatonVariable> set = new LinkedHashSet<>();
		for (AutomatonVariable v : vars) set.add(v);
		return set;
	}

}
