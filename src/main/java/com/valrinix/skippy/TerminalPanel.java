/*
 * Swing panel showing a scrollable text area over a PipeDocument, whose input and output streams
 * carry a ReplSession's traffic. main builds the panel, gives a ReplSession the document's
 * streams, stores it with setHandler, and only then calls start to open the dialog.
 */
package com.valrinix.skippy;

import java.io.PrintStream;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TerminalPanel extends JPanel {
	private static final long serialVersionUID = 3287724464508510084L;
	PipeDocument terminal;
	ReplSession handler;

	public TerminalPanel() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.terminal = new PipeDocument();
		var area = new EditorTextArea(terminal);
		add(new JScrollPane(area));
	}

	public void start() {
		// Each call creates a new MainDialog for this panel, launches it, then shows it.
		MainDialog dialog = new MainDialog(this);
		dialog.launch();
		dialog.show();
	}

	public PipeDocument getTerminal() {
		return this.terminal;
	}

	public void clear() {
		// Clearing delegates to closeStreams on the document.
		terminal.closeStreams();
	}
	
	public void setHandler(ReplSession replHandler) {
		handler = replHandler;
	}

	/**
	 * Test runner
	 *
	 * @param args Not used
	 * @throws Exception on any failure while setting up the session
	 */
	public static void main(String[] args) throws Exception {
		var dialog = new TerminalPanel();
		var input = dialog.terminal.getInputStream();
		var output = dialog.terminal.getOutputStream();
		// Output is wrapped in a PrintStream, while input is passed as the document's stream
		// unchanged.
		var replSession = ReplSession.create(input, new PrintStream(output));
		dialog.setHandler(replSession);
		dialog.start();
	}
}
