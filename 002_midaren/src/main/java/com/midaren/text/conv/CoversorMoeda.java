package com.midaren.text.conv;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoversorMoeda implements Conversor {

	private static final class Moeda {
		// ATRIBUTOS QUE DESCREVEM UMA MOEDA
		private String simbolo, nomeSingular, nomePlural, subdivisaoSingular,
				subdivisaoPlural;
	}

	private static final HashMap<String, Moeda> moedas = new HashMap<String, Moeda>();

	/**
	 * Matches nothing while the configuration file is missing or unreadable, so convert then
	 * finds no known currency.
	 */
	private static Pattern PATTERN = Pattern.compile("(?!)");

	static {
		// CONEXÃO COM ARQUIVO DE CONFIGURAÇÕES
		try (BufferedReader arquivo = new BufferedReader(new FileReader(
					".config/currency.config"))) {

			// REGULAR EXPRESSION
			StringBuffer padraoMoeda = new StringBuffer("(");

			// LEITURA DO ARQUIVO
			while (arquivo.ready()) {
				// LÊ LINHA DE ESPECIFICAÇÕES DA MOEDA
				String[] linha = arquivo.readLine().split(":");
				// VALIDAÇÃO DA ESPECIFICAÇÃO DA MOEDA
				if (linha.length == 5) {
					// OBJETO QUE CONTEM AS ESPECIFICAÇÕES
					Moeda moeda = new Moeda();

					// PREENCHE CADA ESPECIFICAÇÃO DA MOEDA
					moeda.simbolo = linha[0];
					moeda.nomeSingular = linha[1];
					moeda.nomePlural = linha[2];
					moeda.subdivisaoSingular = linha[3];
					moeda.subdivisaoPlural = linha[4];

					/*
					 * registra a moeda no mapa de moedas
					 */
					moedas.put(moeda.simbolo, moeda);
					// inserção do PIPE antes de toda moeda que não for a primeira
					if (padraoMoeda.length() > 1) {
						padraoMoeda.append("|");
					}
					// "$" is escaped so symbols such as "R$" match literally. Other regex
					// metacharacters are not escaped.
					padraoMoeda.append(moeda.simbolo.replace("$", "\\$"));
				}
			}

			// Expects symbol, one space, integer digits, a comma and exactly two cent digits, e.g.
			// "R$ 10,50".
			padraoMoeda.append(") (\\d{1,})\\,(\\d{2})");
			PATTERN = Pattern
					.compile(padraoMoeda.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String convert(String value) {
		// VALIDAÇÃO DO VALOR DA MOEDA

		// Adiciona dois zeros caso a terceira casa antes do final não seja
		// uma vírgula
		if (value.charAt(value.length() - 3) != ',') {
			value = value + ",00";
		}

		// REGULAR EXPRESSION
		Matcher matcher = PATTERN.matcher(value);

		// VALIDAÇÃO DE MOEDA
		if (!matcher.matches())
			throw new IllegalArgumentException("Valor não representa uma moeda conhecida.");

		// CAPTURA DE INFORMAÇÕES A PARTIR DA REGULAR EXPRESSION
		String moeda = matcher.group(1), inteiro = matcher.group(2), decimal = matcher
				.group(3);

		Moeda MOEDA = moedas.get(moeda);// CONTEM INFORMAÇÕES DA MOEDA

		// OBJETO QUE REALIZA CONVERSÃO DE NUMEROS NATURAIS
		ConversorNaturais num = new ConversorNaturais();

		// CONVERSÃO DE STRING PARA INTEIRO
		int inte = Integer.parseInt(inteiro), dec = Integer.parseInt(decimal);

		// CONVERSÃO DE NUMEROS PARA STRING
		inteiro = num.convert(inteiro);

		// CONDIÇÕES PARA O INTEIRO
		boolean iZ = inte == 0, iU = inte == 1, iM = inte % 1000000 == 0;

		// CONVERSÃO DA PARTE DECIMAL PARA STRING
		decimal = num.convert(decimal);

		// CONDIÇÕES PARA O DECIMAL
		boolean dZ = dec == 0, dU = dec == 1;

		if (iZ && dZ)
			return " zero " + MOEDA.nomeSingular;
		if (dZ)
			return inteiro + (iM ? " de " : " ")
					+ (iU ? MOEDA.nomeSingular : MOEDA.nomePlural);
		else if (iZ)
			return decimal + " " + (dU ? MOEDA.subdivisaoSingular : MOEDA.subdivisaoPlural) + " de " + MOEDA.nomeSingular;
		// Example "R$ 1,01": "um", singular name, " e um ", subunit singular.
		return inteiro + (iM ? " de " : " ")
				+ (iU ? MOEDA.nomeSingular : MOEDA.nomePlural) + " e "
				+ decimal + " "
				+ (dU ? MOEDA.subdivisaoSingular : MOEDA.subdivisaoPlural);
	}
}
