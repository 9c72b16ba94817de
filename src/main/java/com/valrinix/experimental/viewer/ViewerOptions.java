package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

public class ViewerOptions {
    /** Run-time switches the code reads; off unless set. */
    public static boolean checkMode;
    public static boolean fullRefresh;
    public static int mode;
    public static boolean verbose;


  public final ObservableValue visible      = new ObservableValue(null, true);

  public final ObservableValue smoothed  = new ObservableValue(null, false);


  public final ObservableValue   reversed      = new ObservableValue(null, false);

  public final ObservableValue     colorScale      = new ObservableValue(null, VolumeOptions.factory);

  public final ObservableValue  label = new ObservableValue();

  /** The names the layer settings' readers and writers give these values: whether the source is used,
   *  the fixed level (label), the source (colorScale), reversed, and whether the level is taken from the source (smoothed). */
  public final ObservableValue enabled = visible, active = visible, value = label, level = label,
      source = colorScale, type = colorScale, horizon = colorScale, inverted = reversed, locked = smoothed, filled = smoothed;

  public void copyFrom(ViewerOptions source)
  {
    visible.setValueNotify( source.visible.getValue());
    
    smoothed.setValueNotify( source.smoothed.getValue());
    
    reversed.setValueNotify( source.reversed.getValue());
    
    colorScale.setValueNotify( source.colorScale.getValue());
    
    label.setValueNotify( source.label.getValue());

  }

}
