package com.valrinix.workflow;

/**
 * Factory for creating tasks.
 */
public interface ProcessFactory2 {
  /**
   * Create a task with the specified name.
   * 
   * @param taskName
   *          a key identifying the type of task to create an instance of
   * @param expectedType
   *          the expected type of the returned object
   * @return the created task
   */
  ResultListener create(String taskName, int expectedType);
}
