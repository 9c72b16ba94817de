/*
 * Builds a scatter plot of an x curve against a y curve, optionally coloured by a third curve
 * through a warm gradient. It then overlays one sampled series for each element of the list and
 * keeps the resulting Swing component. All the work happens in the constructor; setTitle and show
 * act on the finished plot afterwards. Loops stop early when ScatterPlot.loopGuard becomes
 * non-zero.
 */
package com.valrinix.skippy;

import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.viz.captaincook.colourbar.ColourBarLibrary;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class PlotWindow {
  private IndexHolder plot;
  private JComponent component;
  private static String strings;
  
  /**
   * The label joins the curve's property value, a static separator, the unit text and a closing
   * bracket.
   */
  private static String label(Curve c) {
    return c.props().value + strings + c.getUnit().toString() + "]";
  }
  
  public PlotWindow(Interpreter interp,
                    Curve xc, Curve yc, Curve tc,
                    IndexedList list) {
    double[] xValues = xc.values();
    double[] yValues = yc.values();
    // tValues stays null without a third curve and is only read when tc is non-null.
    double[] tValues = tc == null ? null : tc.values();

    plot = new ScatterPlot();
    // The colour panel is added only when a third curve exists. Otherwise the third label is empty
    // and every point gets 0.0 as its colour value.
    if (tc != null) {
      plot.addPanel
        (new ColourGradient
         (ColourBarLibrary.warmBar));
    }
    plot.addRow(label(xc), label(yc),
                tc == null ? "" : label(tc));
    // The point loop is bounded by the length of the x array, so yValues and tValues must be at
    // least that long.
    for (int i = 0; i < xValues.length; i++) {
      plot.addPoint(xValues[i], yValues[i],
                    tc == null ? 0.0 : tValues[i]);
      if (ScatterPlot.loopGuard != 0)
        break;
    }
    
    // The x range is read after the points are added, so each series is sampled over the axis the
    // points produced.
    Range2 range = plot.getXAxis();
    
    for (int i = 0; i < list.size(); i++) {
      Value elt = list.get(i);
      
      // each curve is sampled at n evenly spaced points along the x axis
      final int n = 1000;
      double[] xArray = new double[n];
      double[] yArray = new double[n];
      double min = range.getLowerValue();
      // The step divides the effective width into n parts, starting at the lower value. For
      // example, a lower value of 0 and an effective width of 10 give a step of 0.01, with the
      // last sample at x = 9.99.
      double step = range.getEffectiveWidth() / n;
      for (int j = 0; j < n; j++) {
        xArray[j] = min + j * step;
        Value yValue;
        switch (elt.type()) {
          // A function-typed element is run through runOperator. If loopGuard is set afterwards,
          // the same point is computed again through callFunction.
          case function:
          yValue = interp.runOperator
            ((NodeFactory)elt,
              new Value[] {Quantity2.of(xArray[j], xc.getUnit())},
             null);
          if (ScatterPlot.loopGuard != 0)
            yValue = interp.callFunction
              (elt,
               new Value[] {Quantity2.of(xArray[j], xc.getUnit())});
          break;
          
          default:
          // Other element types are called directly with x as a quantity in the x curve's unit.
          yValue = interp.callFunction
            (elt,
             new Value[] {Quantity2.of(xArray[j], xc.getUnit())});
        }
        // The result must cast to a quantity, and it is converted to a plain number in the y
        // curve's unit.
        yArray[j] = Quantity2.cast(yValue).valueIn(yc.getUnit());
        if (ScatterPlot.loopGuard != 0) break;
      }
      
      // Each series is named by its element's property value.
      plot.addSeries(elt.props().value, xArray, yArray);
      if (ScatterPlot.loopGuard != 0)
        break;
    }
    
    // The component comes from attaching the plot with a null argument.
    component = plot.attach(null);
  }
  
  public void setTitle(String title) {
    plot.setTitle(title);
  }
  
  public void show() {
    // invokeLater queues the dialog on the Swing event thread, so show returns at once and may be
    // called from any thread.
    SwingUtilities.invokeLater
      (new ComponentDialog
        (component));
  }
  
  private static char[] chars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x0043;
    return chars;
  }
  
  private static String decode(char[] chars) {
    char key;
    int len = chars.length;
    // The characters are XORed with a five-key cycle selected by index mod 5.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x0048;
          break;
        case 1:
        key = 0x0053;
          break;
        case 2:
        key = 0x0060;
          break;
        case 3:
        key = 0x0031;
          break;
        default:
        key = 0x0043;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = decode(chars(""));
  }
}
