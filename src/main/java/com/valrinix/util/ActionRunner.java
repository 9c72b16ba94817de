/*
 * Each pass calls Thunk.forceApply and then reads peekValue again. Once the pass counter passes
 * 100 while the task's loop guard is on, it throws an IllegalStateException made of the decoded
 * message, the task's name and its creation trace as the cause. That exception is caught by the
 * outer handler like any other failure. A WrappedInterruptedException ends the run quietly if
 * Observable2.counter was nonzero when the run began; otherwise the loop goes on forcing.
 */
package com.valrinix.util;

import fj.data.Option;

/**
 * Forces the task until it holds a value and hands any failure to the error handler.
 */
class ActionRunner implements Runnable {

  final Thunk task;

  ActionRunner(Thunk task_) {
    task = task_;
  }

  @Override
  public void run() {
    // Read once before the loop, so later changes to the counter do not affect how an interruption
    // is treated.
    int alarm = Observable2.counter;
    try {
      Option value = task.peekValue();
      for (int i = 0; value.isNone(); i++) {
        // The check runs before each force, so with i starting at 0 there are 101 forcing passes,
        // and the exception comes at i = 101.
        if (i > 100 && !Thunk.isLoopGuardOff(task)) {
          throw new IllegalStateException(
              message + (task.name + ""),
              Thunk.creationTraceOf(task));
        }
        try {
          Thunk.forceApply(task, true);
          value = task.peekValue();
        } catch (WrappedInterruptedException ignored) {
          if (alarm != 0) return;
        }
      }
    } catch (Throwable t) {
      ExceptionHandler.handleError(t);
    }
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x73;
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x71; break;
        case 1: mask = 0x0B; break;
        case 2: mask = 0x4B; break;
        case 3: mask = 0x1A; break;
        default: mask = 0x73; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  private static String keyText() {
    return decodeString(toXorChars(""));
  }

  /**
   * Decoded once at class initialisation through keyText.
   */
  private static String message = keyText();
}
