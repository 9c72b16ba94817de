/*
 * Background job that loads one rectangle of a tile-caching image into the image's data and then
 * reports a change. It runs only while the owning view has a previous image and still shows this
 * task's image. The check is made before and after the load, so an image swapped out meanwhile
 * gets no change event.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

import java.awt.Rectangle;
import java.util.logging.Level;

class DataLoadTask implements Runnable {
  final TileCachingImage source;
  final Rectangle bounds;
  final CachedImageView owner;
  /**
   * Built once at class load by passing a literal through xorChars and then xorToString.
   */
  private static String logFormat = xorToString(xorChars(""));

  DataLoadTask(CachedImageView owner, TileCachingImage source, Rectangle bounds) {
    this.owner = owner;
    this.source = source;
    this.bounds = bounds;
  }

  @Override
  public void run() {
    try {
      // Skips the load entirely when the view has dropped or replaced this image, so no data is
      // fetched for an image nobody shows.
      if ((CachedImageView.getPreviousImage(owner) == null) || (source != CachedImageView.getCurrentImage(owner))) return;
      long t0 = 0L;

      if (CachedImageView.LOG.isLoggable(Level.FINE)) {
        t0 = System.nanoTime();
      }

      source.getData(bounds);

      if (CachedImageView.LOG.isLoggable(Level.FINE)) {
        // Elapsed nanoseconds times 1e-6 gives milliseconds; for example 2,500,000 ns prints as
        // 2.5.
        System.err.printf(logFormat, (System.nanoTime() - t0) * 1.E-006D);
      }

      // Checked again because the view may have switched images during the getData call.
      if ((CachedImageView.getPreviousImage(owner) == null) || (source != CachedImageView.getCurrentImage(owner))) return;

      source.onRectangleChanged(null);
    }
    catch (WrappedInterruptedException ignored) {
    }
    catch (Exception e)
    {
      // Interruption is swallowed by the catch above; every other exception goes to the shared
      // error handler.
      ExceptionHandler.handleError(e);
    }
  }

  private static char[] xorChars(String str) {
    char[] core = str.toCharArray();
    // Only a one-character input gets this extra XOR with 0x2b; other lengths pass through
    // unchanged.
    if (core.length ==  1) {
      char[] value = core;
      int n = 0;
      char char1;
      int beta;
      if ((beta = (char1 = value[n]) ^ 0x2b) >= 0)
        value[n] = (char)beta;
    }
    return core;
  }

  // Decodes the string constant with a repeating five-value XOR key.
  private static String xorToString(char[] innStr) {
    for (int i = 0; i < innStr.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 15;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 20;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 43;
          break;
      }
      innStr[i] = (char) (innStr[i] ^ key);
    }
    return new String(innStr).intern();
  }
}
