package com.alriro.louro.core;

import com.alriro.louro.utils.FileTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <style type="text/css">
    th {font-weight:bold;}
    body {font-family:arial,helvetica;font-size:10pt}
    
    span.dev {color:#666666}
</style>
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>......Implementation description:</b><p>
 * Analizador lexical.
 */
public class LexicalAnalyzer
{
	 /** Diretório com os arquivos de som. */
	public static final String SOUND_PATH = "./sounds-mp3"; //$NON-NLS-N$
	

	/**
	 * A leading apostrophe on a syllable marks it stressed and is removed before lookup.
	 */
	public static final char 	TAG_STRESS = '\'';
	public static final String DELIMITER_WORD_DEFAULT = " "; //$NON-NLS-N$
	public static final String DELIMITER_SYLLABLE_DEFAULT = "."; //$NON-NLS-N$


	/** Lista de possíveis poliphonemes. */
	private Map		mapPoliphoneme;
	
	/** Objeto de log. */
	private static Log log = LogFactory.getLog(LexicalAnalyzer.class);
		
	

	/**
	 * <p><b>Method description:</b></p>
	 * Define o caracter representativo do delimitador de unicode (Que ira servir de escape)
	 * para essa representação de caracteres literais: '_' (underscore).
	 */
	public static final char DELIMITER_UNICODE_PHONEME = '_';

	/**
	 * Para representar um caracter (código unicode) literal, a ferramenta usa o delimitador
	 * seguido de 4 dígitos hexadecimais: _<código unicode em hexadecimal>.
	 */
	public static final String REGEX_UNICODE = DELIMITER_UNICODE_PHONEME + "[0-9a-fA-F]{4}"; //$NON-NLS-N$
	
	

		
	
	public LexicalAnalyzer() throws InvalidLexicalException
	{
		init();
	}	
	
	
	
	
		
	private void init() throws  InvalidLexicalException
	{
		// Maps each poliphoneme decoded from a sound file name to its Syllable. Two files decoding
		// to the same poliphoneme leave only the last one read.
		mapPoliphoneme = new HashMap();
		try
		{
			ArrayList	listFiles = new ArrayList();
			FileTools.getAllFiles(new File(SOUND_PATH), listFiles);
			
			Iterator	iter = listFiles.iterator();
			while (iter.hasNext())
			{
				
				File soundFile = (File) iter.next();
				Syllable syllable = new Syllable(soundFile);
				Poliphoneme poliphoneme = parsePhoneticUnit(syllable);
				// File names that decode to nothing are skipped.
				if (poliphoneme != null)
				{
					mapPoliphoneme.put(poliphoneme, syllable);
				}
				
			}
		}
		catch (Exception e)
		{
			// Any failure, including a bad _XXXX escape in a single name, aborts the whole load.
			log.error("Error during initialization.", e); //$NON-NLS-N$
			throw new InvalidLexicalException("Error during initialization.", e); //$NON-NLS-N$
		}
	
	}
	
	
	
	
	/**
	 * Divide-se o texto em sentenças baseado no fim de linha.
	 * 
	 * Divide-se cada sentença em palavras baseado nos espaços(wordDelimiter).
	 * 
	 * Divide-se cada palavra em silabas, baseado no delimitador de sílabas(syllableDelimiter).
	 *
	 * @param text
	 * @param wordDelimiter Se nulo ou vazio utiliza o padrão LexicalAnalyzer::DELIMITER_WORD_DEFAULT
	 * @param syllableDelimiter Se nulo ou vazio utiliza o padrão LexicalAnalyzer::DELIMITER_SYLLABLE_DEFAULT
	 * @return
	 * @throws InvalidLexicalException
	 */
	public Collection parseTTS(String text, String wordDelimiter, String syllableDelimiter) throws InvalidLexicalException
	{
		if (wordDelimiter == null || "".equals(wordDelimiter)) wordDelimiter = DELIMITER_WORD_DEFAULT; //$NON-NLS-N$
		if (syllableDelimiter == null || "".equals(syllableDelimiter)) syllableDelimiter = DELIMITER_SYLLABLE_DEFAULT; //$NON-NLS-N$
			
		Collection colPhonemeUnits = new ArrayList();
		
		String		crlf = System.getProperty("line.separator"); //$NON-NLS-N$
		
		// StringTokenizer splits on each character of the separator, so with "\r\n" both \r and \n
		// split, and empty lines are dropped.
		StringTokenizer sentences = new StringTokenizer(text, crlf);		
		PunctuationTag punctuationTag = new PunctuationTag();
		
		while (sentences.hasMoreElements())
		{
			String sentence = (String) sentences.nextElement();
			sentence = sentence.trim();
			if (sentence.length() > 0)
			{
				// A leading character accepted by checkTagPunctuation is stripped. The same
				// PunctuationTag instance is added once per sentence.
				if (punctuationTag.checkTagPunctuation(sentence.charAt(0)))
				{
					sentence = sentence.substring(1);
				}
				
				// -- Faz a marcação da pontuação, que serve para definir o tom //
				// -- e tempo. //
				colPhonemeUnits.add(punctuationTag);
				
				// Every character of wordDelimiter and syllableDelimiter is a separate delimiter
				// as well.
				StringTokenizer words = new StringTokenizer(sentence, wordDelimiter);
				while (words.hasMoreElements())
				{
					String word = (String) words.nextElement();
					StringTokenizer syllables = new StringTokenizer(word, syllableDelimiter);
					while (syllables.hasMoreElements())
					{
						boolean stressed = false;
						
						String syllable = (String) syllables.nextElement();
						syllable = syllable.trim();
						if (syllable.length() > 0)
						{
							if (syllable.charAt(0) == TAG_STRESS)
							{
								stressed = true;
								syllable = syllable.substring(1);
							}
							
							Poliphoneme poliphoneme = new Poliphoneme(syllable.toCharArray());
							
							if (mapPoliphoneme.containsKey(poliphoneme))
							{
								// Each occurrence is a new unit over the mapped file, so it carries
								// its own stress flag.
								PhoneticUnit phoneticUnit = (PhoneticUnit) mapPoliphoneme.get(poliphoneme);
								colPhonemeUnits.add(new Syllable(phoneticUnit.getPhonemeAudioFile(), stressed));
							}
							else
							{
								log.error("Fonema '" + poliphoneme.toString() + "' não está mapeado."); //$NON-NLS-N$
								// The first unmapped syllable aborts the whole parse, and nothing
								// is returned.
								throw new InvalidLexicalException("Fonema '" + poliphoneme.toString() + "' não está mapeado."); //$NON-NLS-N$
							}
						}
					}
				}
			}
		}
		return colPhonemeUnits;
	}
	
	
		
	/**
	 * Returns null for null or blank text. Each word is matched greedily: characters taken from
	 * its end with tail() collect in tmpPoli until the remaining prefix is in the map, then
	 * tmpPoli is matched next.
	 */
	public Collection parse(String text) throws InvalidLexicalException
	{
		Collection	colPhonemeUnits = null;

		System.out.println(text);
		
		if (text != null && text.trim().length() > 0)
		{
			text = text.trim();
			text = text.replace('\n', ' ');
			text = text.replace('\r', ' ');
			// A single pass, so three spaces become two. The tokenizer below ignores repeated
			// spaces anyway.
			text = text.replaceAll("  ", " "); // Elimina os espaços duplos.

			StringTokenizer words = new StringTokenizer(text, " "); //$NON-NLS-N$
			
			colPhonemeUnits = new ArrayList();
			
			while (words.hasMoreElements())
			{
				String word = (String) words.nextElement();
				Poliphoneme poliphoneme = new Poliphoneme(word.trim().toCharArray());
				Poliphoneme tmpPoli = new Poliphoneme();
				
				boolean stressed = false;
				
				while (!poliphoneme.isEmpty())
				{
					// Only an apostrophe at the start of what remains sets stressed, and it stresses
					// only the unit matched next.
					if (poliphoneme.toString().charAt(0) == TAG_STRESS)
					{
						stressed = true;
						poliphoneme = new Poliphoneme(poliphoneme.toString().substring(1).toCharArray());
					}
					if (mapPoliphoneme.containsKey(poliphoneme))
					{
						PhoneticUnit phoneticUnit = (PhoneticUnit) mapPoliphoneme.get(poliphoneme);
						colPhonemeUnits.add(new Syllable(phoneticUnit.getPhonemeAudioFile(), stressed));
						stressed = false;
						if (tmpPoli.isEmpty())
						{
							break;
						}
						else
						{
							poliphoneme = tmpPoli;
							tmpPoli = new Poliphoneme();
						}
					}
					else
					{
						char phoneme = poliphoneme.tail();
						if (phoneme != 0)
						{
							tmpPoli.push(phoneme);
						}
					}
				}
				
				// Leftover characters mean part of the word matched nothing.
				if (!tmpPoli.isEmpty())
				{
					log.error("Fonema não está mapeado."); //$NON-NLS-N$
					throw new InvalidLexicalException("Fonema não está mapeado."); //$NON-NLS-N$
				}
			}
		}
	
		return colPhonemeUnits;
	}
	
	
	
	
    /**
     * <p><b>Method description:</b></p>
     * Interpreta o nome do arquivo de áudio de uma unidade fonética e devolve o poliphoneme correspondente.
     * Cada sequência "_XXXX" (4 dígitos hexadecimais) é convertida no caracter unicode correspondente;
     * os demais caracteres são copiados como estão.
     * Se um '_' não for seguido de uma representação unicode válida uma exception será lançada.
    */
    public Poliphoneme parsePhoneticUnit(PhoneticUnit phoneticUnit) throws InvalidLexicalException
    {
		StringBuffer poliphoneme = new StringBuffer();
		char[] chars = phoneticUnit.getAudioFileName().toCharArray();
		// Example: the name "ab_0041c" decodes to "abAc".
		Pattern patternUnicode = Pattern.compile(REGEX_UNICODE);
		
		for (int index = 0; index < chars.length; index++)
		{
			if (chars[index] == DELIMITER_UNICODE_PHONEME)
			{
				String resto = phoneticUnit.getAudioFileName().substring(index);
			
				Matcher matcherUnicode = patternUnicode.matcher(resto);
				if (matcherUnicode.lookingAt()) 
				{
					String unicode = matcherUnicode.group();
					int phoneme = Integer.parseInt(unicode.substring(1), 16);
					poliphoneme.append((char) phoneme);
					// Advances past the '_' and its four digits: 4 here plus the loop's increment.
					index = index + unicode.length() - 1;
				}
				else
				{
					throw new InvalidLexicalException("Invalid unicode representation");
				}
			}
			else
			{
				poliphoneme.append(chars[index]);
			}
		}
		
		// Returns null for an empty name, so init skips that file.
		return (poliphoneme == null || poliphoneme.length() <= 0) ? null : new Poliphoneme(poliphoneme.toString().toCharArray());
    }
}
