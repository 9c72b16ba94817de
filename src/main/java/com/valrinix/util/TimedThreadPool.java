/*
 * A ThreadPoolExecutor that times each task. beforeExecute stores the start time in a
 * thread-local, and afterExecute takes the elapsed nanoseconds and adds them to atomic totals.
 * When the logger allows FINE, afterExecute also prints a line to standard error with the time in
 * milliseconds, the thread name, the active count and the task. terminated logs the mean task time
 * in nanoseconds.
 */
package com.valrinix.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

final class TimedThreadPool extends ThreadPoolExecutor {

  private final ThreadLocal startTimes = new ThreadLocal<>();
  private final Logger log = Logger.getLogger(getClass().getName());
  private final AtomicLong taskCount = new AtomicLong();
  private final AtomicLong totalNanos = new AtomicLong();
  private final Level logLevel = Level.FINE;
  
  TimedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  @Override
  protected void beforeExecute(Thread t, Runnable r) {
    super.beforeExecute(t, r);
    // A thread-local works here because beforeExecute and afterExecute run on the same worker
    // thread for a given task.
    startTimes.set(System.nanoTime());
  }

  @Override
  protected void afterExecute(Runnable r, Throwable t) {
    try {
      long ended = System.nanoTime();
      long elapsed = ended - (Long) startTimes.get();
      taskCount.incrementAndGet();
      totalNanos.addAndGet(elapsed);
      if (log.isLoggable(logLevel)) {
        // The level check uses the logger, but the line goes to System.err. Elapsed time is
        // multiplied by 1e-6, so 2,500,000 ns prints as 2.5 ms.
        System.err.println(String.format(strings[0], (double) elapsed * 1e-6, Thread.currentThread().getName(), getActiveCount(), r));
      }
    } finally {
      // The finally block makes sure the superclass hook still runs if timing or printing throws.
      super.afterExecute(r, t);
    }
  }

  @Override
  protected void terminated() {
    try {
      long count = taskCount.get();
      // A zero count reports 0 rather than dividing by zero. Otherwise this is integer division,
      // so 10,000,001 ns over 2 tasks gives 5,000,000.
      log.info(String.format(strings[1], count == 0 ? 0L : totalNanos.get() / count));
    } finally {
      super.terminated();
    }
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x78;
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x0B; break;
        case 1: mask = 0x59; break;
        case 2: mask = 0x7f; break;
        case 3: mask = 0x2f; break;
        default: mask = 0x78; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars(""))};
}
