package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;

public abstract class AbstractRecord implements Measurement {
  private final double top;
  private final double bottom;
  private final String label;
  private final int kind;
  private final int index;
  public static int counter;


  public AbstractRecord(AbstractRecord that) {
    this(that.top, that.bottom, that.label, that.kind, that.index);
  }

  public AbstractRecord(double top, double bottom, String label, int kind, int index) {
    this.top = top;
    this.bottom = bottom;
    this.label = label;
    this.kind = kind;
    this.index = index;
  }

  @Override
  public Measurement wrap(Evaluable transform) {
    return new ScaledFilter(this, this, transform);
  }

  @Override
  public double getTop() {
    return top;
  }

  @Override
  public double getBottom() {
    return bottom;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public int getKind() {
    return kind;
  }

  @Override
  public int getIndex() {
    return index;
  }

  /* The pickers and pick writers read a record's top and bottom as its x and y (the map position) and its
     scale as its time or depth, the key its slice keeps it under. */

  public double getX() {
    return top;
  }

  public double getY() {
    return bottom;
  }

  public float getDepth() {
    return getScale();
  }

  public float getCounter() {
    return getScale();
  }
}
