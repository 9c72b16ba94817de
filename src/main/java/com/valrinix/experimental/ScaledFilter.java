package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;

/** A record whose curve values are those of another measurement passed through a transform; its range stays. */
class ScaledFilter extends AbstractRecord {
  private final Measurement inner;
  private final Evaluable transform;

  ScaledFilter(AbstractRecord record, Measurement inner, Evaluable transform) {
    super(record);
    this.inner = inner;
    this.transform = transform;
  }

  @Override
  public float getScale() {
    return transform.evaluate(inner.getScale());
  }

  @Override
  public float scaleBy(float factor) {
    // Scales the inner measurement first, then passes the result through the transform.
    return transform.evaluate(inner.scaleBy(factor));
  }

  @Override
  public float getMinimum() {
    // The range comes from the inner measurement untransformed. It need not bound the transformed
    // values.
    return inner.getMinimum();
  }

  @Override
  public float getMaximum() {
    return inner.getMaximum();
  }
}
