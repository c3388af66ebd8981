package com.midaren.text.conv;

import java.util.HashMap;

/**
 * Converte números para representação que faça referencia a ordem em lista.
 */
public class ConversorCardinais implements Conversor {

	private static final String[] unidades = { "", "primeir", "segund",
			"terceir", "quart", "quint", "sext", "sétim", "oitav", "non" };

	private static final String[] dezenas = { "", "decim", "vigésim",
			"trigésim", "quadragésim", "quinquagésim", "sexagésim",
			"septuagésim", "octagésim", "nonagésim" };

	private static final String[] centenas = { "", "centésim", "ducentésim",
			"tricentésim", "quadringentésim", "quingentésim", "seiscentésim",
			"septingentésim", "octingentésim", "noningentésim" };

	private static final String[] ordem = { "milésim", "milhonésim",
			"bilhonésim", "trilhonésim" };

	/**
	 * Static cache shared by all instances and keyed by the raw text, so "2ª" and "2º" are
	 * separate entries.
	 */
	private static final HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Only updated on a cache miss; a cached input leaves the previous value.
	 */
	long lastValue = 0;

	/**
	 * Retorna o valor armazenado em cache se já foi calculado. Caso contrário
	 * calcula o texto e o armazena para futuras requisições.
	 */
	@Override
	public String convert(String s) {
		if (!values.containsKey(s)) {
			values.put(s, calc(s));
		}
		return values.get(s);
	}

	// CONVERSOR PARA OS MULTIPLICADORES DOS GRUPOS DE MILHAR
	ConversorNaturais cn = new ConversorNaturais();

	/**
	 * Calcula a representação por extenso de um numero ordinal.
	 * 
	 * @param s
	 *            valor seguido de 'ª', 'º' ou '°', indicando o gênero.
	 * @return representação ordinal por extenso. Exe: 2ª -> segunda
	 */
	private String calc(String s) {
		String suffix = null;
		// ANALISA SE A REPRESENTAÇÃO É REFERENTE AO GENERO MASCULIO OU FEMININO
		if (s.endsWith("ª"))
			suffix = "a";
		else if (s.endsWith("º") || s.endsWith("°"))
			suffix = "o";
		else
			throw new RuntimeException("Invalid suffix");
		// DELETA SUFIXO
		s = s.substring(0, s.length() - 1);

		// Anything but digits before the suffix throws NumberFormatException.
		long number = lastValue = Long.parseLong(s);

		StringBuffer buf = new StringBuffer();
		if (number == 0) {
			// TRATA CASO ESPECIAL PARA "ZERO"
			return "zerésim" + suffix;
		} else {
			// SEPARA CENTENA, DEZENA E UNIDADE DA ÚLTIMA CASA GRANDE DE MIL
			int cent = (int) (number % 1000 / 100), dec = (int) (number % 100 / 10), num = (int) (number % 10);
			number /= 1000;
			// CONCATENA EM FORMATO DE PALAVRAS
			if (cent != 0 || dec != 0 || num != 0) {
				if (cent != 0)
					buf.append(centenas[cent] + suffix);
				if (dec != 0)
					buf.append(space(buf) + dezenas[dec] + suffix);
				if (num != 0)
					buf.append(space(buf) + unidades[num] + suffix);
			}
		}
		// PREFIXA OS GRUPOS DE MILHAR DE ACORDO COM O VETOR DE ORDENS
		for (int id = 0; id < 4; id++) {
			if (number == 0)
				break;
			int val = (int) (number % 1000);
			number /= 1000;
			if (val != 0) {
				// A group of 1 takes no multiplier word, while 2000º gives "dois milésimo".
				if (val == 1) {
					buf.insert(0, ordem[id] + suffix + space(buf));
				} else {
					buf.insert(0, cn.convert(Integer.toString(val)) + " "
							+ ordem[id] + suffix + space(buf));
				}
			}
		}
		return buf.toString();
	}

	/**
	 * Retorna um "espaço" para o caso da string do buffer não estar vazia.
	 */
	private static String space(StringBuffer buf) {
		return (buf.length() == 0 ? "" : " ");
	}
}
