/*
 * Tests WordTranslator. translate returns a set of readings, each one a list of syllables, and a
 * word with two vowel readings yields both. A failed word must leave nothing behind that changes
 * the next word. AutomatonSet keeps one copy of equal transitions.
 */
package com.midaren.text.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class WordTranslatorTest {

	@Test
	public void translatesThroughTheAutomaton() throws Exception {
		WordTranslator translator = new WordTranslator();
		// casa has exactly one reading: 'ka then zɐ.
		assertEquals(Set.of(Arrays.asList("'ka", "zɐ")), new HashSet<List<String>>(translator.translate("casa")));
		Set<List<String>> computador = translator.translate("computador");
		assertEquals(2, computador.size());
		Set<String> last = new HashSet<String>();
		for (List<String> reading : computador)
			last.add(reading.get(reading.size() - 1));
		// The two readings of computador differ in their last syllable.
		assertEquals(Set.of("'doɾ", "'dɔɾ"), last);
	}

	@Test
	public void aFailedWordLeavesNothingForTheNext() throws Exception {
		// The same translator is reused after the failure.
		WordTranslator translator = new WordTranslator();
		try {
			translator.translate("pássará");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Double diacritics", e.getMessage());
		}
		assertEquals(Set.of(Arrays.asList("'ka", "zɐ")), new HashSet<List<String>>(translator.translate("casa")));
	}

	@Test
	public void transitionSetKeepsOneOfEachAndCountsRemovals() {
		AutomatonState state = new AutomatonState("s");
		AutomatonTransition a = new AutomatonTransition(state, state, "a"), b = new AutomatonTransition(state, state, "b");
		AutomatonSet set = new AutomatonSet(Set.of(a, b));
		// A clone built on the same state objects counts as equal, so add returns false and the
		// set keeps two transitions.
		assertFalse(set.add(a.clone()));
		// Removing at least as many as the set holds goes through the set's iterator.
		set.removeAll(Set.of(a, b, new AutomatonTransition(state, state, "c")));
		assertEquals(0, set.size());
	}

}
