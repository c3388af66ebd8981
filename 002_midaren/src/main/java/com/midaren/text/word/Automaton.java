/*
 * Runs a nondeterministic automaton over an input sequence, exploring branches in breadth-first
 * order through a queue of configurations. recognize resets the shared state numbering and hands a
 * fresh Configuration to the VirtualMachine. Each step asks the AutomatonSet for the transitions
 * that match the current configuration and applies them to copies. Configurations that accept, or
 * that stop when the set throws NoSuchElementException, are kept, and output() gathers their
 * output lists sorted and without duplicates.
 */
package com.midaren.text.word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

class Automaton {
	/**
	 * Cache shared by every Automaton, from state number to state, so a given number always yields
	 * the same AutomatonState instance.
	 */
	static final HashMap<Integer, AutomatonState> map = new HashMap<Integer, AutomatonState>();
	
	static Generator generator = new Generator();
	
	private VirtualMachine vm;
	private AutomatonState initialState;
	private final Set<AutomatonState> finals;
	private final AutomatonSet set;
	
	static class Generator {
		int n = 0;
		/**
		 * Returns the state for the current counter and then advances it; a number seen before
		 * reuses the cached instance, so after a reset to 0 the sequence 0, 1, 2 gives back the
		 * same objects.
		 */
		public AutomatonState generate() {
			if(!map.containsKey(n)) {
				map.put(n, new AutomatonState(Integer.toString(n)));
			}
			return map.get(n++);
		}
	}
	
	/**
	 * Orders lists shortest first, then element by element: [b] comes before [a, a], and [a, b]
	 * before [a, c]. Lists equal under it are treated as one by the TreeSet in output.
	 */
	private class ResultComparator implements Comparator<List<String>> {
		@Override
		public int compare(List<String> o1, List<String> o2) {
			if(o1.size() != o2.size()) {
				return o1.size() - o2.size();
			}
			for(int i = 0; i < o1.size(); i++) {
				final int val = o1.get(i).compareTo(o2.get(i));
				if(val != 0) {
					return val;
				}
			}
			return 0;
		}
	}
	
	public Automaton(final AutomatonState initialState, final AutomatonSet set, final Set<AutomatonState> finals) {
		this.initialState = initialState;
		this.finals = finals;
		this.set = set;
		this.vm = new VirtualMachine();
	}
	
	public AutomatonState getInitialState() {
		return initialState;
	}
	
	public void setInitialState(final AutomatonState state) {
		this.initialState = state;
	}
	
	public boolean recognize(final AutomatonSequence input) throws ExecutionException {
		// Restarts state numbering so every run hands out the same cached states from 0.
		generator.n = 0;
		try {
			return vm.execute(new Configuration(input));
		} catch(final CloneNotSupportedException e) {
			throw new ExecutionException(e);
		}
	}
	
	/**
	 * Uma configuração do autômato.
	 * 
	 */
	public final class Configuration {
		AutomatonState state;
		AutomatonSequence in;
		ArrayList<String> out = new ArrayList<String>();
		
		Configuration(final AutomatonSequence in) throws CloneNotSupportedException {
			this.state = initialState;
			// Copies the input so each branch advances its own position.
			this.in = new AutomatonSequence(in);
		}
		
		Configuration(final Configuration c) throws CloneNotSupportedException {
			this.state = c.state;
			this.in = new AutomatonSequence(c.in);
			this.out.addAll(c.out);
		}
		
		public boolean isFinal() {
			if(finals.contains(this.state) && in.isEmpty()) {
				return true;
			}
			return false;
		}
		
		Object readIn() {
			return in.isEmpty() ? null : in.read();
		}
		
		public void change(final AutomatonTransition transition) {
			this.state = transition.getDestination(); // estado destino
			// Steps are applied in this order: advance past the read symbol, then write, then
			// record the output.
			if(transition.reads()) this.in.next();
			if(transition.writes()) this.in.write(transition.getWrite());
			if(transition.acts()) this.out.add(transition.getOutput());
		}
		
		@Override
		public String toString() {
			return this.state + ", " + this.in + " " + this.out;
		}
		
		@Override
		public Configuration clone() throws CloneNotSupportedException {
			return new Configuration(this);
		}
		
		public AutomatonTransition[] find() {
			return set.find(this);
		}
	}
	
	/**
	 * Uma máquina virtual para um autômato.
	 * 
	 */
	public class VirtualMachine {
		final Queue<Configuration> configs = new LinkedList<Configuration>();
		Configuration config;
		boolean result;
		final HashSet<Configuration> finals = new HashSet<Configuration>();
		
		void setUp(final Configuration start) {
			config = start;
			result = false;
			configs.clear();
			finals.clear();
		}
		
		boolean keepAlive = true;
		
		/**
		 * Executa uma seqüência de símbolos iniciando a partir da configuração passada em parâmetro.
		 * 
		 * @param configuration a configuração inicial do autômato.
		 * @return {@code true} se alguma configuração final for alcançada, {@code false} caso contrário.
		 */
		public boolean execute(final Configuration configuration) throws ExecutionException {
			setUp(configuration);
			while(step());
			return result;
		}
		
		boolean step() throws ExecutionException {
			// With an empty queue the current configuration is kept and continued.
			if(!configs.isEmpty()) config = configs.poll();
			if(config.isFinal()) {
				this.result = true;
				// ultima configuracao final encontrada
				finals.add(config);
				// Stops when keepAlive is off or no branch is waiting; otherwise later branches
				// may add more accepted configurations.
				return keepAlive && !configs.isEmpty();
			} else {
				try {
					final AutomatonTransition[] rules = config.find();
					// A single choice with no pending branch is applied in place, skipping the
					// copy; with branches queued, even one rule is copied and queued so that queue
					// order holds.
					if(rules.length == 1 && configs.isEmpty()) {
						config.change(rules[0]);
					} else {
						for(final AutomatonTransition r : rules) {
							configs.offer(next(config, r));
						}
						return true;
					}
				} catch (final NoSuchElementException e) {
					// ultima configuracao antes de uma quebra
					finals.add(config);
					return !configs.isEmpty();
				}	
			}
			return true;
		}
		
		Configuration next(final Configuration configuration, final AutomatonTransition rule) throws ExecutionException {
			try {
				final Configuration clone = configuration.clone();
				clone.change(rule);
				return clone;
			} catch(final CloneNotSupportedException e) {
				throw new ExecutionException("Configuration cannot be cloned.", e);
			}
		}
		
		public Set<Configuration> getFinalConfigurations() {
			return Collections.unmodifiableSet(finals);
		}
	}
	
	public Set<List<String>> output() {
		final Set<List<String>> output = new TreeSet<List<String>>(new ResultComparator());
		for(final Configuration c : vm.getFinalConfigurations()) {
			output.add(c.out);
		}
		return output;
	}
}
