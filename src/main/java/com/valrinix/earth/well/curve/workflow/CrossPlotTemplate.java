/*
 * Holds the settings of one cross-plot: its name, the columns used for the x, y, z and colour
 * axes, log flags for x and y, a value range with a unit, a title and a list of series. It is a
 * plain value holder that callers fill through the constructor and adjust through the setters.
 * Saving goes through getMemento, which delegates to createMemento, and that asks
 * Memento.getForInstance for a CrossPlotTemplateMemento of this instance.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ContextReference;

import java.util.List;

public class CrossPlotTemplate implements MementoProvider {
  private String name;
  private ContextReference xColumn;
  private ContextReference yColumn;
  private ContextReference zColumn;
  private ContextReference colourColumn;
  private boolean logX;
  private boolean logY;
  private double minValue;
  private String unit;
  private double maxValue;
  private String title;
  private List series;

  /**
   * Stores every argument as given, so the series field refers to the caller's own list.
   */
  public CrossPlotTemplate( String name, ContextReference xColumn, ContextReference yColumn, ContextReference zColumn, ContextReference colourColumn, boolean logX, boolean logY, double minValue, String unit, double maxValue, String title, List series )
  {
    this.name = name;
    this.xColumn = xColumn;
    this.yColumn = yColumn;
    this.zColumn = zColumn;
    this.colourColumn = colourColumn;
    this.logX = logX;
    this.logY = logY;
    this.minValue = minValue;
    this.unit = unit;
    this.maxValue = maxValue;
    this.title = title;
    this.series = series;
  }

  public String getName() {
    return name;
  }

  public CrossPlotTemplateMemento createMemento() throws SerialisationException {
    CrossPlotTemplateMemento memento;
    // The cast assumes Memento.getForInstance returns an instance of the requested
    // CrossPlotTemplateMemento class.
    memento = (CrossPlotTemplateMemento) Memento.getForInstance(this, CrossPlotTemplateMemento.class);
    return memento;
  }

  public ContextReference getXColumn() {
    return xColumn;
  }

  public void setXColumn( ContextReference xColumn ) {
    this.xColumn = xColumn;
  }

  public ContextReference getYColumn() {
    return yColumn;
  }

  public void setYColumn( ContextReference yColumn ) {
    this.yColumn = yColumn;
  }

  public ContextReference getZColumn() {
    return zColumn;
  }

  public void setZColumn( ContextReference zColumn ) {
    this.zColumn = zColumn;
  }

  public ContextReference getColourColumn() {
    return colourColumn;
  }

  public void setColourColumn( ContextReference colourColumn ) {
    this.colourColumn = colourColumn;
  }

  public boolean isLogX() {
    return logX;
  }

  public void setLogX( boolean logX ) {
    this.logX = logX;
  }

  public boolean isLogY() {
    return logY;
  }

  public void setLogY( boolean logY ) {
    this.logY = logY;
  }

  public double getMinValue() {
    return minValue;
  }

  /**
   * Unit and title have no setters, so within this class only the constructor assigns them.
   */
  public String getUnit() {
    return unit;
  }

  public void setMinValue( double minValue ) {
    this.minValue = minValue;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public String getTitle() {
    return title;
  }

  public void setMaxValue( double maxValue ) {
    this.maxValue = maxValue;
  }

  /**
   * Returns the stored list itself, so changes made through it also change this template's series.
   */
  public List getSeries() {
    return series;
  }

  public void setSeries( List series ) {
    this.series = series;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Satisfies MementoProvider by passing the request to createMemento, so both routes yield the
   * same kind of memento.
   */
  @Override
  public Memento getMemento() throws SerialisationException {
    return createMemento();
  }
}
