package com.alriro.louro.core;

import java.io.File;

/**
 * Base for units that map to one audio file, with an optional stress flag that defaults to false.
 */
public abstract class PhoneticUnit {
	
	/**
	 * Define se o fonema é tonico
	 */
	private boolean stressed;
	
	/**
	 * File com o Audio da unidade fonetica (fonema, difone ou
	 * sequencia).
	 */
	private File phonemeAudioFile;

	public PhoneticUnit(File phonemeAudioFile, boolean stressed) {
		this.phonemeAudioFile = phonemeAudioFile;
		this.stressed = stressed;
	}
	
	public PhoneticUnit(File phonemeAudioFile) {
		this(phonemeAudioFile, false);
	}
	
	/**
	 * @return Returns the stressed.
	 */
	public boolean isStressed() {
		return stressed;
	}
	/**
	 * @param stressed The stressed to set.
	 */
	public void setStressed(boolean stressed) {
		this.stressed = stressed;
	}
	/**
	 * @return Returns the phonemeAudioFile.
	 */
	public File getPhonemeAudioFile() {
		return phonemeAudioFile;
	}
	
	/**
	 * Returns the file name without its last extension: "ba.wav" gives "ba", "a.b.wav" gives
	 * "a.b", and a name with no dot is returned unchanged. Synthesizer uses it as its cache key.
	 */
	public String getAudioFileName() {
		String path = this.phonemeAudioFile.getName();
		if(path.lastIndexOf(".")>=0) {
			path = path.substring(0, path.lastIndexOf("."));
		}
		return path;
	}
}
