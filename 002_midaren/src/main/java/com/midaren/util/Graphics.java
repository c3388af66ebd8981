package com.midaren.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public final class Graphics {

	/**
	 * Puts the window in the middle of the screen by its preferred size.
	 */
	public static void center(final Window window) {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		final Dimension size = window.getPreferredSize();
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

}
