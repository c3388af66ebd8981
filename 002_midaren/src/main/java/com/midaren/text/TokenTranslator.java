package com.midaren.text;

import com.midaren.text.conv.Conversor;
import com.midaren.text.conv.ConversorData;
import com.midaren.text.conv.ConversorNaturais;
import com.midaren.text.conv.ConversorSiglas;
import com.midaren.text.conv.CoversorMoeda;
import com.midaren.text.word.WordTranslator;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Tradutor de token para palavras de uma determinada classe de tokens
 */
class TokenTranslator {
	// TIPOS DE IMPLEMENTAÇÕES DA INTERFACE "Chooser"
	final Chooser CHOOSER_MP = new MostProbableChooser();
	final Chooser CHOOSER_RB = new RuleBasedChooser();

	/**
	 * Tabela de correspondência entre "tokens" e "fonemas".
	 */
	final HashMap<TextToken, Result[]> IPA = new HashMap<TextToken, Result[]>();

	// IMPLEMENTAÇÃO DA INTERFACE "Chooser"
	Chooser chooser = CHOOSER_MP;

	/** Alterna entre o escolhedor baseado em regras e o mais provável */
	void setChooser(boolean pos) {
		// true selects the rule-based chooser, false the most probable one.
		chooser = (pos ? CHOOSER_RB : CHOOSER_MP);
	}

	/**
	 * Retorna um array de "Result" para a sequencia de fonemas de um
	 * determinado token, calculando-o na primeira requisição.
	 */
	Result[] getPhonemes(TextToken tt) {
		// Results are cached per token, so the Chooser active at the first request fixes the
		// choice for later calls; setChooser does not recompute cached entries.
		if (!IPA.containsKey(tt))
			IPA.put(tt, makePhonemes(tt));
		return IPA.get(tt);
	}

	// CONVERSORES numérico PARA palavras
	Conversor numero = new ConversorNaturais();
	Conversor siglas = new ConversorSiglas();
	Conversor moeda = new CoversorMoeda();
	Conversor data = new ConversorData();

	/**
	 * Concatena as palavras de cada vetor, gerando uma string por vetor.
	 */
	static String[] join(String[][] array) {
		// Example: {{"a","b"},{"c"}} gives {"ab","c"}.
		String[] result = new String[array.length];
		for (int i = 0; i < array.length; i++)
			result[i] = join(array[i]);
		return result;
	}

	/**
	 * Método auxiliar no join de vetores. Concatena todas as "strings" contida
	 * em "array".
	 * 
	 * @return String concatenadas
	 */
	static String join(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String s : array)
			sb.append(s);
		return sb.toString();
	}

	/**
	 * Traduz um token. De acordo com a classe do token, ele é convertido em
	 * palavras (ou separado por "-") e cada parte é traduzida, escolhendo-se
	 * uma das possíveis representações por meio do "Chooser" atual.
	 */
	private Result[] makePhonemes(TextToken tt) {
		String[] parts;

		// TOKENS COM CONVERSORES ESPECIFICOS
		switch ((Integer) tt.tag(0)) {
		case TextTokenizer.TYPE_NUMBER:
			parts = numero.convert(tt.value).split(" ");
			break;
		case TextTokenizer.TYPE_ACRONYM:
			// The trailing space left by ConversorSiglas yields no empty part, because split drops
			// trailing empty strings.
			parts = siglas.convert(tt.value).split(" ");
			break;
		case TextTokenizer.TYPE_DATE:
			parts = data.convert(tt.value).split(" ");
			break;
		case TextTokenizer.TYPE_MARKS:
			return new Result[] { new Result(tt.value) };
		case TextTokenizer.TYPE_MOEDA:
			parts = moeda.convert(tt.value).split(" ");
			break;
		case TextTokenizer.TYPE_WORD:
			// Hyphenated words are split so each piece gets its own phonetic translation.
			parts = tt.value.split("-");
			break;
		default:
			// PARA DEMAIS TOKENS NÃO COMPUTAVEIS PEGA O VALOR COMO É
			return new Result[] { new Result(tt.value) };
		}

		// One Result per part. If translate throws, that slot stays null and the remaining parts
		// are still processed.
		Result[] result = new Result[parts.length];
		for (int i = 0; i < parts.length; i++)
			try {
				Set<List<String>> set = tradutor.translate(parts[i]);
				String[][] representations = toArray(set);
				// The returned index refers to rows of representations, since join keeps their
				// order.
				int correct = chooser.choose(tt, join(representations));
				result[i] = new Result(representations, correct);
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * Tradutor de palavras compartilhado
	 */
	final static WordTranslator tradutor = new WordTranslator();

	/**
	 * Converte um conjunto de listas de strings em uma matriz
	 * 
	 * @param set
	 *            representações possíveis de uma palavra
	 * @return matriz com uma linha por representação
	 */
	static String[][] toArray(Set<List<String>> set) {
		String[][] result = new String[set.size()][];
		int i = 0;
		for (List<String> s : set) {
			result[i++] = s.toArray(new String[s.size()]);
		}
		return result;
	}

}
