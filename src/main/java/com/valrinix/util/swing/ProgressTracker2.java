package com.valrinix.util.swing;

/** Combines the progress of several weighted tasks into one. */
public interface ProgressTracker2 {
  /** Adds a task counting with the given weight; its progress is reported through the returned task. */
  ProgressTask2 addTask(double weight);
}
