/*
 * Keeps one license-check entry per module, keyed by the upper-cased module name. Each entry is a
 * triple: a LicenseJNI handle, an optional ScheduledFuture, and the LicenseCheckTask that holds
 * the latest result. createEntry configures the handle from config, build info, system values,
 * server settings and an environment variable. It then runs the task at once, schedules it every
 * 30 seconds on one daemon thread, or both. checkLicense and verifyLicense create entries on first
 * use, and the release and dispose methods cancel futures and close handles. Disposal also runs
 * from a shutdown hook and from finalize. The cache is a plain HashMap with no locking.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.ui.BuildInfo;

import fj.P;
import fj.P2;
import fj.P3;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LicenseManager {
  private final LicenseManager2 config;
  /**
   * Keys are upper-cased module names, and values are P3 triples of (LicenseJNI, ScheduledFuture
   * or null, LicenseCheckTask).
   */
  private final HashMap cache = new HashMap();
  private final ThreadFactory threadFactory = new DaemonThreadFactory(this);
  /**
   * A pool of one thread, so the scheduled checks of all modules run one after another.
   */
  private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, this.threadFactory);

  private static final int intervalSeconds = 30;
  private static final String envVarName;
  private static String[] strings;
  static {
    envVarName = decode(toChars(""));
    strings = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")) };
  }


  public LicenseManager(LicenseManager2 config) {
    this.config = config;
    // Registered as a JVM shutdown hook that is handed this manager.
    Runtime.getRuntime().addShutdownHook(new WorkerThread(this));
  }


  private P3 createEntry(LicenseKey key, String moduleName, boolean firstCheckNeeded) {
    LicenseJNI jni = new LicenseJNI();
    LicenseCheckTask task = new LicenseCheckTask(this, jni, moduleName);
    jni.setLogLevel(LicenseJNI.LogLevel.WARNING);
    jni.setToken(key.toString());
    jni.setProduct(this.config.productId);
    jni.setModule(moduleName);
    jni.setParameter(strings[2], BuildInfo.displayVersion);
    jni.setParameter(strings[4], SystemUtils.runtimeProperty);
    jni.setParameter(strings[3], SystemUtils.hostName);
    jni.setBroadcast(ServerSettings.isBroadcast());
    applyEnvironment(jni);
    // applyEnvVar runs after applyEnvironment, so when both supply a server, the environment
    // variable's value is the one set last.
    applyEnvVar(jni);
    this.config.callback.onMessage(moduleName);
    // The first check runs on the caller's thread, so the result is ready before the entry is
    // returned.
    if (firstCheckNeeded)
      task.run();
    ScheduledFuture future = null;
    // Scheduling happens if the first run still needs checking, or if no first run happened; the
    // second case uses a delay of 0. For example, verifyLicense schedules to start at once, while
    // a checkLicense whose first run settles gets a null future.
    if ((task.isNeedsCheck()) || (!firstCheckNeeded))
      future = this.executor.scheduleWithFixedDelay(task, firstCheckNeeded ? 30L : 0L, 30L, TimeUnit.SECONDS);
    P3 entry = P.p(jni, future, task);
    return entry;
  }


  public LicenseJNI.LicenseResult checkLicense(LicenseKey key, String moduleName) {
    // Upper-casing makes lookup ignore case, so "abc" and "ABC" share one entry.
    P3 entry = (P3) this.cache.get(moduleName.toUpperCase());
    if (entry == null) {
      entry = createEntry(key, moduleName, true);
      this.cache.put(moduleName.toUpperCase(), entry);
      // With instanceCount 0, a new entry returns its first result right away and skips the retry
      // below.
      if (this.config.instanceCount == 0) {
        return ((LicenseCheckTask) entry._3()).getResult();
      }
    }
    // Any result other than SUCCESS reruns the task on the caller's thread on every call.
    if (((LicenseCheckTask) entry._3()).getResult() != LicenseJNI.LicenseResult.SUCCESS) {
      ((LicenseCheckTask) entry._3()).run();
    }
    return ((LicenseCheckTask) entry._3()).getResult();
  }


  public LicenseJNI.LicenseResult verifyLicense(LicenseKey key, String moduleName) {
    P3 license = (P3) this.cache.get(moduleName.toUpperCase());
    if (license == null) {
      license = createEntry(key, moduleName, false);
      this.cache.put(moduleName.toUpperCase(), license);
    }
    // No check runs here, so a new entry reports whatever result the task holds before its first
    // scheduled run.
    return ((LicenseCheckTask) license._3()).getResult();
  }


  public boolean release(String moduleName) {
    P3 entry = (P3) this.cache.get(moduleName.toUpperCase());
    if (entry != null) {
      disposeEntry(entry);
      this.cache.remove(moduleName.toUpperCase());
    }

    // Returns true whether or not the module had an entry.
    return true;
  }


  public void releaseAll() {
    int instances = this.config.instanceCount;
    P2 live = findLiveEntry();
    if (live != null) {
      // The live entry is taken out before the loop, so it is not disposed.
      this.cache.remove(live._1());
    }
    for (Map.Entry me : (Set<Map.Entry>) this.cache.entrySet()) {
      disposeEntry((P3) me.getValue());
      if (instances == 0) {
        continue;
      }

      break;
    }
    this.cache.clear();
    if (live != null)
      this.cache.put(live._1(), live._2());
  }


  private P2 findLiveEntry() {
    // The key in strings[1] is looked for first and the key in strings[0] second; the first one
    // found is returned as a (key, entry) pair.
    P3 entry = (P3) this.cache.get(strings[1]);
    if (entry != null) {
      return P.p(strings[1], (P3) entry);
    }
    entry = (P3) this.cache.get(strings[0]);
    if (entry != null) {
      return P.p(strings[0], (P3) entry);
    }
    return null;
  }


  private void applyEnvironment(LicenseJNI jni) {
    String assignedId = ServerSettings.getAssignedId();
    if (assignedId != null)
      jni.setServer(assignedId);
  }


  private void applyEnvVar(LicenseJNI jni) {
    String val = System.getenv(envVarName);
    if (val != null) {
      jni.setServer(val);
    }
  }


  private void disposeEntry(P3 entry) {
    // A null entry is ignored.
    if (entry != null) {
      LicenseJNI jni = (LicenseJNI) entry._1();
      ScheduledFuture future = (ScheduledFuture) entry._2();
      if (future != null) {
        // cancel(true) stops further scheduled runs and interrupts a check that is running now,
        // before the handle is closed.
        future.cancel(true);
      }
      jni.close();
    }
  }


  private void disposeAll() {
    int instances = this.config.instanceCount;
    for (Map.Entry me : (Set<Map.Entry>) this.cache.entrySet()) {
      disposeEntry((P3) me.getValue());
      if (instances == 0) {
        continue;
      }

      break;
    }
    this.cache.clear();
  }


  @Override
  public void finalize() {
    disposeAll();
  }

  /**
   * These static helpers give package classes that hold a manager reference access to its private
   * config and methods.
   */
  static LicenseManager2 getConfig(LicenseManager licenseManager) {
    return licenseManager.config;
  }

  static void applyEnvironmentOf(LicenseManager licenseManager, LicenseJNI jni) {
    licenseManager.applyEnvironment(jni);
  }

  static void applyEnvVarOf(LicenseManager licenseManager, LicenseJNI jni) {
    licenseManager.applyEnvVar(jni);
  }

  static void disposeAllOf(LicenseManager licenseManager) {
    licenseManager.disposeAll();
  }

  // Single-character constants get an extra XOR before decoding.
  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1)
      result[0] ^= 0x32;
    return result;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decode(char[] chars) {
    int length = chars.length;

    for (int i = 0; i < length; i++) {
      chars[i] ^= (i % 5 == 0) ? 52 : (i % 5 == 1) ? 108 : (i % 5 == 2) ? 63 : (i % 5 == 3) ? 94
          : 50;
    }
    return new String(chars).intern();
  }
}
