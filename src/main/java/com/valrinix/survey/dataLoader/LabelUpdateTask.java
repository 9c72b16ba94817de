package com.valrinix.survey.dataLoader;

/**
 * Shows a new summary text in the project summary panel (run on the event thread).
 */
class LabelUpdateTask implements Runnable {
	final ProjectSummaryPanel owner;
	private final String text;

	LabelUpdateTask(ProjectSummaryPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// Swing components may only be changed on the event thread, which is why this is a
		// Runnable.
		ProjectSummaryPanel.getEditorPane(owner).setText(text);
	}
}
