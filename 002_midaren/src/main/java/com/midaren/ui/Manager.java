/*
 * Pairs one translator with one speech synthesizer, both built around the same progress monitor,
 * and forwards output-format settings to the translator. The monitor may be null, as the command
 * line passes it, so the two direct uses here check for that.
 */
package com.midaren.ui;

import com.midaren.speech.BatchSynthesizer;
import com.midaren.speech.SpeechSynthesizer;
import com.midaren.text.TextTranslator;
import com.midaren.util.TaskMonitor;

/**
 * Translates text to phonetic representation and optionally synthesizes
 * the result as speech.
 */
class Manager {
	final TextTranslator translator;
	final SpeechSynthesizer synthesizer;
	final TaskMonitor progress;
	
	Manager(TaskMonitor progress){
		this.translator = new TextTranslator(progress);
		this.synthesizer = new BatchSynthesizer(progress);
		this.progress = progress;
		if(progress != null)progress.idle();
	}
	
	/**
	 * Translation runs first. When play is set, the synthesizer speaks the translated text, not
	 * the input. The monitor goes back to idle only after both steps.
	 */
	String translate(String input, boolean play){
		String output = translator.translate(input);
		if(play)synthesizer.synthesize(output);
		if(progress != null)progress.idle();
		return output;
	}
	
	void printAll(int all){
		translator.printAll(all);
	}
	
	void printDelim(int delim){
		translator.printDelim(delim);
	}
	
	void setDelim(char delim){
		translator.setDelim(delim);
	}
	
	void setPOS(boolean pos){
		translator.setPOS(pos);
	}
	
	void setWordDelim(char delim){
		translator.setWordDelim(delim);
	}
}
