package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.concurrent.FutureTask;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.valrinix.util.logging.ProgressListener;

/**
 * This class displays a progress dialog. It may be created and started by
 * the main program or be run unified in a future task if you call the
 * create factory method. This asks the dialog to display its contained
 * progress panel.
 */
public class ProgressDialog extends JDialog implements ProgressListener {

	private final static int DELAY_MS = 1000;
	private ProgressPanel2 contentPanel;
	private boolean finished;
	private final String title;
	private boolean quiet;
	/** The step the task is at (a loader reports its steps here); the dialog's title shows it after the title given. */
	public final ObservableValue status = new ObservableValue("status", "");

	private static Color accentColor;
	private static String message = decodeString(decodeChars(""));

	public static FutureTask create(final Component owner, final String title,
	        final ProgressTask task, final boolean runQuiet, Color color) {
		accentColor = color;
		final ProgressDialog dialog =
		        new ProgressDialog(owner, title);
		dialog.setTask(task);
		dialog.display();
		dialog.setQuiet(runQuiet);
		return dialog.asFutureTask();
	}

	public static FutureTask create(final Component owner, final String title,
	        final ProgressTask task, final boolean runQuiet) {
		return create(owner, title, task, false, null);
	}

	public static FutureTask create(final Component owner, final String title,
	        final ProgressTask task) {
		return create(owner, title, task, false);
	}

	/** Callers name create also showProgress and showDialog. */
	public static FutureTask showDialog(final Component owner, final String title, final ProgressTask task) {
		return create(owner, title, task);
	}

	/** Callers name create also showProgress. */
	public static FutureTask showProgress(final Component owner, final String title,
	        final ProgressTask task) {
		return create(owner, title, task);
	}

	public static FutureTask create(final String title, final ProgressTask task) {
		return create(null, title, task);
	}

	/**
	 * Creates a new progress dialog.
	 */
	public ProgressDialog(final Component owner, final String aTitle) {
		super(GraphicsUtils.getAncestorFrame(owner), aTitle, true);
		title = aTitle;
		status.addChangeListener(e -> SwingUtilities.invokeLater(() -> setTitle(title + " " + status.getValue())));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(350, 180);
		setLocationRelativeTo(owner);
		setResizable(false);
	}

	public void setTask(final ProgressTask task) {
		contentPanel = new OwnedWebItem(this, title, task, quiet, accentColor);
	}

	public FutureTask asFutureTask() {
		return new NamedFutureTask(this, new WaitUntilReadyTask(this), true);
	}

	private void closeDialog() {
		finished = true;
		setVisible(false);
		dispose();
	}

	public void setTaskAndDisplay(final ProgressTask task) {
		setTask(task);
		display();
	}

	public void display() {
		getContentPane().removeAll();

		contentPanel.setBorder(BorderFactory.createEmptyBorder(
		        10, 10, 10, 10));
		getContentPane().add(contentPanel);

		finished = false;
		contentPanel.start();

		final Timer timer = new Timer(DELAY_MS,
		        new ShowWindowListener(this));
		timer.setRepeats(false);
		timer.start();
	}

	/** Callers name display also showDialog. */
	public void showDialog() {
		display();
	}

	public void refreshContent() {
		contentPanel.showIndeterminate();
	}

	@Override
	public void notifyProgressStarted() {
	}

	@Override
	public void notifyProgressFinished() {
	}

	@Override
	public void notifyProgressPercentage(final double percentage) throws
	        RuntimeException {
		contentPanel.notifyProgressPercentage(percentage);
	}

	public void setQuiet(boolean b) {
		quiet = b;
	}

	public static void main(String[] args) throws Throwable {
		final ProgressDialog dialog =
		        new ProgressDialog(null, message);

		SwingUtilities.invokeLater(new WorkerOwner(dialog));
	}

	static void close(ProgressDialog thjs) {
		thjs.closeDialog();
	}

	static boolean isFinished(ProgressDialog dg) {
		return dg.finished;
	}

	static String getTitle(ProgressDialog dg) {
		return dg.title;
	}

	private static char[] decodeChars(final String s) {
		final char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 'i';
		}
		return ca;
	}

	private static String decodeString(final char[] ca) {
		final int xorBase = 5;
		char[] newCa = ca;
		for (int i = 0, cl = newCa.length; cl > i; ++i) {
			final char c = newCa[i];
			char xor;
			switch (i % xorBase) {
				case 1:
					xor = 'c';
					break;
				case 0:
					xor = 'M';
					break;
				case 2:
					xor = '\u0002';
					break;
				case 3:
					xor = '\b';
					break;
				default:
					xor = 'i';
			}
			newCa[i] = (char) (c ^ xor);
		}
		return new String(newCa).intern();
	}
}
