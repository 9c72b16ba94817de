package com.valrinix.util.swing;

import com.valrinix.util.logging.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports to a listener the average of its tasks' progress, weighted by each task's weight; started with
 * the first task that starts, finished when every task has finished.
 */
public class AverageProgressTracker implements ProgressTracker2 {
  private final ProgressListener listener;
  private final List<ProgressTask2> tasks = new ArrayList<ProgressTask2>();
  private boolean started;

  public AverageProgressTracker(ProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public synchronized ProgressTask2 addTask(double weight) {
    ProgressTask2 task = new ProgressTask2(this, weight);
    tasks.add(task);
    return task;
  }

  void taskStarted() {
    synchronized (this) {
      // The check and the set happen under one lock, so only the first task to start notifies. The
      // listener is called outside the lock.
      if (started) return;
      started = true;
    }
    listener.notifyProgressStarted();
  }

  /**
   * Weighted mean. For example, weights 1 and 3 at 100 and 0 give (1·100 + 3·0) / 4 = 25. With no
   * tasks the result is 0, and finished stays true, so finished is reported.
   */
  void update() {
    double sum = 0, weights = 0;
    boolean finished = true;
    synchronized (this) {
      for (ProgressTask2 task : tasks) {
        sum += task.weight * task.percentage;
        weights += task.weight;
        finished &= task.finished;
      }
    }
    // The listener runs outside the lock, so a slow listener does not hold off addTask.
    listener.notifyProgressPercentage(weights > 0 ? sum / weights : 0);
    if (finished) listener.notifyProgressFinished();
  }
}
