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

  public void copyFrom(ViewerOptions source)
  {
    visible.setValueNotify( source.visible.getValue());
    
    smoothed.setValueNotify( source.smoothed.getValue());
    
    reversed.setValueNotify( source.reversed.getValue());
    
    colorScale.setValueNotify( source.colorScale.getValue());
    
    label.setValueNotify( source.label.getValue());

  }

}
