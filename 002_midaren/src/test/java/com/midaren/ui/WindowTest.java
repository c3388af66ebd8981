package com.midaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midaren.util.FileHandler;

import java.io.File;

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
			for (int i = 0; i < 600 && window.output.getText().isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("ɐ 'ka.zɐ 'dɛ.lɪ 'ɛ bo.'ni.tɐ ! \n", window.output.getText());
			assertEquals("idle", window.progress.getString());

			File file = File.createTempFile("pgpt", ".doc");
			file.deleteOnExit();
			window.file = file.getPath();
			window.miFileSave.doClick();
			assertEquals("</pos>false\n</delim>true\n</play>false\n<input>A casa dele é bonita!</input>\n<output>"
					+ window.output.getText() + "</output>", FileHandler.read(file.getPath(), "UTF-16"));

			window.miRunPlay.doClick();
			assertTrue(window.miRunPlay.isSelected());
			window.miRunPlay.doClick();
			assertFalse(window.miRunPlay.isSelected());
		} finally {
			window.frame.dispose();
		}
	}

}
