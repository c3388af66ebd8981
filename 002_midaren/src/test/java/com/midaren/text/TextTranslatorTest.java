/*
 * Tests the text front end. TextTranslator spells out ordinals, numbers, percentages, acronyms,
 * dates and money and transcribes the result into syllables. The separate converters, the two
 * choosers between open and closed vowel readings, and the errors raised for input that no rule
 * handles are checked as well.
 */
package com.midaren.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.midaren.text.conv.ConversorData;
import com.midaren.text.conv.ConversorNaturais;
import com.midaren.text.conv.ConversorSiglas;
import com.midaren.text.conv.CoversorMoeda;

import java.util.Locale;

import org.junit.Test;

public class TextTranslatorTest {

	@Test
	public void spellsOutNumbersDatesAcronymsAndMoney() {
		TextTranslator translator = new TextTranslator(null);
		// With this delimiter, syllables are joined by '.' in the expected string. A line break
		// follows each ',' and '.'.
		translator.printDelim(Result.Printer.SYLLABLE_JOIN_DELIM);
		assertEquals("ɐ se.'gũⁿ.dɐ 'vɛs kus.'toʊ̯ 'vĩⁿ.ʧɪ ɪ 'sĩⁿ.kʊ 'oʊ̯ 'tɾes 'viɾ.gu.lɐ 'sĩⁿ.kʊ 'oʊ̯ 'dɛs poɾ.'sẽⁿ.tʊ"
				+ " dɐ 'ɔ 'ẽ.nɪ 'u ẽᵐ 'do.zɪ ʤɪ 'maɾ.sʊ ʤɪ 'doɪ̯s 'miʊ̯ ɪ 'oɪ̯.tʊ ɪ 'vĩⁿ.ʧɪ ɪ 'sĩⁿ.kʊ ʤɪ de.'zẽᵐ.bɾʊ , \n"
				+ "'poɾ 'dɛs ɣe.'aɪ̯s ɪ sĩⁿ.'kʊ̯ẽⁿ.tɐ sẽⁿ.'ta.vʊs . \n",
				translator.translate("A 2ª vez custou 25 ou 3,5 ou 10% da ONU em 12/03/2008 e 25/12, por R$ 10,50."));
	}

	@Test
	public void monthsAndCurrencyNamesComeFromTheirSettings() {
		Locale locale = Locale.getDefault();
		// The date must spell "março" even under a US default locale. The old default is restored
		// in the finally block so later tests are not affected.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("doze de março de dois mil e oito ", new ConversorData().convert("12.03.2008"));
		} finally {
			Locale.setDefault(locale);
		}
		CoversorMoeda moeda = new CoversorMoeda();
		// "R$ 0,50" names only the centavos, and 1,01 takes the singular of both real and centavo.
		// A round million reads "um milhão de reais", with "de".
		assertEquals("cinqüenta centavos de real", moeda.convert("R$ 0,50"));
		assertEquals("um real e um centavo", moeda.convert("R$ 1,01"));
		assertEquals("um milhão de reais", moeda.convert("R$ 1000000"));
		assertEquals("seiscentos e cinqüenta", new ConversorNaturais().convert("650"));
	}

	private static TextToken token(String word, String tag) {
		return new TextToken(word, TextTokenizer.TYPE_WORD, tag);
	}

	@Test
	public void choosersPickTheOpenOrClosedVowel() {
		Chooser probable = new MostProbableChooser(), rules = new RuleBasedChooser();
		String[] e = { "'e.sɪ", "'ɛ.sɪ" }, o = { "'go.stɐ", "'gɔ.stɐ" };
		// choose returns an index into the readings array: 0 for the closed vowel and 1 for the
		// open one here. MostProbableChooser is given no tag.
		assertEquals(1, probable.choose(token("esse", null), e));
		assertEquals(0, probable.choose(token("gosta", null), o));
		// RuleBasedChooser goes by the tag. For esse, PRO and PRO-P pick the closed reading and N
		// picks the open one. For gosta, VB picks the open reading and N the closed one.
		assertEquals(0, rules.choose(token("esse", "PRO"), e));
		assertEquals(0, rules.choose(token("esses", "PRO-P"), new String[] { "'e.sɪs", "'ɛ.sɪs" }));
		assertEquals(1, rules.choose(token("esse", "N"), e));
		assertEquals(0, rules.choose(token("bebesse", "VB"), new String[] { "be.'be.sɪ", "be.'bɛ.sɪ" }));
		assertEquals(1, rules.choose(token("gosta", "VB"), o));
		assertEquals(0, rules.choose(token("gosta", "N"), o));
		assertEquals(1, rules.choose(token("sol", "N"), new String[] { "'soʊ̯", "'sɔʊ̯" }));
	}

	@Test
	public void textThatNoRuleReadsFails() {
		try {
			TextTokenizer.tag("casa € x", null);
			fail();
		} catch (RuntimeException e) {
			assertEquals("Separador de palavras falhou.", e.getMessage());
		}
		try {
			new CoversorMoeda().convert("US$ 10,50");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			new ConversorSiglas().convert("A1");
			fail();
		} catch (InternalError e) {
		}
		try {
			// Three readings make MostProbableChooser throw InternalError.
			new MostProbableChooser().choose(token("a", null), new String[] { "a", "b", "c" });
			fail();
		} catch (InternalError e) {
		}
	}

}
