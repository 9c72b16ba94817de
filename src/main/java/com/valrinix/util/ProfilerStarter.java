/*
 * Starts profiler snapshot loops driven by system properties when start is called. Allocation
 * profiling runs when its property holds a positive number of seconds: it records allocations and
 * schedules a memory snapshot task at that interval. CPU profiling takes its interval from a
 * second property and an optional minimum from a third, capped at the interval; a positive minimum
 * with mode 0 schedules only a capture task, otherwise CPU tracing starts and a snapshot task is
 * scheduled. Each loop gets its own single-thread scheduler, and the property keys and printed
 * message are decoded from strings when the class loads.
 */
package com.valrinix.util;

import com.yourkit.api.Controller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Start the profiler with CPU and/or memory profiling with a predetermined
 * interval.
 */
public class ProfilerStarter {
  private final static String allocationProperty;
  private static Logger logger = Logger.getLogger(ProfilerStarter.class.getName());
  /**
   * Read by startCpuProfiling: only 0 lets a positive minimum take the capture-only path.
   */
  public static int mode;
  private final static String cpuProperty ;
  private final static String cpuMinProperty ;
  private static String message = decodeString(
      prepareChars(""));
  
  /**
   * Allocation setup runs before CPU setup; any exception, including NumberFormatException from a
   * non-numeric property, is wrapped in a RuntimeException, and a failure in allocation setup
   * skips CPU setup.
   */
  public static void start() {
    try {
      startAllocationProfiling();
      startCpuProfiling();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static void startCpuProfiling() throws Exception {
    // Snapshot every N seconds.
    if(System.getProperty(cpuProperty) == null)
      return;
    int snapshotEvery = Integer.parseInt(System.getProperty(cpuProperty));
    if (snapshotEvery <= 0) {
      return;
    }
    
    // The minimum defaults to 0 and is capped at the interval, e.g. interval 10 and minimum 30
    // give 10.
    int cpuMin = Integer.parseInt(System.getProperty(cpuMinProperty,"0"));
    cpuMin = Math.min(cpuMin,snapshotEvery);
    
    Controller controller = new Controller();

    ScheduledExecutorService scheduledExecutorService;
    Runnable runnable;
    scheduledExecutorService = Executors.newScheduledThreadPool(1);
    // With mode 0 the capture task runs at once and then every interval seconds, and tracing is
    // not started; with any other mode the code falls through to tracing.
    if(cpuMin > 0) {
      runnable = new CpuProfileCapture(controller, cpuMin);
      if(mode == 0) {
        scheduledExecutorService.scheduleWithFixedDelay(
            runnable, 0, snapshotEvery, TimeUnit.SECONDS
        );
        return;
      }
    }
    // Start CPU tracing.
    controller.startCPUTimesAndCountsNoLibMeasuring();
    runnable = new CpuSnapshotTask(controller);

    scheduledExecutorService.scheduleWithFixedDelay(
        runnable, 0, snapshotEvery, TimeUnit.SECONDS
    );
  }

  private static void startAllocationProfiling() throws Exception {
    // Snapshot every N seconds.
    if(System.getProperty(allocationProperty) == null)
      return;
    int snapshotEvery = Integer.parseInt(System.getProperty(allocationProperty));
    if (snapshotEvery <= 0) return;
    // The message is a format string that receives the interval in seconds.
    System.out.println(String.format(message,snapshotEvery));
    Controller controller = new Controller();
    // Start allocation recording.
    controller.startAllocationsRecording();
    // Write memory allocation snapshots every N seconds.
    ScheduledExecutorService scheduledExecutorService;
    Runnable runnable;
    scheduledExecutorService = Executors.newScheduledThreadPool(1);
    runnable = new MemorySnapshotTask(controller);

    // The initial delay equals the interval, so the first memory snapshot comes after one full
    // interval, unlike CPU snapshots, which start at once.
    scheduledExecutorService.scheduleWithFixedDelay(
        runnable, snapshotEvery, snapshotEvery, TimeUnit.SECONDS
    );
  }
  /**
   * Flips a one-character input by XOR with a fixed character; inputs of any other length are
   * returned unchanged.
   */
  private static char[] prepareChars(String message) {
    char[] array = message.toCharArray();
    if (array.length ==  1) {

      array[0] = (char)(array[0] ^ '5');
    }
    return array;
  }
  /**
   * Works in place, XORing each char with one of five key chars picked by index mod 5, then
   * interns the resulting string.
   */
  private static String decodeString(char[] charArray) {
    int i = 0;

    for (int j = charArray.length; j > i; i++) {
      char[] cArray = charArray;
      int j2 = i;
      char c = cArray[j2];
      switch(i%5) {
      case 0: 
        char c2 = 'O';
        c = (char)(c ^ c2);
        break;
      case 1: 
        char c3 = '!';
        c = (char)(c ^ c3);
        break;
      case 2: 
        char c4 = '\004';
        c = (char)(c ^ c4);
        break;
      case 3: 
        char c5 = '\013';
        c = (char)(c ^ c5);
        break;
      default: 
        char c6 = '5';
        c = (char)(c ^ c6);
        break;
      }
      cArray[j2] = c;
    }
    return new String(charArray).intern();
  }
  static {
    cpuMinProperty = decodeString(prepareChars(""));
    allocationProperty = decodeString(prepareChars(""));
    cpuProperty = decodeString(prepareChars(""));
  }

}
