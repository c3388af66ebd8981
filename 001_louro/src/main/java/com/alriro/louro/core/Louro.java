package com.alriro.louro.core;

import com.alriro.louro.utils.FileTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;

import javax.naming.directory.InvalidAttributesException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Biblioteca para sintetiza&ccedil;&atilde;o da Fala Humana.
 * </p>
 * <p>
 * Esta biblioteca foi desenvolvida para sintetizar a fala humana (Text To
 * Speech Synthesizer),essencialmente para textos de qualquer dom&iacute;nio da
 * l&iacute;ngua portuguesa brasileira.
 * </p>
 * <p>
 * O texto a ser sintetizado pode ser informado como String ou como arquivo,
 * e a sa&iacute;da pode ser reproduzida no dispositivo de som ou gravada em
 * arquivo de &aacute;udio.
 * </p>
 * <p>
 * Este projeto foi dividido em blocos para facilitar o entendimento das partes
 * componentes:
 * <ul>
 * <li>LexicalAnalyzer - Realiza a an&aacute;lize l&eacute;xica dos textos
 * informados.
 * <li>Synthesizer - Realiza a sintetiza&ccedil;&atilde;o propriamente dita.
 * </ul>
 */
public class Louro {

	/**
	 * Exit status when the run ends normally; main also ends with it after any exception other
	 * than a parameter error, because those are only printed.
	 */
	public static int SYSTEM_SUCCESS_FINISHED = 0;

	/**
	 * Exit status for a missing or invalid command-line option; the usage lines are logged first.
	 */
	public static int SYSTEM_ERROR_PARAMETER = -1;

	/**
	 * Exit status when the LexicalAnalyzer cannot be created in the constructor.
	 */
	public static int SYSTEM_ERROR_INIT = -2;

	/**
	 * Input values are compared in lower case, so "FILE-TTS" is accepted as well.
	 */
	public static String INPUT_FORMAT_FILE_TTS = "file-tts";
	
	public static String INPUT_FORMAT_FILE = "file";

	public static String INPUT_FORMAT_STRING = "string";

	public static String OUTPUT_FORMAT_FILE = "file";

	public static String OUTPUT_FORMAT_SOUND = "sound";

	/* Responsavel pela analise lexica do texto de entrada */
	private LexicalAnalyzer lexicalAnalyzer;

	private String outputFormat;

	private String outputPath;

	private static final Log log = LogFactory.getLog(Louro.class);

	public static void main(String[] args) throws IOException,
			InvalidLexicalException, UnsupportedAudioFileException {
		try {
			// With no arguments the usage text is logged and the process exits with
			// SYSTEM_ERROR_PARAMETER.
			if (args.length <= 0) {
				throw (new InvalidAttributesException(
						"Nenhum parâmetro informado."));
			}
			String inputFormat = null;
			String stringPhoneticSymbols = null;
			String inputFile = null;
			String outputFormat = null;
			String outputPath = null;
			String charSet = null;
			String wordDelimiter = null;
			String syllableDelimiter = null;
			// Each option is its two-character prefix followed directly by its value, with no
			// space: "-ifile" gives "file". A repeated option keeps its last value. Prefixes are
			// case-sensitive, so -s and -S are different options, and any other prefix aborts the
			// run.
			for (int i = 0; i < args.length; i++) {
				if (args[i].startsWith("-i")) {
					inputFormat = args[i].substring(2);
				} else if (args[i].startsWith("-s")) {
					stringPhoneticSymbols = args[i].substring(2);
				} else if (args[i].startsWith("-f")) {
					inputFile = args[i].substring(2);
				} else if (args[i].startsWith("-o")) {
					outputFormat = args[i].substring(2);
				} else if (args[i].startsWith("-p")) {
					outputPath = args[i].substring(2);
				} else if (args[i].startsWith("-W")) {
					wordDelimiter = args[i].substring(2);
				} else if (args[i].startsWith("-S")) {
					syllableDelimiter = args[i].substring(2);
				} else if (args[i].startsWith("-c")) {
					charSet = args[i].substring(2);
				} else {
					throw (new InvalidAttributesException(
							"Parâmetro inválido."));
				}
			}
			// Both -i and -o are required, and the output check runs before the input check.
			if (outputFormat != null && inputFormat != null) {
				if (OUTPUT_FORMAT_FILE.equals(outputFormat.toLowerCase())) {
					// The path must already exist as a directory; it is not created here.
					if (outputPath == null
							|| !new File(outputPath).isDirectory()) {
						throw (new InvalidAttributesException(
								"Falta de Parâmetro obrigatório. Quando o tipo de saída for 'file' é obrigatório informar o diretório."));
					}
				} else if (!OUTPUT_FORMAT_SOUND.equals(outputFormat
						.toLowerCase())) {
					throw (new InvalidAttributesException(
							"Tipo de saída inválido."));
				}
			} else {
				throw (new InvalidAttributesException(
						"Falta de Parâmetro obrigatório."));
			}
			// Only "string" can be used without -f; both file formats need an input file.
			if (!INPUT_FORMAT_STRING.equals(inputFormat.toLowerCase())
					&& !INPUT_FORMAT_FILE.equals(inputFormat.toLowerCase()) && !INPUT_FORMAT_FILE_TTS.equals(inputFormat.toLowerCase())) {
				throw (new InvalidAttributesException(
						"Tipo de entrada inválido."));
			} else if (!INPUT_FORMAT_STRING.equals(inputFormat.toLowerCase())
					&& inputFile == null) {
				throw (new InvalidAttributesException(
						"Falta de Parâmetro -f que indica o arquivo de entrada para sintetização da fala"));
			}
			// The output format is passed in lower case because output() compares it exactly with
			// "sound".
			Louro louro = new Louro(outputFormat.toLowerCase(), outputPath);
			if (INPUT_FORMAT_STRING.equals(inputFormat.toLowerCase())) {
				if (stringPhoneticSymbols != null) {
					louro.parseFromString(stringPhoneticSymbols);
				} else {
					throw (new InvalidAttributesException(
							"Falta de Parâmetro -s que indica a String para sintetização da fala"));
				}
			} else if (INPUT_FORMAT_FILE.equals(inputFormat.toLowerCase()) || INPUT_FORMAT_FILE_TTS.equals(inputFormat.toLowerCase())) {
				// The charset name must be exactly "UTF-16" or "UTF-32" in upper case. Without -c
				// the file is read as UTF-16.
				Charset _charset = null;
				if (charSet != null) {
					// Somente UTF-16 e UTF-32 sao aceitos.
					if ("UTF-16".equals(charSet) || "UTF-32".equals(charSet)) {
						_charset = Charset.forName(charSet);
					} else {
						throw (new InvalidAttributesException(
						"Charset inválido. Formatos permitidos somente UTF-16 ou UTF-32."));
					}
				} else {
					_charset = Charset.forName("UTF-16");
				}
				// Only file-tts uses the delimiters, and they stay null when -W or -S is not
				// given.
				if (INPUT_FORMAT_FILE_TTS.equals(inputFormat.toLowerCase())) {
					louro.parseFromFileTTS(new File(inputFile), _charset, wordDelimiter, syllableDelimiter);
				} else {
					louro.parseFromFileBytes(new File(inputFile), _charset);
				}
			}
		} catch (InvalidAttributesException e) {
			log.error("", e);
			log.error("Falta de parâmetros necessários para execução da aplicaçao: ");
			log.error(new StringBuffer(" -i<inputFormat>, parâmetro obrigatório que indica o tipo de entrada podendo ser: '"
							+ INPUT_FORMAT_FILE + "', '" + INPUT_FORMAT_FILE_TTS + "' ou '" + INPUT_FORMAT_STRING + "'")
							.toString());
			log.error(new StringBuffer(" -o<outputFormat>, parâmetro obrigatório que indica o tipo de saída podendo ser: '"
							+ OUTPUT_FORMAT_FILE + "' ou '" + OUTPUT_FORMAT_SOUND + "'").toString());
			log.error(new StringBuffer(" -p<outputPath>, parâmetro obrigatório somente quando o tipo de saída for '"
							+ OUTPUT_FORMAT_FILE + "' e indica o diretório para gerar o arquivo")
							.toString());
			log.error(new StringBuffer(" -f<inputFile>, parâmetro obrigatório somente quando o tipo de entrada for '"
							+ INPUT_FORMAT_FILE + "', arquivo de entrada para sintetização da fala (caminho completo)")
							.toString());
			log.error(new StringBuffer(" -s<String>, parâmetro obrigatório somente quando o tipo de entrada for '"
							+ INPUT_FORMAT_STRING + "', String para sintetização da fala")
							.toString());
			log.error(new StringBuffer(
					" -c<charSet>, parâmetro opcional que será utilizado quando o tipo de entrada for '"
							+ INPUT_FORMAT_FILE
							+ "' e indica o tipo de Encode do arquivo, podendo ser: 'UTF-16' ou 'UTF-32'")
							.toString());
			log.error(" -W<character>, parâmetro opcional que indica qual o caracter de separacao das palavras o valor padrão é ' '");
			log.error(" -S<character>, parâmetro opcional que indica qual o caracter de separacao das sílabas o valor padrão é '.'");
			// The process exits here, so the final exit below is never reached after a parameter
			// error.
			System.exit(SYSTEM_ERROR_PARAMETER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.exit(SYSTEM_SUCCESS_FINISHED);
	}

	/**
	 * Construtor padr&atilde;o
	 * 
	 * @param outputFormat
	 *            - 'file' or 'sound' (indica se a fala é direcionada para o
	 *            dispositivo de som ou gravada em um arquivo de áudio)
	 * @param outputPath
	 *            - diret&oacute;rio onde ser&aacute; gerado o arquivo da
	 *            sintetiza&ccedil;&atilde;o
	 */
	public Louro(String outputFormat, String outputPath) {
		// If the analyzer cannot be built the process exits with SYSTEM_ERROR_INIT, so a
		// constructed Louro always has an analyzer.
		try {
			lexicalAnalyzer = new LexicalAnalyzer();
			this.outputFormat = outputFormat;
			this.outputPath = outputPath;
		} catch (InvalidLexicalException e) {
			System.exit(SYSTEM_ERROR_INIT);
		}
	}

	/**
	 * Parse arquivo texto em UTF-16
	 * 
	 * @param file
	 *            - arquivo com textos em linha para serem sintetizados
	 * @throws IOException
	 *             - se erro de leitura
	 * @throws InvalidLexicalException
	 *             - se erro de sintaxe do texto fornecido
	 */
	public void parseFromFileTTS(File file, String wordDelimiter, String syllableDelimiter) throws IOException,
			InvalidLexicalException {
		// Pega o conteúdo do arquivo em String e converte para SAMPA
		String data = FileTools.read(file, Charset.forName("UTF-16"));
		// This overload always decodes the file as UTF-16, whatever the file holds.
		output(lexicalAnalyzer.parseTTS(data, wordDelimiter, syllableDelimiter));
	}

	/**
	 * main reaches this overload with UTF-16 or UTF-32 only.
	 */
	public void parseFromFileTTS(File file, Charset charset, String wordDelimiter, String syllableDelimiter) throws IOException,
			InvalidLexicalException {
		// Pega o conteúdo do arquivo em String e converte para SAMPA
		String data = FileTools.read(file, charset);
		output(lexicalAnalyzer.parseTTS(data, wordDelimiter, syllableDelimiter));
	}

	/**
	 * L&eacute; um arquivo, bin&aacute;rio (texto em UNICODE), e faz o parse do
	 * mesmo.
	 * 
	 * @param file
	 * @throws IOException
	 * @throws InvalidLexicalException
	 */
	public void parseFromFileBytes(File file, Charset charset)
			throws IOException, InvalidLexicalException {
		// Pega o conteúdo do arquivo em array de bytes e codifica conforme
		// charset
		parseFromBytes(FileTools.readFile(file), charset);
	}

	/**
	 * Decodifica os bytes conforme o charset (UTF-16 ou UTF-32) e faz o parse.
	 * 
	 * @throws InvalidLexicalException
	 * @throws UnsupportedEncodingException
	 *             - se o charset n&atilde;o for UTF-16 ou UTF-32
	 */
	public void parseFromBytes(byte[] data, Charset charset)
			throws InvalidLexicalException, UnsupportedEncodingException {
		// This check runs again because the method is public: any charset other than UTF-16 or
		// UTF-32, including null, is rejected before decoding.
		if (Charset.forName("UTF-16").equals(charset)
				|| Charset.forName("UTF-32").equals(charset)) {
			// codifica o conteudo conforme o charset
			String str = new String(data, charset.name());
			parseFromString(str);
		} else {
			throw new UnsupportedEncodingException(
					"Only supported encode are: UTF-16 or UTF-32");
		}
	}

	/**
	 * @param string
	 *            - texto a ser sintetizado
	 * @throws InvalidLexicalException
	 */
	public void parseFromString(String string) throws InvalidLexicalException {
		output(lexicalAnalyzer.parse(string));
	}

	/**
	 * Emite o resultado da an&aacute;lise, sintetizando a fala ou gerando o
	 * arquivo de &aacute;udio
	 * 
	 * @param colPhoneticUnit -
	 *            unidades fon&eacute;ticas resultantes da an&aacute;lise
	 */
	private void output(Collection colPhoneticUnit) {
		// A null result from the analyzer means the text could not be parsed; only a warning is
		// logged and no audio is produced.
		if (colPhoneticUnit != null) {
			try {
				Synthesizer synthesizer = new Synthesizer(colPhoneticUnit);
				// Any format other than exactly "sound" writes a file, so a caller must pass the
				// lower-case value.
				if (OUTPUT_FORMAT_SOUND.equals(this.outputFormat)) {
					synthesizer.speak();
				} else {
					// The file is generated in the working directory under a timestamped name and
					// is then moved into outputPath with the same name.
					File speechFile = synthesizer.generateSpeechFile();
					Files.move(speechFile.toPath(), new File(outputPath, speechFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (Exception e) {
				// Synthesis errors are logged and not rethrown, so the caller still sees success.
				log.error(e);
			}
		} else {
			log.warn("Não foi possível sintetizar a fala, verifique se o texto de entrada é compatível.");
		}
	}

}
