/*
 * Main editing window where text is typed, translated on a background thread, and shown read-only
 * below, while a progress bar reports work through a TaskMonitor that Manager shares. The POS and
 * Delim check boxes push their state into Manager when they change, but Play is read only when a
 * run starts. A document is one UTF-16 file holding the three box states followed by the input and
 * output text between marker tags. Open parses that same layout back, and New resets everything.
 */
package com.midaren.ui;

import com.midaren.text.Result;
import com.midaren.util.FileHandler;
import com.midaren.util.Graphics;
import com.midaren.util.TaskMonitor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class Window {
	final JFrame frame;
	final JMenuBar menuBar;
	final JMenu mFile, mRun, mHelp;
	final JMenuItem miFileNew, miFileOpen, miFileSave, miFileSaveAs, miFileExit,
		miRunRun, miHelpAbout;
	/**
	 * These are check-box items typed as JMenuItem, and isSelected and setSelected work on them
	 * through that base type.
	 */
	final JMenuItem miRunPlay, miRunPOS, miRunDelim;
	
	final JPanel panel;
	final JTextArea input, output;
	final JScrollPane inputPane, outputPane;
	final JFileChooser chooser;
	final JProgressBar progress;
	final TaskMonitor monitor;
	/**
	 * This is the current document path, and null means the document has no path yet.
	 */
	String file;
	
	Manager manager;
	
	public Window(){
		frame = new JFrame("PGPT - Portuguese Grapheme-Phoneme Translator");
		menuBar = new JMenuBar();
		mFile = new JMenu("File");
		mRun = new JMenu("Run");
		mHelp = new JMenu("Help");
		miFileNew = new JMenuItem("New");
		miFileOpen = new JMenuItem("Open");
		miFileSave = new JMenuItem("Save");
		miFileSaveAs = new JMenuItem("Save As...");
		miFileExit = new JMenuItem("Exit");
		miRunRun = new JMenuItem("Run");
		miRunPlay = new JCheckBoxMenuItem("Play");
		miRunPOS = new JCheckBoxMenuItem("POS Tagger");
		miRunDelim = new JCheckBoxMenuItem("Delim");
		miHelpAbout = new JMenuItem("About");
		
		panel = new JPanel();
		input = new JTextArea(16, 70);
		output = new JTextArea(15, 70);
		inputPane = new JScrollPane(input, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
			, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		outputPane = new JScrollPane(output, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
			, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		chooser = new JFileChooser();
		progress = new JProgressBar();
		// The monitor wraps the progress bar and reaches both the translator and the synthesizer
		// through Manager.
		monitor = new TaskMonitor(progress);
		file = null;
		
		manager = new Manager(monitor);
		
		// All components and menus are configured before setFrame, because setFrame packs and
		// shows the frame.
		setInput();
		setOutput();
		setPanel();
		setMenu();
		setFrame();
	}
	
	private void setInput(){
		input.setTabSize(4);
		input.setLineWrap(true);
		input.setWrapStyleWord(true);
	}
	
	private void setOutput(){
		output.setEditable(false);
		output.setLineWrap(true);
		output.setWrapStyleWord(true);
	}
	
	private void setPanel(){
		panel.add(inputPane);
		panel.add(outputPane);
		panel.add(progress);
	}
	
	private void setMenu(){
		mFile.setMnemonic(KeyEvent.VK_F);
		miFileNew.setMnemonic(KeyEvent.VK_N);
		miFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N
			, ActionEvent.CTRL_MASK));
		miFileNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// YES falls through to NO when the save is done, so the text is saved before being
				// cleared. CANCEL, closing the dialog, or a cancelled save leaves everything as it is.
				switch(JOptionPane.showConfirmDialog(frame, "save")){
				case JOptionPane.YES_OPTION:
					if(!saveFile()) break;
				case JOptionPane.NO_OPTION:
					newFile();
				} 
			}
		});
		miFileOpen.setMnemonic(KeyEvent.VK_O);
		miFileOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// This uses the same save-then-continue switch as New. If the open dialog is then
				// cancelled, the current text stays even after a save.
				switch(JOptionPane.showConfirmDialog(frame, "save")){
				case JOptionPane.YES_OPTION:
					if(!saveFile()) break;
				case JOptionPane.NO_OPTION:
					openFile();
				} 
			}
		});
		miFileSave.setMnemonic(KeyEvent.VK_S);
		miFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S
			, ActionEvent.CTRL_MASK));
		miFileSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				saveFile();
			}
		});
		miFileSaveAs.setMnemonic(KeyEvent.VK_A);
		miFileSaveAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				saveFileAs();
			}
		});
		miFileExit.setMnemonic(KeyEvent.VK_X);
		miFileExit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The program exits at once and does not offer to save.
				System.exit(0);
			}
		});
		mRun.setMnemonic(KeyEvent.VK_R);
		miRunRun.setMnemonic(KeyEvent.VK_R);
		miRunRun.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R
			, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		miRunRun.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Each click starts its own thread, which keeps the event thread free while the
				// translation runs.
				new TranslateThread().start();
			}
		});
		// Play has no listener, and TranslateThread reads its state when a run starts.
		miRunPlay.setMnemonic(KeyEvent.VK_P);
		miRunPlay.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P
			, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		miRunPOS.setMnemonic(KeyEvent.VK_T);
		miRunPOS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T
			, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		// Item listeners, so that the boxes set by Open and New reach the translator too.
		miRunPOS.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				manager.setPOS(miRunPOS.isSelected());
			}
		});
		miRunDelim.setMnemonic(KeyEvent.VK_D);
		miRunDelim.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D
			, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		miRunDelim.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// A selected box maps to SYLLABLE_JOIN_DELIM, and a cleared box maps to
				// SYLLABLE_JOIN_PLAIN.
				manager.printDelim(miRunDelim.isSelected()?Result.Printer.SYLLABLE_JOIN_DELIM:Result.Printer.SYLLABLE_JOIN_PLAIN);
			}
		});
		mHelp.setMnemonic(KeyEvent.VK_H);
		miHelpAbout.setMnemonic(KeyEvent.VK_A);
		miHelpAbout.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				new About();
			}
		});
		
		{
			mFile.add(miFileNew);
			mFile.add(miFileOpen);
			mFile.addSeparator();
			mFile.add(miFileSave);
			mFile.add(miFileSaveAs);
			mFile.addSeparator();
			mFile.add(miFileExit);
			menuBar.add(mFile);
		}
		
		{
			mRun.add(miRunRun);
			mRun.addSeparator();
			mRun.add(miRunPlay);
			mRun.add(miRunPOS);
			mRun.add(miRunDelim);
			menuBar.add(mRun);
		}
		{
			mHelp.add(miHelpAbout);
			menuBar.add(mHelp);
		}
	}
	
	private void setFrame(){
		// Closing this window ends the whole program, unlike the About window.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(panel);
		frame.setPreferredSize(new Dimension(800,600));
		Graphics.center(frame);
		frame.pack();
		frame.setVisible(true);
		frame.setResizable(false);
	}
	
	private boolean saveFile(){
		// Only the first save of a document asks for a path. Later saves reuse it until New clears
		// it. False when that is cancelled and nothing is saved.
		if(file == null){
			if(chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				file = chooser.getSelectedFile().getAbsolutePath();
			else return false;
		}
		
		// With POS on, the other boxes off, input casa and empty output, the file reads
		// </pos>true, then </delim>false, then </play>false on separate lines, followed by
		// <input>casa</input> and <output></output>. The newline after each flag is what openFile
		// uses to end that value.
		StringBuilder sb = new StringBuilder();
		sb.append("</pos>" + miRunPOS.isSelected());
		sb.append("\n</delim>" + miRunDelim.isSelected());
		sb.append("\n</play>" + miRunPlay.isSelected());
		sb.append("\n<input>" + input.getText() + "</input>");
		sb.append("\n<output>" + output.getText() + "</output>");
		// The file is written as UTF-16, the same charset openFile reads with.
		FileHandler.write(sb.toString(), file, "UTF-16");
		return true;
	}
	
	private void saveFileAs(){
		// A path is always asked for here, even when the document already has one.
		if(chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				file = chooser.getSelectedFile().getAbsolutePath();
		else return;
		
		// Because file is now set, saveFile skips its own dialog and writes straight away.
		saveFile();
	}
	
	private void openFile(){
		if(chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
			file = chooser.getSelectedFile().getAbsolutePath();
		else return;
		
		// Each marker is located on its own with indexOf, so their order in the file does not
		// matter. A marker that is absent leaves its box or text unchanged.
		String content = FileHandler.read(file, "UTF-16");
		String value;
		
		int index = -1;
		if((index = content.indexOf("</pos>")) != -1) {
			// A flag value runs from just after its marker to the next newline. For example,
			// </pos>true followed by a newline gives true. Any value other than exactly true
			// clears the box.
			int end = content.indexOf('\n', index);
			value = content.substring(index + "</pos>".length(), end);
			miRunPOS.setSelected(value.equals("true"));
		}
		if((index = content.indexOf("</delim>")) != -1) {
			int end = content.indexOf('\n', index);
			value = content.substring(index + "</delim>".length(), end);
			miRunDelim.setSelected(value.equals("true"));
		}
		if((index = content.indexOf("</play>")) != -1) {
			int end = content.indexOf('\n', index);
			value = content.substring(index + "</play>".length(), end);
			miRunPlay.setSelected(value.equals("true"));
		}
		if((index = content.indexOf("<input>")) != -1) {
			// The input text spans from after <input> to the first </input> in the whole file. If
			// the closing tag is missing, the input area keeps its text.
			int end = content.indexOf("</input>");
			if(end != -1)
				input.setText(content.substring(index + "<input>".length(), end));
		}
		if((index = content.indexOf("<output>")) != -1) {
			int end = content.indexOf("</output>");
			if(end != -1)
				output.setText(content.substring(index + "<output>".length(), end));
		}
	}
	
	/**
	 * This resets the window to the state of a fresh one, with empty text, every box off and no
	 * path. Clearing POS and Delim also resets those translator settings.
	 */
	private void newFile(){
		input.setText("");
		output.setText("");
		miRunDelim.setSelected(false);
		miRunPOS.setSelected(false);
		miRunPlay.setSelected(false);
		file = null;
	}
	
	/**
	 * A single translation runs here, reading the input text and Play state at the start and
	 * writing the result into the output area when done.
	 */
	public class TranslateThread extends Thread {
		@Override
		public void run(){
			String string = manager.translate(input.getText(), miRunPlay.isSelected());
			output.setText(string);
		}
	}
}
