/*
 * Callback for a task a ThreadPoolExecutor rejected, given the task, a Throwable and that
 * executor.
 */
package com.valrinix.util;

import java.util.concurrent.ThreadPoolExecutor;

public abstract interface ExecutionHooks
{
  public abstract void handleRejected(Runnable task, Throwable error, ThreadPoolExecutor executor);
}
