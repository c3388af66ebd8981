/*
 * Drives a Swing progress bar with a text label, switching between idle, indeterminate busy and
 * counted-task modes.
 */
package com.midaren.util;

import javax.swing.JProgressBar;

public class TaskMonitor {
	
	JProgressBar progress;
	
	public TaskMonitor(final JProgressBar p) {
		
		progress = p;
		p.setStringPainted(true);
	}
	
	public void idle() {
		
		progress.setString("idle");
		progress.setIndeterminate(false);
		progress.setValue(0);
		// A value of zero against a maximum of one shows an empty bar.
		progress.setMaximum(1);
	}
	
	public void refresh(final String notes) {
		
		progress.setIndeterminate(true);
		progress.setString(notes);
	}
	
	public void refresh(final String notes, final int tasks) {
		
		progress.setString(notes);
		progress.setIndeterminate(false);
		progress.setValue(0);
		progress.setMaximum(tasks);
	}
	
	/**
	 * Advances one step toward the maximum set by the two-argument refresh.
	 */
	public void refresh() { progress.setValue(progress.getValue() + 1); }

	public void refresh(final int prog) { progress.setValue(prog); }
	
}
