package com.valrinix.util.ui.components;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class UnitSettings {
    
  /** Get the singleton instance. */
  public static UnitSettings getInstance() {
    if ( instance == null ) {
      instance = new UnitSettings();
    }
    return instance;
  }
    
  /** The singleton instance. */
  private static UnitSettings instance;
    
  /** Constructor. Must be private for singleton pattern. */
  private UnitSettings() {
  }

  /** The unit settings, under the name the process mementos use. */
  public static UnitSettings getUnitSystem() {
    return getInstance();
  }

  /** The length unit of these settings: {@link #getUnit()}. */
  public Unit getLength() {
    return unit;
  }
  
  /** Returns the current unit. */
  public Unit getUnit() {
    return unit;
  }
  
  /** Sets the current unit. */
  public void setUnit(Unit unit ) {
    this.unit = unit;
  }
  
  /** The current unit. By default the SI.METER is used. */
  private Unit unit = SI.METER;
    

}
