package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * Tracks the progress of support functions, like if a dialog is busy. The tracker does not start
 * the operation but is notified by the process triggering the operation. It is not a monitor. Once
 * the task is completed, progress remains at 100% until the tracker is reset or started again.
 */
public class ProgressTracker {

  private static String labels[] = new String[] {
    ProgressTracker.decodeString(ProgressTracker.decodeChars("")),
    ProgressTracker.decodeString(ProgressTracker.decodeChars("")) };

  /** State of operation to be monitored, changing with progress of operation. */
  private final ObservableValue statusProperty;

  /** Progress in percent, changing with progress of operation. */
  private final ObservableValue progressProperty;

  /** Base time of process start. */
  private long startTime;

  /** Time process is estimated to end. */
  private long endTime;

  /**
   * Define the tracker for the given operation. The actual operation is not started by the tracker
   * which only acts as property notification and calculation source.
   */
  public ProgressTracker() {
    this.statusProperty = new ObservableValue(ProgressTracker.labels[0], HorizonData.Ready);
    this.progressProperty = new ObservableValue(ProgressTracker.labels[1], (Object) 0.0f);
  }

  /**
   * Start progress report.
   */
  public void start() {
    this.startTime = System.currentTimeMillis();
    this.progressProperty.setValueNotify(0.0f);
    this.statusProperty.setValueNotify(HorizonData.Started);
  }

  /**
   * Set progress as double value.
   * 
   * @param aProgress value as double.
   */
  public void setProgressDouble(final double aProgress) {
    this.setProgress((float) aProgress);
  }

  /**
   * Set progress value to be reported. Values of 100 or more finish the tracking; the estimated
   * end time is updated for positive values.
   * 
   * @param aProgress progression of task. Values in percent.
   */
  public void setProgress(final float aProgress) {
    // Make sure no progress can be updated if tracker is not active.
    if (!this.isActive()) {
      return;
    }

    if (aProgress >= 100.0f) {
      this.finish();
    } else {
      if (aProgress > 0.0f) {
        final long elapsed = System.currentTimeMillis() - this.startTime;
        final long estimated = (long) (elapsed * 100L / aProgress);
        this.endTime = this.startTime + estimated;
        this.progressProperty.setValueNotify(aProgress);
        this.statusProperty.setValueNotify(HorizonData.Progressed);
      }
    }
  }

  /**
   * Progress cancellation. It is up to the operation component to check whether a progress is
   * canceled or not. The status property notifies observers.
   */
  public void cancel() {
    this.endTime = System.currentTimeMillis();
    this.statusProperty.setValueNotify(HorizonData.Cancelled);
  }

  /**
   * Marks the operation as finished with a progress of 100%.
   */
  public void finish() {
    this.endTime = System.currentTimeMillis();
    this.progressProperty.setValueNotify(100.0f);
    this.statusProperty.setValueNotify(HorizonData.Finished);
  }

  /**
   * Marks the progress tracker as idle or ready. Assumes no operation is running.
   */
  public void reset() {
    this.progressProperty.setValueNotify(0.0f);
    this.statusProperty.setValueNotify(HorizonData.Ready);
  }

  /**
   * @return status property driving updates to this tracker.
   */
  public ValueWrapper getStatusProperty() {
    return this.statusProperty;
  }

  /**
   * @return state of the tracked progress.
   */
  public HorizonData getState() {
    return (HorizonData) this.statusProperty.getValue();
  }

  /**
   * @return true if the value of the status property is `Started` or `Progressed`.
   */
  public boolean isActive() {
      switch (this.getState()) {
      case Started:
      case Progressed: {
        return true;
      }
      default:
        break;
      }
    return false;
  }

  /**
   * @return progress change being tracked.
   */
  public ValueWrapper getProgressProperty() {
    return this.progressProperty;
  }

  /**
   * @return elapsed time of operation or if finished, overall time.
   */
  public long getElapsedTime() {
    switch (this.getState()) {
      case Ready: {
        return 0L;
      }
      case Finished:
      case Cancelled: {
        return (this.endTime - this.startTime);
      }
    }
    return System.currentTimeMillis() - this.startTime;
  }

  /**
   * @return estimated remaining time until process completes.
   */
  public long getRemainingTime() {
    switch (this.getState()) {
      case Progressed: {
        return (this.endTime - System.currentTimeMillis());
      }
    }
    return 0L;
  }

  private static char[] decodeChars(final String encValue) {
    final char[] encVals = encValue.toCharArray();
    // Values shorter than two chars get the single char key applied.

    if (encVals.length ==  1) {
      final char c = encVals[0];
      encVals[0] = (char) (c ^ (char) 0x74);
    }

    return encVals;
  }

  private static String decodeString(final char[] encVals) {
    char[] dcVals;
    // local variables.
    char c;
    int additive;

    // decode the input value array in place.
    dcVals = encVals;

    for (int i = 0, n = dcVals.length; i < n; i++) {
      // get the char for decoding
      c = dcVals[i];

      // select the XOR key for this position.
      switch (i % 5) {
      case 0:
        additive = 0x53;
        break;
      case 1:
        additive = 0x76;
        break;
      case 2:
        additive = 0x3;
        break;
      case 3:
        additive = 0x5c;
        break;
      default:
        additive = 0x74;
        break;
      }
      // apply the key to the char.
      dcVals[i] = (char) (c ^ additive);
    }
    // return as string.
    return new String(dcVals).intern();
  }
}
