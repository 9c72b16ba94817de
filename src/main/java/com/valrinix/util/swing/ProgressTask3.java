/*
 * Couples a worker thread with a ProgressPanel whose cancel button goes through a
 * ConfirmCancelListener; a yes answer there calls cancel. start must be given the worker, because
 * cancel acts only on a stored, live thread. The worker reports progress through
 * notifyProgressPercentage, which calls ThreadInterruptGuard.checkInterrupted before updating the
 * shared tracker. getTitle formats the tracker's elapsed time as a clock string.
 */
package com.valrinix.util.swing;

import com.valrinix.util.TextFormats;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.logging.ProgressListener;

import javax.swing.JComponent;

/**
 * - класс, отображающий диалог прогресса и результат асинхронной побочной задачи.
 */
public class ProgressTask3 implements ProgressListener {

	private static String[] decodedStrings=new String[]{fromXorChars(toXorChars("")),fromXorChars(toXorChars(""))};
	private final ProgressTracker tracker = new ProgressTracker();
	private final ProgressPanel panel;
	private Thread worker;

	/**
	 * 
	 * @param description - короткое описание задачи
	 */
	public ProgressTask3(final String description) {
		this.panel = new ProgressPanel(description, tracker, new ConfirmCancelListener(this, description));
	}// ProgressTask3()
	public void notifyProgressStarted() {
	}
	public void notifyProgressFinished() {
	}
	public void notifyProgressPercentage(final double percentage) throws RuntimeException {
		ThreadInterruptGuard.checkInterrupted();
		tracker.setProgressDouble(percentage);
	}// notifyProgressPercentage()

	public JComponent getComponent() {
		return panel;
	}// getComponent()


	public String getTitle() {
		return TextFormats.formatClock(tracker.getElapsedTime());
	}// getTitle()


	public void start(final Thread worker) {
		this.worker = worker;
		// The tracker clock starts before the thread does, so elapsed time also covers the
		// worker's startup.
		tracker.start();
		this.worker.start();
	}// start()

	/**
	 * - отменить побочную задачу
	 */
	private void cancel() {
		// Does nothing before start or after the worker has ended. Otherwise it interrupts the
		// worker and then marks the tracker as cancelled.
		if (worker != null && worker.isAlive()) {
			worker.interrupt();
			tracker.cancel();
		}
	}// cancel()

	public static void main(final String[] args) {
		try {
			// Demo: runs a SumTask on a named thread, shows the progress panel in a frame and
			// blocks until the thread ends, printing any throwable.
			ProgressTask3 task = new ProgressTask3(decodedStrings[0]);
			Runnable doWork = new SumTask(task);
			Thread t = new Thread(doWork, decodedStrings[1]);
			task.start(t);
			SwingDialogs.showFrameFor(task.getComponent());
			t.join();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}// main()

	/**
	 * Static accessor for ConfirmCancelListener in the same package, because the panel field is
	 * private.
	 */
	static ProgressPanel getPanel(final ProgressTask3 task) {
		return task.panel;
	}// getPanel()

	/**
	 * Static entry point for ConfirmCancelListener, because cancel is private.
	 */
	static void cancelTask(final ProgressTask3 task) {
		task.cancel();
	}// cancelTask()
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=73;
    	return chars;
    }
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=35;break;
    			case 1 : c^=58;break;
    			case 2 : c^=24;break;
    			case 3 : c^=73;break;
    			case 4 : c^=73;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// ProgressTask3
