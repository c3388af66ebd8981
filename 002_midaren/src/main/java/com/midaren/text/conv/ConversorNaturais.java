package com.midaren.text.conv;

import java.util.HashMap;

public class ConversorNaturais implements Conversor {

	// LISTA DE REPRESENTAÇÃO POR STRINGS
	private static final String[] unidades = { "", "um", "dois", "três",
			"quatro", "cinco", "seis", "sete", "oito", "nove", "dez", "onze",
			"doze", "treze", "catorze", "quinze", "dezesseis", "dezessete",
			"dezoito", "dezenove" };

	private static final String[] dezenas = { "", "", "vinte", "trinta",
			"quarenta", "cinqüenta", "sessenta", "setenta", "oitenta",
			"noventa" };

	private static final String[] centenas = { "", "cento", "duzentos",
			"trezentos", "quatrocentos", "quinhentos", "seiscentos",
			"setecentos", "oitocentos", "novecentos" };

	private static final String[] ordemSingular = { "", "mil", "milhão", "bilhão",
			"trilhão" }, ordemPlural = { "", "mil", "milhões", "bilhões",
			"trilhões" };

	/**
	 * Cache keyed by the raw text, so "05" and "5" are stored separately.
	 */
	private static final HashMap<String, String> values = new HashMap<String, String>();

	@Override
	public String convert(String s) {
		if (!values.containsKey(s)) {
			values.put(s, calc(s));
		}
		return values.get(s);
	}

	/**
	 * Calcula a representação verbal de um numero inteiro positivo.
	 */
	private String calc(String s) {
		// Commas and ordinal suffixes are dispatched before parsing, because Long.parseLong
		// rejects them.
		if (s.indexOf(',') != -1)
			return (new ConversorDecimais()).convert(s);

		if (s.endsWith("ª") || s.endsWith("º") || s.endsWith("°"))
			return (new ConversorCardinais()).convert(s);

		// A trailing "%" is stripped and " porcento" is appended to the words.
		boolean pct = s.endsWith("%");
		if (pct)
			s = s.substring(0, s.length() - 1);

		long number = Long.parseLong(s);
		if (number < 1000)
			return num0_999((int) number) + (pct ? " porcento" : "");
		StringBuffer buf = new StringBuffer();

		String sep = "";
		// Takes three-digit groups from the right, up to trilhões. Example 1001: the first group
		// gives "um" and sets sep to " e ", then the next gives "mil", producing "mil e um".
		for (int ord = 0; ord < 5; ord++) {
			int val = (int) (number % 1000);
			number /= 1000;
			if (val != 0) {
				// "mil" is never preceded by "um", but "um milhão" is.
				buf.insert(0, (ord == 1 && val == 1 ? "" : num0_999(val) + " ")
						+ (val == 1 ? ordemSingular[ord] : ordemPlural[ord]) + sep);

				// ADICIONA SEPARADOR
				sep = (ord == 0 && val > 0 && val < 100 && number != 0 ? " e "
						: " ");
			}
		}
		return buf.toString() + (pct ? " porcento" : "");
	}

	/**
	 * Converte números entre 0 e 999 em represtentação verbal.
	 */
	private static String num0_999(int val) {
		if (val < 0 || val > 999)
			throw new InternalError();

		StringBuffer buf = new StringBuffer();
		// CASO ESPECIAL PARA 'ZERO'
		if (val == 0)
			return "zero";
		// CASO ESPECIAL PARA 'CEM'
		if (val == 100)
			return "cem";

		// PEGA ULTIMO CASA CENTENA, DEZENA E UNIDADE
		int cent = val % 1000 / 100, dec = val % 100 / 10, num = val % 10;
		// For 10–19 the unit moves into the teen range of unidades, and dezenas[1] is empty.
		// Example 115: "cento" + " e quinze".
		if (dec == 1)
			num += 10;

		// COMPLEMENTA SEPARADORES
		String e1 = (cent != 0 && dec >= 2 ? " e " : ""), e2 = ((cent == 0 && dec < 2) || num == 0) ? ""
				: " e ";

		// COMPLEMENTA COM ESCRITA DE PALAVRAS
		buf.append(centenas[cent]);
		buf.append(e1 + dezenas[dec]);
		buf.append(e2 + unidades[num]);
		return buf.toString();
	}
}
