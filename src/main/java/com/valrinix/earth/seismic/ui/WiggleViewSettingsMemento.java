/*
 * Memento for WiggleViewSettings: refresh copies the settings' graduations, colours, flags and
 * sizes into fields, and buildOriginator creates new settings and writes them back. Each value
 * goes back through the setter that matches the getter it came from, so the two methods must be
 * changed together. Graduations are stored as names and colours as copies.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Color;

public class WiggleViewSettingsMemento extends Memento {

   private double excursion;
   private double traceSpacing;
   private int overSample;
   private double tracesPerCm;
   private boolean drawAngleContours;
   private boolean drawWiggles;
   private boolean flipPolarity;
   private int lineThickness;
   private int contourSpacing;

   // styling
   private Color lineColour;
   private Color outlineColour;
   private Color outlineHighlight;
   private float outlineWidth;
   private Color positiveFillColor;
   private String positiveFillType;
   private Color negativeFillColor;
   private String negativeFillType;
   private float opacity;
   private boolean drawWiggleHighlight;

   public WiggleViewSettingsMemento(WiggleViewSettings wiggleViewSettings) throws SerialisationException {
      super(wiggleViewSettings);
   }

   @Override
   public void refresh() throws SerialisationException {
      WiggleViewSettings wiggleViewSettings = (WiggleViewSettings) getOriginator();
      // Graduations are kept as enum names, and ClipMode.valueOf in buildOriginator throws for a
      // name it does not contain.
      positiveFillType = wiggleViewSettings.getXGraduation().name();
      negativeFillType = wiggleViewSettings.getYGraduation().name();
      // new Color(int) drops the alpha from getRGB, so the stored copies are opaque; a null colour
      // is skipped and the field keeps its earlier value.
      if (wiggleViewSettings.getLineColor() != null)
         positiveFillColor = new Color(wiggleViewSettings.getLineColor().getRGB());
      if (wiggleViewSettings.getMarkerColor() != null)
         negativeFillColor = new Color(wiggleViewSettings.getMarkerColor().getRGB());
      if (wiggleViewSettings.getWiggleColor() != null)
         lineColour = new Color(wiggleViewSettings.getWiggleColor().getRGB());
      if (wiggleViewSettings.getAxisColor() != null)
         outlineColour = new Color(wiggleViewSettings.getAxisColor().getRGB());
      // Unlike the colours above, this one has no null check, so the background colour must be set
      // before refresh.
      outlineHighlight = new Color(wiggleViewSettings.getBackgroundColor().getRGB());
      // Field names differ from the getters they copy; for example, overSample holds getLineStyle
      // and tracesPerCm holds getLineWidth.
      overSample = wiggleViewSettings.getLineStyle();
      flipPolarity = wiggleViewSettings.isReversed();
      excursion = wiggleViewSettings.getScale();
      traceSpacing = wiggleViewSettings.getTraceSpacing();
      drawAngleContours = wiggleViewSettings.isShowTicks();
      drawWiggles = wiggleViewSettings.isShowLabels();
      contourSpacing = wiggleViewSettings.getDecimation();
      tracesPerCm = wiggleViewSettings.getLineWidth();
      lineThickness = wiggleViewSettings.getTraceStyle();
      outlineWidth = wiggleViewSettings.getStrokeWidth();
      opacity = wiggleViewSettings.getAlpha();
      drawWiggleHighlight = wiggleViewSettings.isEnabled();
   }

   public WiggleViewSettings buildOriginator() {
      // Creates a fresh settings object on each call, so changes to it do not reach the
      // originator.
      WiggleViewSettings wiggleViewSettings = new WiggleViewSettings();
      wiggleViewSettings.setXGraduation(ClipMode.valueOf(positiveFillType));
      wiggleViewSettings.setYGraduation(ClipMode.valueOf(negativeFillType));
      // Null colours are not set, which leaves the new object's own defaults in place.
      if (positiveFillColor != null) wiggleViewSettings.setLineColor(positiveFillColor);
      if (negativeFillColor != null) wiggleViewSettings.setMarkerColor(negativeFillColor);
      wiggleViewSettings.setLineStyle(overSample);
      wiggleViewSettings.setReversed(flipPolarity);
      wiggleViewSettings.setScale(excursion);
      wiggleViewSettings.setTraceSpacing(traceSpacing);
      wiggleViewSettings.setShowTicks(drawAngleContours);
      wiggleViewSettings.setShowLabels(drawWiggles);
      wiggleViewSettings.setDecimation(contourSpacing);
      wiggleViewSettings.setLineWidth(tracesPerCm);
      // This colour is passed even when null, unlike the other colours.
      wiggleViewSettings.setWiggleColor(lineColour);
      wiggleViewSettings.setTraceStyle(lineThickness);
      if (outlineColour != null) wiggleViewSettings.setAxisColor(outlineColour);
      if (outlineHighlight != null) wiggleViewSettings.setBackgroundColor(outlineHighlight);
      wiggleViewSettings.setStrokeWidth(outlineWidth);
      wiggleViewSettings.setAlpha(opacity);
      wiggleViewSettings.setEnabled(drawWiggleHighlight);
      return wiggleViewSettings;
   }

   @Override
   public MementoProvider buildOriginator_2() {
      return this.buildOriginator();
   }
}
