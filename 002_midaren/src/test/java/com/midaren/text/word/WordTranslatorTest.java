package com.midaren.text.word;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class WordTranslatorTest {

	@Test
	public void translatesThroughTheAutomaton() throws Exception {
		WordTranslator translator = new WordTranslator();
		assertEquals(Set.of(Arrays.asList("'ka", "zɐ")), new HashSet<List<String>>(translator.translate("casa")));
		Set<List<String>> computador = translator.translate("computador");
		assertEquals(2, computador.size());
		Set<String> last = new HashSet<String>();
		for (List<String> reading : computador)
			last.add(reading.get(reading.size() - 1));
		assertEquals(Set.of("'doɾ", "'dɔɾ"), last);
	}

}
