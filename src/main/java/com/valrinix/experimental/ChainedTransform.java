/*
 * Sample visitor that clips each incoming triangle with a LevelClipper and passes every resulting
 * piece on to the next visitor.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.Triangle;

public class ChainedTransform
    implements SampleVisitor {
  private final LevelClipper transform;
  private final SampleVisitor next;

  /**
   * Wraps the base once per level, so the last level given is outermost and clips first, and its
   * pieces reach the earlier levels in turn. With no levels, the base itself is returned.
   */
  public static final SampleVisitor chain(
      SampleVisitor base, LevelClipper... levels) {
    SampleVisitor current = base;
    for (LevelClipper level: levels) {
      current = new ChainedTransform(level, current);
    }
    return current;
  }

  public ChainedTransform(
      LevelClipper transform, SampleVisitor next) {
    this.transform = transform;
    this.next = next;
  }

  @Override
  public void accept(Triangle triangle) {
    for (Triangle tri: transform
        .clipTriangle(triangle)) {
      next.accept(tri);
    }
  }
}
