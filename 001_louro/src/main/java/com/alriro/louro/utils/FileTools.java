package com.alriro.louro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Ferramentas para acesso/leitura de arquivos.
 * <P>
 * A classe FileTools possui métodos para acesso de arquivos e suas leituras.
 * 
 */
public class FileTools {

    public static void main(String[] args) {
        ArrayList files = new ArrayList();
        // The path is resolved against the working directory.
        FileTools.getAllFiles(new File("./sounds-mp3"), files);
        int seq = 1;
        for (Iterator iter = files.iterator(); iter.hasNext();) {
            File _file = (File) iter.next();
            System.out.println("FileTools.main() [" + seq++ + "] - " + _file.getAbsolutePath());
        }

    }

    /**
     * Recupera a lista de todos os arquivos de um sistema de arquivos a partir de um path.
     * 
     * @param fPath nome do path
     * @param listFiles coleção onde os nomes dos aquivos serão armazenados
     */
    public static void getAllFiles(File fPath, Collection listFiles) {
        if (listFiles == null) {
            listFiles = new ArrayList();
        }
        String[] files = fPath.list();
        // list() returns null when fPath is not a directory or cannot be read, so such a path adds
        // nothing.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = new File(fPath, files[i]);
            // Directories are walked depth-first; only entries that are not directories are added,
            // in the order list() gives them.
            if (file.isDirectory()) { //faz a chamada recursiva.
                FileTools.getAllFiles(file, listFiles);
            } else {
                listFiles.add(file);
            }
        }
    }


    /**
     * Lê caracteres de um stream
     * @param reader stream de caracteres para leitura.
     * @return conteúdo do InputStreamReader
     */
    public static String read(InputStreamReader reader) throws IOException {
        StringBuffer buffer = new StringBuffer();
        char[] _chars = new char[4096];
        int read = 0;
        // read returns -1 only at end of stream, so this loop stops there.
        while ((read = reader.read(_chars)) > -1) {
            buffer.append(_chars, 0, read);
        }
        return buffer.toString();
    }

    /**
     * Retorna um String a partir de um arquivo
     * 
     * @param file arquivo para leitura
     * @param charset chartset do conteúdo do arquivo
     * @return texto
     */
    public static String read(File file, Charset charset) throws UnsupportedEncodingException,
            FileNotFoundException, IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            return FileTools.read(reader);
        }
    }

    /**
     * Informar o arquivo para leitura, retornando um array de bytes do arquivo.
     * @param file arquivo para leitura
     * @return array de bytes
     */
    public static byte[] readFile(File file) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        byte[] bytes = null;
        int fileLength = 0;

        // Checked before the cast below, since a length above Integer.MAX_VALUE would not survive
        // the cast to int and no byte array can be larger.
        if (file.length() > Integer.MAX_VALUE) {
            throw new IOException("File size is too bigger.");
        }

        fileLength = (int) file.length();
        bytes = new byte[fileLength];
        // readFully fills the whole array or throws EOFException if the file ends sooner.
        accessFile.readFully(bytes);
        accessFile.close();
        return bytes;
    }
}
