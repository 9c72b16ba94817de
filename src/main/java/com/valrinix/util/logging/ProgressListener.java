/*
 * Callback contract for work that signals its start, its finish and percentage progress in
 * between.
 */
package com.valrinix.util.logging;

public interface ProgressListener {

	public void notifyProgressStarted();
	
	public void notifyProgressFinished();

	public void notifyProgressPercentage(double percentage) throws RuntimeException;

}
