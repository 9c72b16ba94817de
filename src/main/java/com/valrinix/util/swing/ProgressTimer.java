/*
 * Runs on each timer tick and keeps state between ticks: first (the bar is still indeterminate),
 * done, lastProgress and lastEstimate. It reads the view's start time, percent and title label
 * through ProgressView's static accessors. Each tick updates the elapsed label, then the bar and
 * the remaining-time estimate. While the percent is NaN, it only clears the title and estimate
 * labels.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * - класс, по таймеру обновляющий у {@link ProgressView} прошедшее время,
 * полосу прогресса и оценку оставшегося времени. При достижении 99% или
 * отрицательной оценке останавливает обновление.
 */
class ProgressTimer implements ActionListener {

	private static String[] decodedStrings=new String[]{fromXorChars(toXorChars("")),fromXorChars(toXorChars("")),fromXorChars(toXorChars(""))};
	/**
	 * - полоса прогресса ещё в неопределённом режиме
	 */
	boolean first;
	/**
	 * - при значении true, {@link #actionPerformed(ActionEvent)} игнорируется,
	 * поэтому работа таймера себя проявлять не будет.
	 */
	boolean done;
	final ProgressView owner;
	/**
	 * - прогресс при предыдущем вызове
	 */
	double lastProgress;

	double lastEstimate;

	ProgressTimer(final ProgressView owner) {
		this.owner = owner;
		lastProgress = -1;
		lastEstimate = 0;
		first = true;
		done = false;
	}// ProgressTimer()

	public void actionPerformed(final ActionEvent e) {
		boolean restoreMode = SwingDialogs.loopBreak;
		if (done)
			return;
		// Milliseconds since the view's start time, used both for the elapsed label and for the
		// estimate.
		long ms = System.currentTimeMillis() - ProgressView.startTimeOf(owner);
		owner.elapsedLabel.setText(ProgressView.formatElapsed(ms));
		// A NaN percent means progress is unknown: the bar stays indeterminate and control drops
		// to the label clearing at the end.
		if (!Double.isNaN(ProgressView.percentOf(owner))) {
			if (first) {
				owner.progressBar.setIndeterminate(false);
				first = false;
			}// if
			owner.progressBar.setValue((int) Math.round(ProgressView.percentOf(owner)));
			// The int cast truncates, so any percent below 1 (for example 0.7) returns before
			// estimating and never divides by zero or by a tiny value.
			if ((int) ProgressView.percentOf(owner) == 0)
				return;
			// If the percent has not changed since the last tick, the estimate counts down by 1000
			// from the previous one instead of being recomputed.
			double estimate = lastEstimate - 1000;
			if (ProgressView.percentOf(owner) != lastProgress) {
				// Remaining time is total minus elapsed, with total equal to elapsed times 100
				// over the percent. For example, at 25% after 30000 ms: 100/25*30000-30000 = 90000
				// ms.
				estimate = 100 / ProgressView.percentOf(owner) * ms - ms;
				// From here on done is true, so every later tick returns at once, leaving the
				// final text, a hidden title and a full bar.
				if (ProgressView.percentOf(owner) >= 99 || estimate < 0) {
					done = true;
					owner.estimateLabel.setText(decodedStrings[1]);
					ProgressView.titleLabelOf(owner).setVisible(false);
					owner.progressBar.setValue(100);
					return;
				}// if
			}// if

			if (estimate > 0) {
				ProgressView.titleLabelOf(owner).setText(decodedStrings[0]);
				owner.estimateLabel.setText(ProgressView.formatElapsed((long) (estimate)));
				// restoreMode is read from SwingDialogs.loopBreak at the start of the tick. When
				// it is true, these texts are set, but the return below is skipped and both labels
				// are cleared at the end.
				if (restoreMode) {
					ProgressView.titleLabelOf(owner).setText(decodedStrings[2]);
					owner.estimateLabel.setText("");
				}// if
			} else {
				ProgressView.titleLabelOf(owner).setText(decodedStrings[2]);
				owner.estimateLabel.setText("");
			}// if

			// Stored even when the estimate is not positive, so the next countdown starts from
			// that value.
			lastEstimate = estimate;
			lastProgress = ProgressView.percentOf(owner);
			if (!restoreMode)
				return;
		}// if

		ProgressView.titleLabelOf(owner).setText("");
		owner.estimateLabel.setText("");

	}// actionPerformed()
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=75;
    	return chars;
    }
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=92;break;
    			case 1 : c^=95;break;
    			case 2 : c^=29;break;
    			case 3 : c^=78;break;
    			case 4 : c^=75;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// ProgressTimer
