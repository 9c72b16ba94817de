package com.valrinix.skippy;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.measure.unit.Unit;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Utility class for building chart objects.
 */
public class ChartBuilder {

    private ChartPanel chartPanel;
    private JFreeChart chart;

    /**
     * Instantiates a ChartBuilder
     *
     * @param curves List of curves.
     * @param legend <b>true</b> if the chart should display a legend.
     * @param showShapes <b>true</b> if the charting component should display shapes.
     * @param showLines <b>true</b> if the charting component should display lines.
     * @param ranges map of standard units to ranges.
     */
    public ChartBuilder(List curves, boolean legend, boolean showShapes, boolean showLines,
		Map ranges) {

	boolean b = ScatterPlot.loopGuard != 0;
	// Check for incompatible domains.

	Unit domain = ((Curve) curves.get(0)).getDomain().getUnit();

	for (int i=1; curves.size()>i; i++) {
	    Unit test = ((Curve) curves.get(i)).getDomain().getUnit();

	    if (!test.isCompatible(domain)) {
	    	throw new ProcessingException(strings);
	    }
	    if (b) break;
	}

	//  Collect curves with like units.

	List units = new ArrayList();
	/* unit-harmonized series. */

	Map series = new HashMap();
    
	for (int i=0; curves.size()>i; i++) {               // Iterate over each curve in the list.

	    Curve curve = (Curve) curves.get(i);            // Pick up the ith source curve.
	    Unit axisUnit = curve.getUnit();                // Get its range unit.
	    Unit key = axisUnit.getStandardUnit();

	    AxisSeries serie = (AxisSeries) series.get(key);   // Look up its series by standard unit.

	    if (serie == null) {                            // First with this standard unit?

		serie = new AxisSeries(this, axisUnit);	    // Yes:  make a new axis series.

		series.put(key, serie);		  // Record the new series
	
		if (ranges.containsKey(key)) serie.setRange((UnitQuantity) ranges.get(key));

		units.add(key);                             // and add the unit to the list.
	    }

	    double[] xseries = curve.getDomain().toDoubles(domain);        // Domain values in the common domain unit.
	    double[] yseries = curve.toDoubles(serie.unit); 

	    serie.addSeries(curve.props().value, xseries,
		yseries);
    	    if (b) break;
	}

        // Configure the chart.
    
    	chart = ChartFactory.createXYLineChart(
	    null,  // Title: left for caller to specify.
	    null,  // Domain axis label: set on the domain axis below.
	    null,  // Range axis label:  set by the range axes below.
	    null,  // Dataset to be inserted later.
	    PlotOrientation.HORIZONTAL, legend, false, false);

    	XYPlot plot = chart.getXYPlot();

    	NumberAxis domainAxis = new NumberAxis(domain.toString());
    	domainAxis.setInverted(true);
    	domainAxis.setAutoRangeIncludesZero(false);

    	plot.setDomainAxis(domainAxis);
    
    	//---------------------------------------
    
    	int serieNum = 0;  // Series index within unit loop.
    	ColorSource colorSource = new HsbPalette2();
    
    	for (Iterator it = units.iterator(); it.hasNext();) {

	    Unit second = (Unit) it.next();
	
	    // Set up a new appearance for the current unit.
	
	    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(showLines, showShapes);
	    AxisSeries s = (AxisSeries) series.get(second);

	    renderer.setSeriesPaint(serieNum, colorSource.nextColor());
	
	    plot.setRenderer(serieNum, renderer);
	    plot.setDataset(serieNum, s.series);
	    plot.setRangeAxis(serieNum, s.createAxis());
	    plot.mapDatasetToRangeAxis(serieNum, serieNum);

	    serieNum++;
	    if (b) break;
	}
    
    	chartPanel = new ChartPanel(chart);

	if (Memento.flowGuard != 0) ScatterPlot.loopGuard++;
    }

    /**
     * Specifies a title for the composite chart.
     */
    public void setTitle(String title) {
	chart.setTitle(title);
    }
    
    /**
     * Displays the composite chart in a dialog box.
     */
    public void show() {
	SwingUtilities.invokeLater(new PanelDialogRunner(chartPanel));  // Run the dialog box.
    }

    // Decoding of the masked string constant.

    private static char[] xorChars(String input) {
	char retval[] = input.toCharArray();

	if (retval.length== 1) {
	    retval[0] ^= 112;
	}

	return retval;
    }

    private static String decode(char[] input) {
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= '"';  break;
	     case 1:  input[i] ^= 'Z';  break;
	     case 2:  input[i] ^= '\\'; break;
	     case 3:  input[i] ^= 8;    break;
	         default:  input[i] ^= 'p';
	    }
	}

	return new String(input).intern();
    }
    
    private static String strings = decode(xorChars(
	""));
}
