/*
 * Builds a tabbed set of five charts that plot values, their bounds and an angle along depth for
 * each component of a depth model. The constructor creates empty per-component series in five
 * collections and binds each collection to a chart panel. It then fills the series once through
 * updateSeries(1). Later calls to updateSeries clear and refill the same series objects, so the
 * charts show new values without being rebuilt. Series are found again by key (the component name,
 * plus a label suffix for the band series), so the names used at construction must match the model
 * that updateSeries reads.
 */
package com.valrinix.earth.medium.lithofluid;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.NonSI;

class ChartTabs {
    private final JTabbedPane tabs;
    /**
     * For each component this holds three series: the first endpoint value, and that value minus
     * and plus its first limit.
     */
    private final XYSeriesCollection primaryData;
    /**
     * One series per component holding the second limit alone.
     */
    private final XYSeriesCollection secondaryData;
    /**
     * Second-endpoint counterpart of primaryData: the value, the value minus the second limit and
     * the value plus the second limit.
     */
    private final XYSeriesCollection boundsData;
    /**
     * One series per component holding the first limit alone.
     */
    private final XYSeriesCollection tertiaryData;
    /**
     * One series per component holding the angle in degrees.
     */
    private final XYSeriesCollection angleData;
    private final DepthModel model;
    private final CrossplotType context;
    /**
     * Five strings built once at class load. Indexes 0 and 3 are the suffixes for the lower and
     * upper band series, and 1, 2 and 4 are chart titles.
     */
    private static String labels[] = { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")) };

    ChartTabs(final CrossplotType context, final DepthModel innermodel) {
        primaryData = new XYSeriesCollection();
        secondaryData = new XYSeriesCollection();
        boundsData = new XYSeriesCollection();
        tertiaryData = new XYSeriesCollection();
        angleData = new XYSeriesCollection();
        this.context = context;
        model = innermodel;
        // Every series starts empty here, and only its key matters for now, because updateSeries
        // finds each series again by name. Keys within one collection must differ for that lookup
        // to reach the right series.
        for (final Iterator ci = innermodel.getComponents().iterator(); ci.hasNext(); ) {
            final LithoFluid component = (LithoFluid) ci.next();
            final XYSeries input = new XYSeries(component.getName());
            final XYSeries inputLower = new XYSeries(component.getName() + labels[0]);
            final XYSeries inputUpper = new XYSeries(component.getName() + labels[3]);
            final XYSeries filtered = new XYSeries(component.getName());
            final XYSeries filteredLower = new XYSeries(component.getName() + labels[0]);
            final XYSeries filteredUpper = new XYSeries(component.getName() + labels[3]);
            final XYSeries filteredBounds = new XYSeries(component.getName());
            final XYSeries inputBounds = new XYSeries(component.getName());
            final XYSeries angles = new XYSeries(component.getName());
            primaryData.addSeries(input);
            primaryData.addSeries(inputLower);
            primaryData.addSeries(inputUpper);
            boundsData.addSeries(filtered);
            boundsData.addSeries(filteredLower);
            boundsData.addSeries(filteredUpper);
            secondaryData.addSeries(filteredBounds);
            tertiaryData.addSeries(inputBounds);
            angleData.addSeries(angles);
        }
        // Each chart holds a live collection, so filling the series afterwards still changes what
        // the chart shows.
        final ChartPanel inputChart = MediumChartFactory.chartFor(labels[2], context.getFirstType(), primaryData);
        final ChartPanel processedChart = MediumChartFactory.chartFor(labels[2], context.getSecondType(),
                boundsData);
        final ChartPanel depthChart = MediumChartFactory.chartFor(labels[1], context.getSecondType(), secondaryData);
        final ChartPanel depthModelChart = MediumChartFactory.chartFor(labels[1], context.getFirstType(), tertiaryData);
        final ChartPanel angleChart = MediumChartFactory.chartFor(labels[4], null, angleData);
        MediumChartFactory.styleSeries(processedChart);
        MediumChartFactory.styleSeries(inputChart);
        // Fills the series from the stored model as given, because an index of 1 skips the
        // resampled copy.
        updateSeries(1);
        tabs = new JTabbedPane();
        final JComponent charts[] = { inputChart, processedChart, depthChart, depthModelChart, angleChart };
        for (final JComponent element : charts) {
            // Each tab takes its title from the panel's tool tip text, in the order of the charts
            // array.
            tabs.addTab(element.getToolTipText(), element);
        }
    }

    /**
     * Clears and refills every series. An index above 1 works on a copy of the model with that
     * sample count, so the stored model is left unchanged; an index of 1 or less uses the stored
     * model directly. The copy's components must carry the same names as at construction, because
     * each series is fetched from its collection by name.
     */
    void updateSeries(final int index) {
        DepthModel innerModel = model;
        if (index > 1) {
            innerModel = new DepthModel(model);
            innerModel.setSampleCount(index);
        }
        for (final Iterator ci = innerModel.getComponents().iterator(); ci.hasNext(); ) {
            final LithoFluid component = (LithoFluid) ci.next();
            final XYSeries input = primaryData.getSeries(component.getName());
            final XYSeries inputLower = primaryData.getSeries(component.getName() + labels[0]);
            final XYSeries inputUpper = primaryData.getSeries(component.getName() + labels[3]);
            final XYSeries filtered = boundsData.getSeries(component.getName());
            final XYSeries filteredLower = boundsData.getSeries(component.getName() + labels[0]);
            final XYSeries filteredUpper = boundsData.getSeries(component.getName() + labels[3]);
            final XYSeries filteredBounds = secondaryData.getSeries(component.getName());
            final XYSeries inputBounds = tertiaryData.getSeries(component.getName());
            final XYSeries angles = angleData.getSeries(component.getName());
            input.clear();
            inputLower.clear();
            inputUpper.clear();
            filtered.clear();
            filteredLower.clear();
            filteredUpper.clear();
            inputBounds.clear();
            filteredBounds.clear();
            angles.clear();
            // For each depth value, index 0 of the endpoint and limit arrays feeds primaryData and
            // tertiaryData, and index 1 feeds boundsData and secondaryData. Example: endpoints
            // {2.0, 2.4} with limits {0.3, 0.1} give input 2.0 with a band from 1.7 to 2.3, and
            // filtered 2.4 with a band from 2.3 to 2.5.
            for (final Iterator ti = component.getValues(context).iterator(); ti.hasNext(); ) {
                final Length t = (Length) ti.next();
                // The x value is the raw amount of the depth, in whatever unit the Length carries.
                final double td = t.getAmount();
                final double inputValues[] = component.getEndpoints(context, t);
                final double inputBoundValues[] = component.getLimits(context, t);
                final Angle angle = component.getAngle(context, t);
                input.add(td, inputValues[0]);
                inputBounds.add(td, inputBoundValues[0]);
                inputLower.add(td, inputValues[0] - inputBoundValues[0]);
                inputUpper.add(td, inputValues[0] + inputBoundValues[0]);
                filtered.add(td, inputValues[1]);
                filteredBounds.add(td, inputBoundValues[1]);
                filteredLower.add(td, inputValues[1] - inputBoundValues[1]);
                filteredUpper.add(td, inputValues[1] + inputBoundValues[1]);
                // Angles are converted to degrees before plotting, whatever unit getAngle returns.
                final Angle display = (Angle) angle.to(NonSI.DEGREE_ANGLE);
                angles.add(td, display.getAmount());
            }
        }
    }

    public Component getComponent() {
        return tabs;
    }

    /**
     * Masks the character with a fixed constant only when the input is exactly one character long.
     * Any other input comes back unchanged as a new char array.
     */
    private static char[] toXorChars(final String input) {
        final char chars[] = input.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x55);
        }
        return chars;
    }

    /**
     * Works in place on the passed array, masking each position with one of five constants chosen
     * by its index modulo five. It returns the interned string, so equal labels share one
     * instance.
     */
    private static String fromXorChars(final char input[]) {
        final char output[] = input;
        for (int i = 0; i < output.length; i++) {
            output[i] = (char) (output[i] ^ (int) (i % 5 == 0 ? 0x5f : i % 5 == 1 ? 0x57 : i % 5 == 2 ? 0x22 : i % 5 == 3 ? 0x07 : 0x55));
        }
        return new String(output).intern();
    }
}
