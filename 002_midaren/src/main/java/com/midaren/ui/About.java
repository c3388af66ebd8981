/*
 * Shows a small fixed-size window with a read-only, word-wrapped text block that describes the
 * program. Closing it disposes only this window.
 */
package com.midaren.ui;

import com.midaren.util.Graphics;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class About {
	JFrame frame;
	
	/**
	 * Tabs in this text start the indented lines, and the text area renders each tab four columns
	 * wide.
	 */
	String message = "Portuguese Grapheme-Phoneme Translator (PGTP)\n\nPGPT is a " +
		"grapheme-phoneme translator for Portuguese Language based on Adaptive Automata." +
		" It translates Portuguese written texts to phonetic representation of the" +
		" variation spoken in S\u00e3o Paulo, Brazil using the International Phonetic Alphabet" +
		" (IPA).\n\nVersion: 0.4A_20080225\n\nContact Info:\n\tJohn Doe\n\tEmail: " +
		"contact@translator.example\n\tWeb: http://translator.example/\n";
	
	public About(){
		frame = new JFrame("About PGPT");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(criaPanel());
		frame.setPreferredSize(new Dimension(400,300));
		frame.setVisible(true);
		frame.setResizable(false);
		Graphics.center(frame);
		frame.pack();
	}
	
	/**
	 * The area is 16 rows by 35 columns. Wrapping at word boundaries keeps the long paragraphs
	 * inside that width.
	 */
	JPanel criaPanel(){
		JPanel panel = new JPanel();
		JTextArea area = new JTextArea(16, 35);
		area.setTabSize(4);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setText(message);
		panel.add(area);
		
		return panel;
	}
}
