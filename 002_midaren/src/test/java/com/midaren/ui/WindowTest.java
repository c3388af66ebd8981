/*
 * Drives the real Swing Window by clicking its menu items and checks its text areas, the saved
 * file and its dialogs. A translation finishes in the background, so the tests poll the output
 * area for up to 600 × 50 ms, that is 30 s. answer() starts a thread that finds showing JDialogs
 * and clicks buttons by their label.
 */
package com.midaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midaren.util.FileHandler;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Drives the real window (it needs a display: the tests run under xvfb-run).
 */
public class WindowTest {

	@Test
	public void runSaveAndPlay() throws Exception {
		Window window = new Window();
		try {
			window.input.setText("A casa dele é bonita!");
			window.miRunDelim.doClick();
			window.miRunRun.doClick();
			// The output area stays empty until the background translation fills it.
			for (int i = 0; i < 600 && window.output.getText().isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("ɐ 'ka.zɐ 'dɛ.lɪ 'ɛ bo.'ni.tɐ ! \n", window.output.getText());
			// The progress bar shows "idle" once the run is done.
			assertEquals("idle", window.progress.getString());

			File file = File.createTempFile("pgpt", ".doc");
			file.deleteOnExit();
			window.file = file.getPath();
			window.miFileSave.doClick();
			// Saving writes the three menu flags, then the input and output between tags, in
			// UTF-16.
			assertEquals("</pos>false\n</delim>true\n</play>false\n<input>A casa dele é bonita!</input>\n<output>"
					+ window.output.getText() + "</output>", FileHandler.read(file.getPath(), "UTF-16"));

			// miRunPlay is a toggle: each click flips its selection.
			window.miRunPlay.doClick();
			assertTrue(window.miRunPlay.isSelected());
			window.miRunPlay.doClick();
			assertFalse(window.miRunPlay.isSelected());
		} finally {
			// Disposing in the finally block keeps a failed test from leaving its frame open.
			window.frame.dispose();
		}
	}

	/**
	 * Labels come from the look and feel, so they match the dialog buttons whatever the default
	 * locale.
	 */
	private static final String YES = UIManager.getString("OptionPane.yesButtonText"), NO = UIManager.getString("OptionPane.noButtonText"),
			CANCEL = UIManager.getString("FileChooser.cancelButtonText");

	/** Answers the dialogs that open next, one button each, as a user clicks them. */
	private static void answer(String... buttons) {
		// The answers are set up before the click, because the click does not return while its
		// modal dialog is open.
		new Thread(() -> {
			for (String text : buttons)
				for (int i = 0; i < 200; i++) {
					AbstractButton button = null;
					for (java.awt.Window dialog : java.awt.Window.getWindows())
						if (dialog instanceof JDialog && dialog.isShowing() && (button = button(dialog, text)) != null)
							break;
					try {
						if (button != null) {
							// A JOptionPane resets its value once it is shown, so a click made sooner is lost.
							Thread.sleep(100);
							SwingUtilities.invokeLater(button::doClick);
							// Waiting until the dialog closes keeps the next label from matching a
							// button in that same dialog.
							while (button.isShowing())
								Thread.sleep(10);
							break;
						}
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
		}).start();
	}

	/**
	 * Depth-first search through nested containers. It returns the first button whose text equals
	 * the label.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton button = child instanceof Container ? button((Container) child, text) : null;
			if (button != null)
				return button;
		}
		return null;
	}

	@Test
	public void cancelledDialogsKeepTheWorkAndNewResetsTheTranslator() throws Exception {
		Window window = new Window();
		try {
			window.input.setText("A casa.");
			// Both dialog sequences end in a cancelled file chooser, and the typed input must
			// survive them.
			answer(NO, CANCEL);
			window.miFileOpen.doClick();
			answer(YES, CANCEL);
			window.miFileNew.doClick();
			assertEquals("A casa.", window.input.getText());

			window.miRunDelim.doClick();
			// Answering No on New resets the translator, which turns off the syllable delimiter,
			// so the next run prints 'kazɐ with no dot.
			answer(NO);
			window.miFileNew.doClick();
			assertFalse(window.miRunDelim.isSelected());
			window.input.setText("A casa.");
			window.miRunRun.doClick();
			for (int i = 0; i < 600 && window.output.getText().isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("ɐ 'kazɐ . \n", window.output.getText());
		} finally {
			window.frame.dispose();
		}
	}

}
