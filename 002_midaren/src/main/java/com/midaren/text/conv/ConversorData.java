package com.midaren.text.conv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversorData implements Conversor {

	// OBJETOS DE FORMATAÇÃO
	// Os meses por extenso saem em português, qualquer que seja o locale da máquina.
	static final Locale PT_BR = new Locale("pt", "BR");
	SimpleDateFormat toDate1 = new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat format1 = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", PT_BR);
	SimpleDateFormat toDate2 = new SimpleDateFormat("dd/MM/yy");
	SimpleDateFormat format2 = new SimpleDateFormat("dd 'de' MMMM 'de' yy", PT_BR);
	SimpleDateFormat toDate3 = new SimpleDateFormat("dd/MM");
	SimpleDateFormat format3 = new SimpleDateFormat("dd 'de' MMMM", PT_BR);

	// CONVERSORES
	ConversorNaturais cn = new ConversorNaturais();

	public String convert(String s) {
		// Dots are accepted as separators: "25.12.2010" is read as "25/12/2010".
		s = s.replaceAll("\\.", "/");
		// Patterns are tried from longest to shortest; text matching none throws RuntimeException.
		try {
			return parse1(s);
		} catch (ParseException e1) {
			try {
				return parse2(s);
			} catch (ParseException e2) {
				try {
					return parse3(s);
				} catch (ParseException e3) {
					throw new RuntimeException();
				}
			}
		}
	}

	private String parse1(String text) throws ParseException {
		Date date = null;
		// CONVERSÃO DE STRING PARA DATA
		date = toDate1.parse(text);
		// CONVERSÃO DE OBJETO PARA STRING
		StringBuffer buffer = new StringBuffer(format1.format(date));
		// MODIFICAÇÃO DA REPRESENTAÇÃO NUMÉRICA PARA TEXTO
		buffer.insert(2, cn.convert(buffer.substring(0, 2)));
		// The four-digit year at the end is handled the same way: insert the words first, then
		// delete the digits.
		buffer.insert(buffer.length() - 4,
				cn.convert(buffer.substring(buffer.length() - 4)));
		buffer.delete(0, 2);
		buffer.delete(buffer.length() - 4, buffer.length());

		return buffer.toString();
	}

	private String parse2(String text) throws ParseException {
		Date date = null;
		// CONVERSÃO DE STRING PARA DATA
		date = toDate2.parse(text);

		// CONVERSÃO DE OBJETO PARA STRING
		StringBuffer buffer = new StringBuffer(format2.format(date));

		// MODIFICAÇÃO DA REPRESENTAÇÃO NUMÉRICA PARA TEXTO
		buffer.insert(2, cn.convert(buffer.substring(0, 2)));
		buffer.insert(buffer.length() - 2,
				cn.convert(buffer.substring(buffer.length() - 4)));
		buffer.delete(0, 2);
		buffer.delete(buffer.length() - 2, buffer.length());

		return buffer.toString();
	}

	private String parse3(String text) throws ParseException {
		Date date = null;
		// CONVERSÃO DE STRING PARA DATA
		date = toDate3.parse(text);

		// CONVERSÃO DE OBJETO PARA STRING
		StringBuffer buffer = new StringBuffer(format3.format(date));

		// MODIFICAÇÃO DA REPRESENTAÇÃO NUMÉRICA PARA TEXTO
		buffer.insert(2, cn.convert(buffer.substring(0, 2)));
		buffer.delete(0, 2);

		return buffer.toString();
	}

}
