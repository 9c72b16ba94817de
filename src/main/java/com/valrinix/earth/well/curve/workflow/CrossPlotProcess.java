/*
 * A workflow process that takes a log-blocking configuration and shows a cross-plot of its curves.
 * The template in settings drives every step: its columns are resolved into log curves and
 * optional zone parameters, and the curves must share one source curve. Samples inside the depth
 * limits become scatter points, banded by zone when zones apply. Each configured line segment is
 * added as a series named by its slope and intercept. The plot is shown in a dialog and the
 * configuration is passed on unchanged, while getHistory reports the same settings as rows; labels
 * and messages are read by index from the static strings table.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.log.ui.curve.CrossPlotLineSpec;
import com.valrinix.skippy.IndexHolder;
import com.valrinix.skippy.ScatterPlot;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.viz.captaincook.colourbar.ColourBarLibrary;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

public class CrossPlotProcess implements com.valrinix.workflow.Process {

    CrossPlotTemplate settings;
    /**
     * Message and label table read by index in getHistory and buildPlot; each entry is produced
     * once, at class load, by toXorChars followed by xorDecode.
     */
    private static String[] strings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public CrossPlotProcess(CrossPlotTemplate settings) {
        this.settings = settings;
    }



    /**
     * The plot is built before any window exists, so a ValidationException2 from mismatched curves
     * escapes with no dialog created. The dialog has no owner and is not made modal, so setVisible
     * returns at once and the configuration goes on unchanged.
     */
    public LogBlockingConfig process(LogBlockingConfig config) throws ValidationException2 {


        IndexHolder plot = buildPlot(config);
        JDialog dialog = new JDialog();

        dialog.add(plot.attach(null));
        dialog.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        dialog.addWindowListener(new DialogCloser(this, dialog));

        // pack sizes the dialog to the plot component's preferred size before it is shown.
        dialog.pack();
        dialog.setVisible(true);

        return config;
    }

    /**
     * Records the template's settings as label/value rows for the workflow history. Each null
     * column is shown as the placeholder entry strings[18], flags and limits as their text, then
     * one row per series segment with its two end points joined by separators from the table.
     */
    @Override
    public FormattedNode getHistory() {
        int guard = WellCurveWorkflowClass.stopFlag;
        List<String[]> lines = new ArrayList<String[]>();
        lines.add(new String[]{strings[11], settings.getName() + ""});

        lines.add(new String[]{strings[10], (settings.getYColumn() != null ? settings.getYColumn().toString() : strings[18]) + ""});
        lines.add(new String[]{strings[7], (settings.getZColumn() != null ? settings.getZColumn().toString() : strings[18]) + ""});
        lines.add(new String[]{strings[13], settings.isLogX() + ""});
        lines.add(new String[]{strings[8], (settings.getColourColumn() != null ? settings.getColourColumn().toString() : strings[18]) + ""});
        lines.add(new String[]{strings[15], (settings.getXColumn() != null ? settings.getXColumn() : strings[18]) + ""});
        lines.add(new String[]{strings[14], settings.getMaxValue() + ""});
        lines.add(new String[]{strings[9], settings.getMinValue() + ""});

        for (CrossPlotLineSpec segment : (List<CrossPlotLineSpec>) settings.getSeries()) {
            String value = segment.x0 + strings[12] + segment.y0 + strings[17] + segment.x1
                    + strings[12] + segment.y1 + "";
            lines.add(new String[]{strings[19], value});

            if(guard != 0) {
                Memento.guardCount++;
                break;
            }
        }

        return new FormattedNode(strings[16],
                lines.toArray(new String[0][]));
    }

    /**
     * Builds a plot out of log blocking configuration (it takes relevant curves and puts them into the plot). It also attaches
     * linear regression segments and formats the plot
     * @param logBlockingConfig configuration the curves are taken from
     * @return The plot
     * @throws ValidationException2 Thrown, if the curves do not share the same source curve
     */
    private IndexHolder buildPlot(LogBlockingConfig logBlockingConfig) throws ValidationException2 {
        int guard = WellCurveWorkflowClass.stopFlag;
        // The plot's x and y curves come from the template's Y and Z columns and the colour curve
        // from its colour column; each is resolved against the configuration through accept.
        Locatable xLocatable = settings.getYColumn();
        Locatable yLocatable = settings.getZColumn();
        Locatable colourLocatable = settings.getColourColumn();
        ZoneParameters zoneParameters = null;

        // Zone parameters are resolved from the X column only when isLogY is set; otherwise no
        // zone banding is applied.
        if(settings.isLogY()){
            Locatable zoneLocatable = settings.getXColumn();
            if(zoneLocatable != null)
                zoneParameters = (ZoneParameters) zoneLocatable.accept(logBlockingConfig);
        }


        LogCurve xCurve = null, yCurve = null, colourCurve = null;
        if (xLocatable != null){
            xCurve = (LogCurve) xLocatable.accept(logBlockingConfig);
        }
        if (yLocatable != null){
            yCurve = (LogCurve) yLocatable.accept(logBlockingConfig);
        }
        if (colourLocatable != null){
            colourCurve = (LogCurve) colourLocatable.accept(logBlockingConfig);
        }

        // The match stays false when no x curve was resolved, so a template without a Y column
        // raises strings[4] instead of producing an empty plot.
        boolean sourceMatch = false;
        if (xCurve != null){
            sourceMatch = xCurve.getSourceCurve().equals(yCurve.getSourceCurve());
        }

        if (!sourceMatch){
            throw new ValidationException2(strings[4]);
        }

        boolean colourMethod = colourLocatable != null;
        // With a colour column, the colour curve must share the x curve's source too, so that all
        // three curves can be read at the same sample index.
        if (colourMethod && !xCurve.getSourceCurve().equals(colourCurve.getSourceCurve())){
            throw new ValidationException2(strings[1]);
        }


        // Unset (zero or NaN) limits mean no limit
        double status = settings.getMinValue();
        // getMinValue is the lower depth bound and getMaxValue the upper one, whatever the local
        // names say; for example min 0 and max 2500 keep every depth from minus infinity up to
        // 2500.
        double minDepthInSample = settings.getMaxValue();
        if (status == 0 || Double.isNaN(status))
            status = Double.NEGATIVE_INFINITY;
        if (minDepthInSample == 0 || Double.isNaN(minDepthInSample))
            minDepthInSample = Double.POSITIVE_INFINITY;

        IndexHolder botha = new ScatterPlot();

        // Adding of the data points
        double value = zoneParameters != null ? zoneParameters.getLength(0) : Double.POSITIVE_INFINITY;
        // value holds the next zone boundary and counter the current zone; with no zone parameters
        // the boundary is positive infinity, so the index never changes.
        int counter = 0;
        for (int i = 0; i < xCurve.getSize(); i++) {
            double represent = xCurve.getDepth(i);
            // Written with negations so that a NaN depth passes both tests and its point is kept;
            // a depth equal to either limit is kept as well.
            if (!(represent < status) && (!(represent > minDepthInSample) || guard != 0)) {

                // A sample can move at most one zone forward. Example with boundaries 100 and 200:
                // depth 50 stays in the first band, 150 sets counter 1 and index 2 with boundary
                // 200, and 250 sets counter 2 and index 3. When getLength throws past the last
                // zone, the boundary becomes infinity and no further switch happens.
                if (zoneParameters != null && represent > value) {
                    try {
                        value = zoneParameters.getLength(++counter);
                    } catch (ArrayIndexOutOfBoundsException e){
                        value = Double.POSITIVE_INFINITY;
                    }
                    botha.setIndex(counter + 1);
                }

                // All three curves are read at the x curve's sample i, which relies on the
                // shared-source checks above; without a colour curve the third value is 0.0.
                botha.addPoint(xCurve.getValue(i), yCurve.getValue(i), colourMethod ? colourCurve.getValue(i) : 0.0);
            }
            if(guard == 0)
                continue;
            break;
        }

        // Set formatting properties of the plot
        String title = xCurve.getMnemonic() + strings[6] + yCurve.getMnemonic().toString() +
                (colourMethod ? strings[6] + colourCurve.getMnemonic().getName() : "");
        // Each axis label is the mnemonic, the separator strings[2], then the unit; the colour
        // label stays empty when there is no colour curve.
        String lblX = xCurve.getMnemonic() + strings[2] + xCurve.getUnit().toString() + "";
        String lblY = yCurve.getMnemonic() + strings[2] + yCurve.getUnit().toString() + "";
        String lblZ = colourMethod ? colourCurve.getMnemonic() + strings[2] + colourCurve.getUnit().toString() + "" : "";

        botha.setTitle(title);
        botha.addRow(lblX, lblY, lblZ);

        // The colour bar panel is added only when the points carry colour values.
        if (colourMethod) {
            botha.addPanel(new ColourGradient(ColourBarLibrary.warmBar));
        }

        /*
         * Adding segments: each segment becomes a series, clipped to the plot axes when it is enabled.
         */
        for (CrossPlotLineSpec segment : (List<CrossPlotLineSpec>) settings.getSeries()) {
            double[] x = new double[2];
            double[] y = new double[2];
            x[0] = segment.x0;
            y[0] = segment.y0;
            x[1] = segment.x1;
            y[1] = segment.y1;

            // Extended segments are clipped against the axes as they stand after all points were
            // added; the end arrays are changed in place before the slope is computed.
            if (segment.extend) {
                clipSegment(x, y, botha.getXAxis(), botha.getYAxis());
            }

            // Clipping slides ends along the same line, so slope and intercept match the unclipped
            // segment's line apart from floating-point error; equal x ends give an infinite or NaN
            // slope.
            double slope = (y[1] - y[0]) / (x[1] - x[0]);
            double yIntercept = y[0] - slope * x[0];


            double slopeDouble = MathUtil.round(slope, 0.0001);
            // Only the intercept's magnitude is formatted, so its sign is not part of
            // yInterceptString.
            double yInterceptD = MathUtil.round(Math.abs(yIntercept), 0.0001);
            String slopeString = new Double(slopeDouble).toString();
            String yInterceptString = new Double(yInterceptD).toString();
            // Cuts the text rather than rounding it, keeping two digits after the point: for
            // example "1.2345" becomes "1.23".
            slopeString = slopeString.substring(0, slopeString.indexOf('.') + 3);
            yInterceptString = yInterceptString.substring(0, yInterceptString.indexOf('.') + 3);// Keeping two digits after '.' in yInterceptString


            // The series name wraps the slope and intercept text in table entries, and the series
            // is drawn through the two possibly clipped end points.
            botha.addSeries(strings[0] + slopeString + strings[3] + (yIntercept>0 ? "" : "") + " " + yInterceptString + strings[5], x, y);

            if(guard  != 0)
                break;
        }

        return botha;
    }


    /**
     *
     * @param x segment's 'x' values for each end
     * @param y segment's 'y' values for each end
     * @param xAxis dataholder's x axis
     * @param yAxis dataholder's y axis
     */
    private void clipSegment(double[] x, double[] y, Range2 xAxis, Range2 yAxis){
        // The slope is taken once from the original ends and used for all four moves, so each end
        // slides along the same line.
        double slope = (y[1] - y[0]) / (x[1] - x[0]);
        // The tiny delta places each end just inside the axis range instead of exactly on its
        // bound.
        final double RANGE_DELTA = 0.000000001;

// cut-with-x
        double xDifference = xAxis.getLowerValue() - x[0] + RANGE_DELTA;
        // Both x ends are always moved, not only when they lie outside, so a segment shorter than
        // the axis is stretched to its full width. Example: x = [0, 10], y = [0, 10] on an x axis
        // of [2, 8] gives ends near (2, 2) and (8, 8).
        x[0] += xDifference;
        y[0] += xDifference*slope;

        xDifference = x[1] - xAxis.getUpperValue() + RANGE_DELTA;
        x[1] -= xDifference;
        y[1] -= xDifference*slope;

// cut-with-y
        double yDifference = yAxis.getLowerValue() - y[0] + RANGE_DELTA;
        // The y moves happen only when an end lies beyond the y range. Continuing the example with
        // a y axis of [3, 7], the first end rises to about (3, 3) and the second comes down to
        // about (7, 7).
        if(yDifference > 0) {
            y[0] += yDifference;
            x[0] += yDifference / slope;
        }

        yDifference = y[1] - yAxis.getUpperValue() + RANGE_DELTA;
        if(yDifference > 0) {
            y[1] -= yDifference;
            x[1] -= yDifference / slope;
        }


    }

    @Override
    public Object process(Object o) throws ValidationException2 {
        // Casts the untyped workflow input, so anything other than a LogBlockingConfig fails with
        // ClassCastException.
        return process((LogBlockingConfig)o);
    }



    /**
     * Only a one-character string has its character XORed with '#' before decoding; longer strings
     * pass their characters through unchanged.
     */
    private static char[] toXorChars(String target) {
        char[] chars = target.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '#';
        }
        return chars;
    }

    private static String xorDecode(char[] content) {
        char[] output = content;
        // Each character is XORed in place with a key that repeats every five positions, and the
        // resulting string is interned.
        for (int x = 0, len = content.length; x < len; ++x) {
            output[x] ^= (char) (switch (x % 5) {
                case 0: {
                    yield 26;
                }
                case 1: {
                    yield 28;
                }
                case 2: {
                    yield '{';
                }
                case 3: {
                    yield 'y';
                }
                default: {
                    yield '#';
                }
            });
        }
        return new String(output).intern();
    }

}
