/*
 * Holds x and y step sizes and a TraceFormat window; the static stopFlag is read by
 * TraceSimilarity's loops to end them early.
 */
package com.valrinix.experimental.seismic.process;

public class GridSpacing {

  public final float stepX;
  public final float stepY;
  public final TraceFormat window;

  public static boolean stopFlag;

  public GridSpacing(final float stepX_, final float stepY_, final TraceFormat ts) {
    this.stepX =stepX_;
    this.stepY=stepY_;
    this.window = ts;
  }

}
