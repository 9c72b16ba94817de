package com.valrinix.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Thread pool executor that reports failed tasks to its execution hooks.
 */
public class HookedThreadPoolExecutor extends ThreadPoolExecutor {

  /**
   * Creates a hooked thread pool with the given core and maximum pool size.
   * @param corePoolSize     The desired minimum number of threads in the pool. 
   * @param maximumPoolSize  The desired maximum number of threads in the pool.
   * @param keepAliveTime    Idle threads will be terminated after the keep-alive time.
   * @param timeUnit         The keep-alive time interval unit.
   * @param queue            The queue holding tasks before execution.
   * @param factory          The thread factory.
   * @param handler          Rejected task handler.
   */
  public HookedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue, ThreadFactory factory, RejectedExecutionHandler handler, ExecutionHooks hooks) {
    super(corePoolSize,maximumPoolSize,keepAliveTime,timeUnit,queue,factory,handler);
    this.hooks=hooks;
  }
  
  /** Hooked, with custom thread factory */
  public HookedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue, ThreadFactory factory, ExecutionHooks hooks) {
    super(corePoolSize,maximumPoolSize,keepAliveTime,timeUnit,queue,factory);
    this.hooks=hooks;
  }

  /**
   * Creates a hooked thread pool with the given core and maximum pool size.
   * @param corePoolSize     The desired minimum number of threads in the pool. 
   * @param maximumPoolSize  The desired maximum number of threads in the pool.
   * @param keepAliveTime    Idle threads will be terminated after the keep-alive time.
   * @param timeUnit         The keep-alive time interval unit.
   * @param queue            The queue holding tasks before execution.
   * @param handler          Rejected task handler.
   */
  public HookedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue, RejectedExecutionHandler handler, ExecutionHooks hooks) {
    super(corePoolSize,maximumPoolSize,keepAliveTime,timeUnit,queue,handler);
    this.hooks=hooks;
  }

  /** Hooked, with default thread factory and rejection handler */
  public HookedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue, ExecutionHooks hooks) {
    super(corePoolSize,maximumPoolSize,keepAliveTime,timeUnit,queue);
    this.hooks=hooks;
  }

  /** Log the thread error and call the failure hook. */
  @Override
  protected void afterExecute(Runnable runnable, Throwable error) {
    super.afterExecute(runnable, error);
    if (null!=error) {
      log.fine(strings+error);
      hooks.handleRejected(runnable, error, this);
    }
  }
  
  private static Logger log = Logger.getLogger(HookedThreadPoolExecutor.class.getName());

  private ExecutionHooks hooks;

  public ExecutionHooks getHooks() {
    return hooks;
  }

  public void setHooks(ExecutionHooks hooks) {
    this.hooks = hooks;
  }

  private static String strings = xorToString(toXorChars(""));

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length ==  1) chars[0] = (char)(chars[0] ^ 0x59);
    return chars;
  }
  private static String xorToString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i]=(char)(chars[i]^(i%5==1?14:i%5==3?4:i%5==2?76:i%5==0?80:0x59));
    }
    return new String(chars).intern();
  }

}
