package com.midaren.text.pos;

import com.midaren.util.Exec;
import com.midaren.util.FileHandler;
import com.midaren.util.TaskMonitor;

import java.io.File;

public class BatchPOSTagger implements Tagger {
	final TaskMonitor monitor;
	
	public BatchPOSTagger(final TaskMonitor monitor) {
		this.monitor = monitor;
	}
	
	public String[] tag(final String[] input) {
		if(monitor != null) {
			monitor.refresh("pos tagger");
		}
		// Passed to the batch. It must name the same file as temp/pgpt.tkn below, since both are
		// relative to the working directory.
		final String toTag = ".\\temp\\pgpt.tkn";
		
		// cria arquivo de dados
		final File file = new File("temp/pgpt.tkn");
		FileHandler.write(toFile(input), file.getAbsolutePath());
		
		// faz o pos-taggeamento
		Exec.exec("tagger.bat " + toTag);
		
		file.deleteOnExit();
		final String taggedName = file.getAbsolutePath() + ".tagged";
		new File(taggedName).deleteOnExit();
		
		return toArray(FileHandler.read(taggedName));
	}
	
	private static String toFile(final String[] array) {
		final StringBuilder sb = new StringBuilder();
		
		for(final String item : array) {
			sb.append(item.replaceAll("\\s+", "_") + "/0 ");
		}
		
		return sb.toString();
	}
	
	private static String[] toArray(final String string) {
		final String[] array = string.trim().split(" ");
		
		for(int i = 0; i < array.length; i++) {
			final int index = array[i].lastIndexOf('/', array[i].length() - 2);
			// Keeps the tag after the last slash that a character follows, so a word may hold a
			// slash: "e/ou/CONJ" yields "CONJ", and a token that starts with a slash, like "//SYM",
			// yields "SYM".
			array[i] = array[i].substring(index + 1);
		}
		
		return array;
	}
}
