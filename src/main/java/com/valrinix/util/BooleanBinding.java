/*
 * Static helpers for JUnit 3 tests. Assertion methods compare arrays, matrices, tables, maps,
 * lists, quantities and files element by element. Other helpers open JFreeChart or image dialogs,
 * read boolean system properties, trim stack traces, register concrete TestCase classes and poll
 * for files. Message fragments, property names and regex and date patterns come from the strings
 * table, filled at class load by passing each literal through toCharBuffer and decodeString; the
 * directory File constants are built the same way in the static block. Most loops copy the shared
 * flag breakEarly into a local at entry, and when it is true they stop after the first element
 * they reach.
 */
package com.valrinix.util;

import cern.colt.Arrays;

import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.NamedUnit;
import com.valrinix.util.math.DoubleVector;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.time.DateUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jscience.physics.quantities.Quantity;

public class BooleanBinding extends Assert {

    /**
     * Set once in the static block from decoded literals; constructing a File only records a path,
     * so none of these locations has to exist when the class loads.
     */
    public static final File baseDir;
    public static final File dataDir;
    public static final File cacheDir;
    public static final File outputDir;
    public static final File referenceDir;
    public static final File expectedDir;
    public static final File imageDir;
    public static final File logDir;
    public static final File tempDir;
    public static final File configFile;
    public static final File resourceDir;

    /**
     * Shared mutable switch that most helpers copy into a local breakNow on entry, so changing it
     * during a call does not affect that call; when true, loops end after the first element they
     * reach, e.g. assertIntArrayEquals then compares only index 0 after the length check.
     */
    public static boolean breakEarly;

    /**
     * Indexed table used throughout for messages, property names and patterns; each entry is
     * decoded once during class initialization, and this initializer runs before the static block
     * because it appears first in the source.
     */
    private static String[] strings = {
            decodeString(toCharBuffer("")), //0
            decodeString(toCharBuffer("")), //1
            decodeString(toCharBuffer("")), //2
            decodeString(toCharBuffer("")), //3
            decodeString(toCharBuffer("")), //4
            decodeString(toCharBuffer("")), //5
            decodeString(toCharBuffer("")), //6
            decodeString(toCharBuffer("")), //7
            decodeString(toCharBuffer("")), //8
            decodeString(toCharBuffer("")), //9
            decodeString(toCharBuffer("")), //10
            decodeString(toCharBuffer("")), //11
            decodeString(toCharBuffer("")), //12
            decodeString(toCharBuffer("")), //13
            decodeString(toCharBuffer("")), //14
            decodeString(toCharBuffer("")), //15
            decodeString(toCharBuffer("")), //16
            decodeString(toCharBuffer("")), //17
            decodeString(toCharBuffer("")), //18
            decodeString(toCharBuffer("")), //19
            decodeString(toCharBuffer("")), //20
            decodeString(toCharBuffer("")), //21
            decodeString(toCharBuffer("")), //22
            decodeString(toCharBuffer("")), //23
            decodeString(toCharBuffer("")), //24
            decodeString(toCharBuffer("")), //25
            decodeString(toCharBuffer("")), //26
            decodeString(toCharBuffer("")), //27
            decodeString(toCharBuffer("")), //28
            decodeString(toCharBuffer("")), //29
            decodeString(toCharBuffer("")), //30
            decodeString(toCharBuffer("")), //31
            decodeString(toCharBuffer("")), //32
            decodeString(toCharBuffer("")), //33
            decodeString(toCharBuffer("")), //34
            decodeString(toCharBuffer("")), //35
            decodeString(toCharBuffer("")), //36
            decodeString(toCharBuffer("")), //37
            decodeString(toCharBuffer("")), //38
            decodeString(toCharBuffer("")), //39
            decodeString(toCharBuffer("")), //40
            decodeString(toCharBuffer("")), //41
            decodeString(toCharBuffer("")), //42
            decodeString(toCharBuffer("")), //43
            decodeString(toCharBuffer("")), //44
            decodeString(toCharBuffer("")), //45
            decodeString(toCharBuffer("")), //46
            decodeString(toCharBuffer("")), //47
            decodeString(toCharBuffer("")), //48
            decodeString(toCharBuffer("")), //49
            decodeString(toCharBuffer("")), //50
            decodeString(toCharBuffer("")), //51
            decodeString(toCharBuffer("")), //52
            decodeString(toCharBuffer("")), //53
            decodeString(toCharBuffer("")), //54
            decodeString(toCharBuffer("")), //55
            decodeString(toCharBuffer("")), //56
            decodeString(toCharBuffer("")), //57
            decodeString(toCharBuffer("")), //58
            decodeString(toCharBuffer("")), //59
            decodeString(toCharBuffer("")), //60
            decodeString(toCharBuffer("")), //61
            decodeString(toCharBuffer("")), //62
            decodeString(toCharBuffer("")), //63
            decodeString(toCharBuffer("")), //64
            decodeString(toCharBuffer(""))  //65
    };

    static {

        // Each path is decoded the same way as the strings entries; the fields are final, so each
        // must be assigned here exactly once.
        baseDir = new File(decodeString(toCharBuffer("")));
        dataDir = new File(decodeString(toCharBuffer("")));
        cacheDir = new File(decodeString(toCharBuffer("")));
        outputDir = new File(decodeString(toCharBuffer("")));
        referenceDir = new File(decodeString(toCharBuffer("")));
        expectedDir = new File(decodeString(toCharBuffer("")));
        imageDir = new File(decodeString(toCharBuffer("")));
        logDir = new File(decodeString(toCharBuffer("")));
        tempDir = new File(decodeString(toCharBuffer("")));
        configFile = new File(decodeString(toCharBuffer("")));
        resourceDir = new File(decodeString(toCharBuffer("")));
    }

    /**
     * Boolean.getBoolean is true only when the named system property exists and equals "true"
     * ignoring case, so an absent property leaves charting enabled.
     */
    public static boolean isChartingDisabled() {
        return Boolean.getBoolean(strings[38]);
    }

    public static boolean isDebugMode() {
        // When the property is set, the notice is printed to both stdout and stderr, so it appears
        // in either captured stream.
        boolean retval = Boolean.getBoolean(strings[58]);
        if (retval) {
            String msg = strings[57];
            System.out.println(msg);
            System.err.println(msg);
        }
        return retval;
    }

    public static void assertFloatMatrixEquals(float[][] o, float[][] pred) {
        // Delegates with a zero tolerance, so each non-NaN pair must be exactly equal.
        assertFloatMatrixWithin(o, pred, 0.0);
    }

    public static void assertFloatMatrixWithin(float[][] o, float[][] pred, double delta) {
        // The shape comes from o: extra rows or columns in pred go unchecked, while a shorter pred
        // row throws ArrayIndexOutOfBoundsException rather than an assertion failure.
        boolean breakNow = breakEarly;

        for (int i = 0; i < o.length; i++) {
            for (int j = 0; j < o[i].length; j++) {
                // A NaN in o requires a NaN in pred, and the tolerance check for that cell is then
                // skipped.
                if (Float.isNaN(o[i][j])) {
                    assertTrue(Float.isNaN(pred[i][j]));
                    if (!breakNow) continue;
                }
                // The message joins the two indices with no separator, so cell (1,12) and cell
                // (11,2) both read "112".
                assertEquals("" + i + j + strings[28], o[i][j], pred[i][j],
                        delta);

                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    /**
     * Same walk as assertFloatMatrixWithin on doubles: o fixes the shape, a NaN in o must pair
     * with a NaN in pred, and other cells must lie within delta.
     */
    public static void assertDoubleMatrixWithin(double[][] o, double[][] pred, double delta) {
        boolean breakNow = breakEarly;

        for (int i = 0; i < o.length; i++) {
            for (int j = 0; j < o[i].length; j++) {
                if (Double.isNaN(o[i][j])) {
                    assertTrue(Double.isNaN(pred[i][j]));
                    if (!breakNow) continue;
                }
                assertEquals("" + i + j + strings[28], o[i][j],
                        pred[i][j], delta);

                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static void assertByteMatrixEquals(byte[][] expected, byte[][] actual) {
        boolean breakNow = breakEarly;
        // Unlike the float and double matrix checks, the row count and each row length are
        // asserted before any cell, so a shape mismatch fails with a message instead of an index
        // exception.
        assertEquals(strings[33], expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(strings[34] + i + strings[32], expected[i].length, actual[i].length);
            for (int j = 0; j < expected[i].length; j++) {
                // Both values are placed in the message, so a failure shows the mismatching bytes
                // as well as the indices.
                assertEquals("" + i + j + strings[28] + expected[i][j] + strings[35] +
                        actual[i][j], expected[i][j], actual[i][j]);

                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static void assertIntMatrixEquals(int[][] matrx, int[][] pred) {
        boolean breakNow = breakEarly;
        assertEquals(strings[33], matrx.length, pred.length);

        for (int i = 0; i < matrx.length; i++) {
            assertEquals(strings[34] + i + strings[32], matrx[i].length, pred[i].length);

            for (int j = 0; j < matrx[i].length; j++) {
                assertEquals("" + i + j + strings[28] + matrx[i][j] + strings[35] +
                        pred[i][j], matrx[i][j], pred[i][j]);
                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static void assertFloatMatrixAscending(float[][] matrx) {

		boolean breakNow = breakEarly;

		// Starting below every finite value lets the first cell pass unless it is negative
		// infinity or NaN. Each later cell must be strictly greater than the one before in
		// row-major order, so [[1,2],[2,3]] fails at cell (1,0) because 2 is not greater than 2.
		float last = Float.NEGATIVE_INFINITY;

		for (int i = 0; i < matrx.length; i++) {
			for (int j = 0; j < matrx[i].length; j++) {
				assertTrue(strings[26] + i + "" + j + strings[29] + last, matrx[i][j] > last);
				last = matrx[i][j];

				if (breakNow) break;
			}
			if (breakNow) return;
		}
	}

    public static void assertByteMatrixNear(byte[][] matrx, float val) {
		boolean breakNow = breakEarly;
		for (int i = 0; i < matrx.length; i++) {
			for (int j = 0; j < matrx[i].length; j++) {
				// Each byte is widened and compared with val within 0.00001, so a cell can pass
				// only when val is a whole number in the byte range; val 3.5, for example, fails
				// against every byte.
				assertEquals(strings[26] + i + "" + j + strings[27] + val, matrx[i][j], val,
						0.00001);
				if (breakNow) break;
			}
			if (breakNow) return;
		}
	}

    public static void assertDataSetEquals(DoubleTable expected, DoubleTable actual) {

		boolean breakNow = breakEarly;

		// Metadata is compared first, in this order: title, variable count, the variable lists,
		// then row count. Cells are read only after all four match.
		assertEquals(expected.getTitle(), actual.getTitle());
		assertEquals(expected.variableCount(), actual.variableCount());
		assertEquals(expected.getVariables(), actual.getVariables());
		assertEquals(expected.rowCount(), actual.rowCount());

		for (int i = 0; i < expected.rowCount(); i++) {
			for (NamedUnit var : (List<NamedUnit>) expected.getVariables()) {
				// Each cell is fetched by asking valuesAt for a single variable, so both returned
				// arrays must have length one.
				double[] expectedRow = expected.valuesAt(i, new NamedUnit[]{var});
				double[] predictedRow = actual.valuesAt(i, new NamedUnit[]{var});

				assertEquals(expectedRow.length, 1);
				assertEquals(predictedRow.length, 1);
				// With no delta argument both values are boxed and compared with Double.equals, so
				// NaN matches NaN but 0.0 does not match -0.0.
				assertEquals(expectedRow[0], predictedRow[0]);

				if (breakNow) break;
			}

			if (breakNow) return;
		}
	}

    public static void assertFloatArrayWithin(float[] expected, float[] actual,
                                              float delta) {
        boolean breakNow = breakEarly;
        // ObjectUtils.equals is true for the same array or two nulls, which ends the check; arrays
        // with equal contents still go through the loop, and a null on only one side throws
        // NullPointerException at the length check.
        if (ObjectUtils.equals(expected, actual)) return;
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < actual.length; i++) {

            if (Float.isNaN(expected[i])) {
                assertTrue(Float.isNaN(actual[i]));
                if (!breakNow) continue;
            }
            assertEquals(strings[1] + i,
                    expected[i], actual[i], delta);

            if (breakNow) break;
        }
    }

    /**
     * Same early exit as the float version, then the lengths, then exact equality at each index in
     * order.
     */
    public static void assertIntArrayEquals(int[] x, int[] y) {

        boolean breakNow = breakEarly;

        if (ObjectUtils.equals(x, y)) return;

        assertEquals(strings[0], x.length, y.length);

        for (int i = 0; i < y.length; i++) {
            assertEquals(strings[1] + i, x[i], y[i]);

            if (breakNow) break;
        }
    }

    public static void assertDoubleArrayWithin(double[] expected, double[] actual, double delta) {

        boolean breakNow = breakEarly;

        if (ObjectUtils.equals(expected, actual)) return;

        assertEquals(strings[0], expected.length, actual.length);

        for (int i = 0; i < actual.length; i++) {

            if (Double.isNaN(expected[i])) {
                assertTrue(Double.isNaN(actual[i]));
                if (!breakNow) continue;
            }
            assertEquals(strings[1] + i,
                    expected[i], actual[i], delta);

            if (breakNow) break;
        }
    }

    public static void assertFloatArrayRelative(float[] expected, float[] actual,
                                                float relativeError) {
        boolean breakNow = breakEarly;
        if (ObjectUtils.equals(expected, actual)) return;
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < actual.length; i++) {

            if (Float.isNaN(expected[i])) {
                assertTrue(Float.isNaN(actual[i]));
                if (!breakNow) continue;
            }
            // The tolerance scales with the mean of the pair: expected 100 and actual 102 with
            // relativeError 0.05 give avg 101 and delta 5.05, which passes. Values of opposite
            // sign such as 1 and -1 average to 0, which gives delta 0, so they fail.
            float avg = (expected[i] + actual[i]) / 2f;
            float delta = Math.abs(avg * relativeError);
            assertEquals(strings[1] + i, expected[i], actual[i],
                    delta);

            if (breakNow) break;
        }
    }

    public static void assertDoubleArrayRelative(double[] expected, double[] actual,
                                                 double relativeError) {
        boolean breakNow = breakEarly;
        if (ObjectUtils.equals(expected, actual)) return;
        assertEquals(expected.length, actual.length);

        for (int i = 0; i < actual.length; i++) {

            if (Double.isNaN(expected[i])) {
                assertTrue(Double.isNaN(actual[i]));
                if (!breakNow) continue;
            }
            // Dividing by the float literal 2f still produces a double here, so this matches the
            // float version but in double precision.
            double avg = (expected[i] + actual[i]) / 2f;
            double delta = Math.abs(avg * relativeError);
            assertEquals(strings[1] + i, expected[i], actual[i],
                    delta);

            if (breakNow) break;
        }
    }

    public static void assertArrayEqualsDeep(Object expected, Object actual) {
        boolean breakNow = breakEarly;
        try {
            // Two nulls pass; a null on only one side throws NullPointerException at the class
            // comparison, which the catch below does not intercept.
            if (expected == actual && expected == null) return;

            // Array classes must match exactly, so an Integer[] never equals an Object[] holding
            // the same Integers.
            assertEquals(strings[45], expected.getClass(), actual.getClass());

            assertTrue(strings[44],
                    expected != null && actual != null);
            assertEquals(strings[43],
                    Array.getLength(expected), Array.getLength(actual));

            for (int i = 0; i < Array.getLength(expected); i++) {
                Object expectedX = Array.get(expected, i);
                Object actualX = Array.get(actual, i);
                // Pairs of Quantity elements use the unit-aware approximate check; all other
                // elements, nested arrays included, go through equals, which for arrays means the
                // same reference.
                if (expectedX instanceof Quantity && actualX instanceof Quantity) {
                    assertQuantityApproxEquals((Quantity) expectedX, (Quantity) actualX);
                    if (!breakNow) continue;
                }

                assertEquals(strings[1] + i, expectedX, actualX);

                if (breakNow) break;
            }
        } catch (AssertionFailedError afe) {

            // On failure the message and both arrays are printed, then the original
            // AssertionFailedError is rethrown, so the test still fails with it.
            String message = afe.getMessage();
            System.out.println(message);

            // When the expected array renders to more than 5000 characters, only a short notice is
            // printed and the error is rethrown without dumping either array.
            if (ArrayUtils.toString(expected).length() > 5000) {
                System.out.println(strings[42]);
                if (!breakNow) throw afe;
            }
            System.out.println(strings[46]);

            System.out.println(strings[41] + ArrayUtils.toString(expected));
            System.out.println(strings[47]);

            System.out.println(strings[41] + ArrayUtils.toString(actual));

            throw afe;
        }
    }

    public static void assertQuantityApproxEquals(Quantity expected, Quantity actual) {

        // Two nulls pass and a single null fails before any unit is read.
        if (expected == null && actual == null) {
            return;
        } else if (expected == null || actual == null) {
            fail(strings[31]);
        }

        // Only quantities with compatible units are compared: both NaN counts as equal, otherwise
        // approxEquals decides; incompatible units go straight to the fail below.
        if (expected.getUnit().isCompatible(actual.getUnit())) {
            // check for NaN equality
            if (Double.isNaN(expected.doubleValue()) && Double.isNaN(actual.doubleValue())) {
                return;
            }
            assertTrue(expected + strings[35] + actual,
                    expected.approxEquals(actual));
            if (!breakEarly) return;
        }
        fail(strings[49]);
    }

    public static void assertQuantityAmountEquals(Quantity expected, Quantity actual, double delta) {

        if (expected == null && actual == null) {
            return;
        } else if (expected == null || actual == null) {
            fail(strings[31]);
        }
        // actual is converted into expected's unit before the amounts are compared, so 1 km
        // against 1000 m compares 1 with 1 within delta.
        assertEquals(expected + strings[30] + actual, expected.getAmount(),
                actual.to(expected.getUnit()).getAmount(), delta);
    }

    /**
     * This always passes inverted as false; its boolean chooses lines (true) or scatter shapes
     * (false).
     */
    public static void showChartInverted(boolean line, XYSeries[] series) {
        showChartDialog("", "", "", false, line, series);
    }

    public static void showChart(XYSeries[] series) {

        showChartDialog("", "", "", false, true, series);
    }

    public static void showLabeledChart(String title, String xLabel, String yLabel,
                                        XYSeries[] series) {
        showChartDialog(title, xLabel, yLabel, false, true, series);
    }

    public static void showInvertedChart(String title, String xLabel, String yLabel,
                                         boolean inverted, XYSeries[] series) {
        showChartDialog(title, xLabel, yLabel, inverted, true, series);
    }

    public static void showChartDialog(String title, String xLabel, String yLabel,
                                       boolean inverted, boolean line, XYSeries[] series) {

        boolean breakNow = breakEarly;

        // Checked before any JFreeChart object is built, so with charting disabled no chart or
        // Swing component is created.
        if (isChartingDisabled()) {
            return;
        }

        XYSeriesCollection collection = new XYSeriesCollection();
        // Series are added in array order, which sets their order in the legend.
        for (XYSeries element : series) {
            collection.addSeries(element);
            if (breakNow) break;
        }
        // Lines and shapes are mutually exclusive: a line chart draws no point markers and a
        // scatter plot draws no connecting lines, because the renderer set below replaces the
        // factory's default.
        boolean shapes = !line;

        JFreeChart chart = line ?
                ChartFactory.createXYLineChart(title, xLabel, yLabel, collection,
                        PlotOrientation.VERTICAL,
                        true, true, false)
                : ChartFactory.createScatterPlot(title, xLabel, yLabel, collection,
                PlotOrientation.VERTICAL,
                true, true, false);
        XYPlot plot = chart.getXYPlot();

        plot.setBackgroundPaint(Color.lightGray);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        // Inverting the range axis puts larger y values toward the bottom of the plot.
        plot.getRangeAxis().setInverted(inverted);

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(line, shapes);
        plot.setRenderer(renderer);
        ChartPanel panel1 = new ChartPanel(chart);

        // The dialog is non-modal (third argument false), so setVisible returns at once and the
        // test keeps running while the chart is shown.
        JDialog dialog = new JDialog(GraphicsUtils.getFocusedFrame(), title, false);
        dialog.add(panel1);
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    public static boolean isAlwaysFalse() {
        return false;
    }

    public static boolean isFlagSet() {
        // True only when the property named by strings[40] holds "true" ignoring case; setFlag
        // writes strings[39] into that same property.
        return Boolean.getBoolean(strings[40]);

    }

    public static void assertDoubleMatrixReversed(double[][] x, double[][] y) {
        boolean breakNow = breakEarly;
        // y takes the expected role here: its shape drives the loops, a NaN in y requires a NaN in
        // x, and other cells must match exactly because the delta is 0.
        for (int i = 0; i < y.length; i++) {
            for (int j = 0; j < y[i].length; j++) {
                if (Double.isNaN(y[i][j])) {
                    assertTrue(Double.isNaN(x[i][j]));
                    if (!breakNow) continue;
                }
                assertEquals("" + i + j + strings[28], y[i][j], x[i][j], 0);

                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static void assertDoubleMatrixAscending(double[][] matrx) {

        boolean breakNow = breakEarly;

        // Same strict row-major ordering check as assertFloatMatrixAscending, on doubles.
        double last = Double.NEGATIVE_INFINITY;

        for (int i = 0; i < matrx.length; i++) {
            for (int j = 0; j < matrx[i].length; j++) {
                assertTrue(strings[26] + i + "" + j + strings[29] + last, matrx[i][j] > last);
                last = matrx[i][j];

                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static void assertFileContentEquals(String msg, File expected, File actual) {
        try {
            // FileUtils.contentEquals compares the files byte by byte, and two missing files count
            // as equal.
            if (!FileUtils.contentEquals(expected, actual)) {
                // msg is concatenated into the format pattern, so a '%' inside msg is parsed as a
                // format specifier.
                Assert.fail(String.format(msg + strings[48],
                        expected.getPath(), actual.getPath()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void assertNumbersClose(double d1, double d2, double delta) {
        // Both numbers are formatted with the default locale's number format, which rounds them,
        // so two values that differ beyond the shown digits can look identical in the message.
        assertTrue(strings[6] + NumberFormat.getNumberInstance().format(d1) + strings[5] +
                NumberFormat.getNumberInstance().format(d2), MathUtil.isClose(d1, d2, delta));
    }

    public static void showImageModal(String title, Image img) {
        // Modal dialog: setVisible blocks the calling thread until the window is closed.
        JDialog dialog = new JDialog(GraphicsUtils.getFocusedFrame(), title, true);
        dialog.add(new ImagePanel(img));
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    public static void showImageScaled(String title, Image image) {

        boolean breakNow = breakEarly;

        JDialog dialog = new JDialog(GraphicsUtils.getFocusedFrame(), title, true);
        // Scaling to 400 by 400 ignores the aspect ratio, so non-square images appear stretched.
        ImageIcon icon = new ImageIcon(image.getScaledInstance(400, 400,
                Image.SCALE_SMOOTH));
        dialog.add(new JLabel(icon));
        dialog.setSize(400, 400);
        dialog.setVisible(true);
        if (Memento.counter != 0) breakEarly = !breakNow;
    }

    public static boolean isRunFromDirectory() {

        // A true value for the property named by strings[54] returns false without looking up the
        // class file.
        if (Boolean.getBoolean(strings[54])) {
            return false;
        }
        // The class's own compiled file is looked up as a resource next to the class first, then
        // through the system class loader.
        String clazzFileName = BooleanBinding.class.getSimpleName() + strings[52];
        URL url = BooleanBinding.class.getResource(clazzFileName);
        if (url == null) {
            ClassLoader classProvider = ClassLoader.getSystemClassLoader();
            String resourceName = BooleanBinding.class.getName().replace
                    ("", "");
            url = classProvider.getResource(resourceName + strings[52]);
            if (url == null) {
                String classloader = BooleanBinding.class.getClassLoader().getClass().getName();
                String msg = strings[56] + clazzFileName + "\n" +
                        strings[55] + classloader + "\n";
                // If both lookups fail, the method throws instead of returning, and the message
                // names the class loader's type.
                throw new RuntimeException(msg);
            }
        }
        // The result depends only on the protocol of the URL that was found.
        return strings[53].equals(url.getProtocol());
    }

    public static void setFlag() {
        // Sets the property read by isFlagSet; it affects every later call in this JVM.
        System.setProperty(strings[40], strings[39]);
    }

    public static String getStackTrace(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the whole trace, including any causes, into the in-memory writer.
        t.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static String getTrimmedStackTrace(int numLines, Throwable t)
             {
        boolean breakNow = breakEarly;
        String trace = getStackTrace(t);
        // With default delimiters StringTokenizer splits on spaces, tabs and line breaks, so the
        // units counted below are whitespace-separated tokens, not trace lines.
        StringTokenizer stringTokenizer = new StringTokenizer(trace);
        int lineNumber = 0;
        String eol = "\n";
        String retval = "";
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            // Tokens equal to strings[50] are skipped without being counted.
            if (token.equals(strings[50]) && !breakNow) continue;
            lineNumber++;
            // The first two counted tokens are dropped, and each later one is prefixed with
            // strings[51] and ended with a newline.
            if (lineNumber > 2) {
                retval += strings[51] + token + eol;
            }
            // The loop stops once the count passes numLines, so tokens 3 through numLines+1 are
            // kept: numLines 3 returns two tokens. With breakEarly set, it stops after the first
            // token and returns an empty string.
            if ((lineNumber > numLines) && !breakNow || breakNow) break;
        }
        return retval;
    }

    public static String getCallerTrace(int depth) {
        // The exception is created here, so its trace starts at this method's own frame.
        return getTrimmedStackTrace(depth, new RuntimeException());
    }

    public static void addConcreteTestClasses(Class addlClass,
                                              TestSuite suite, Class parentClass) {

        boolean breakNow = breakEarly;

        // VfsUtils supplies the candidate classes; only non-abstract ones other than addlClass are
        // added, each as a suite of its test methods.
        List<Class> concreteClasses = (List<Class>) VfsUtils.getAssignableClasses(parentClass, TestCase.class);

        for (Class clazz : concreteClasses) {
            if (!Modifier.isAbstract(clazz.getModifiers())
                    && !(clazz.equals(addlClass))) {
                suite.addTestSuite(clazz);
            }
            if (breakNow) break;
        }
    }

    public static void assertMapEquals(Map expectedVars, Map actualVars) {

        boolean breakNow = breakEarly;

        if (expectedVars == null && actualVars == null) {
            return;
        }

        // The preamble starts with both maps' toString output and gains one strings[64] entry per
        // key below, so the failure message covers every key, matching or not.
        String preamble = strings[65] +
                expectedVars + strings[63] + actualVars;
        // A single null map fails; two nulls have already passed above.
        if (expectedVars == null || actualVars == null) {
            fail(strings[61] + preamble);
        }
        // Comparing over the union of keys catches keys present in only one map; an absent key
        // reads as null, so a key mapped to null in one map and missing from the other counts as
        // equal.
        Set keys = new HashSet(expectedVars.keySet());
        keys.addAll(actualVars.keySet());

        String body = null;
        for (Object key : keys) {
            Object expected = expectedVars.get(key);
            Object actual = actualVars.get(key);
            preamble += String.format(strings[64], key, expected, actual);

            if (!ObjectUtils.equals(expected, actual)) {
                // body keeps only the last mismatch found, and the iteration order of a HashSet is
                // unspecified, so which differing key is reported can vary.
                body = String.format(strings[62], key, expected, actual);
            }

            if (breakNow) break;
        }
        if (body != null) {
            fail(preamble + body);
        }
    }

    public static void traceIfFlagged(String msg) {
        if (isFlagSet()) {
        }
    }

    public static void debugIfFlagged(String msg) {
        if (isFlagSet()) {
        }
    }

    public static void traceArgsIfFlagged(String msg, Object[] args) {
        if (isFlagSet()) {
        }
    }

    public static void failWithStackTrace(Throwable throwable) {
        throwable.printStackTrace();
        // The trace is printed to stderr and also becomes the failure message.
        fail(getStackTrace(throwable));
    }

    public static boolean isValidDateString(String dateString, String message) {

        boolean breakNow = breakEarly;

        // The string must match at least one of ten regular expressions before any parsing is
        // attempted.
        boolean isExpectedLength = dateString.matches(strings[12]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[8]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[15]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[9]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[16]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[22]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[18]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[23]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[11]);
        isExpectedLength = isExpectedLength || dateString.matches(strings[17]);
        if (!isExpectedLength) {
            fail(strings[19] + dateString + strings[20]);
        }
        Date mybirthDate;
        try {
            // DateUtils.parseDate tries the six patterns in order and returns the first successful
            // parse; if none fits, the ParseException is wrapped in RuntimeException.
            mybirthDate = DateUtils.parseDate(dateString, new String[]{strings[21],
                    strings[7],
                    strings[13], strings[25], strings[24],
                    strings[10]
            });
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // The long literal makes the last multiplication long: 365*24*60*60 is 31,536,000, and
        // times 1000 gives 31,536,000,000 ms, which would overflow int. The limit is therefore one
        // 365-day year from now.
        Date lastLegitimateDate = new Date(new Date().getTime() + 365 * 24 * 60
                * 60 * 1000l);
        if (mybirthDate.after(lastLegitimateDate)) {
            fail(strings[19] + dateString + strings[14]);
        }
        // A date up to a year ahead still fails with the caller's message if it is already in the
        // past. When no check fails the method returns true; it never returns false.
        if (mybirthDate.before(new Date()))
            fail(message);
        if (breakNow) Memento.counter++;
        return true;
    }

    public static XYSeries toXYSeries(String name, double[][] x) {

        boolean breakNow = breakEarly;

        XYSeries series = new XYSeries(name);
        // x[0] holds the x values and x[1] the matching y values; the point count comes from x[0],
        // so x[1] must be at least as long.
        for (int i = 0; i < x[0].length; i++) {
            series.add(x[0][i], x[1][i]);
            if (breakNow) break;
        }
        return series;
    }

    public static void assertListEquals(String msg, List<?> x, List<?> y) {

        boolean breakNow = breakEarly;

        assertEquals(msg + strings[37],
                x.size(), y.size());

        for (int i = 0; i < y.size(); i++) {
            // Elements compare by their describeObject strings, so arrays compare by content and
            // other objects by toString rather than equals; for example, two distinct int[]{1,2}
            // pass.
            assertEquals(String.format(msg + strings[36], i),
                    describeObject(x.get(i)), describeObject(y.get(i)));
            if (breakNow) break;
        }
    }

    /**
     * Array types are rendered with cern.colt Arrays.toString so their contents appear; null maps
     * to strings[60] instead of throwing.
     */
    private static String describeObject(Object obj) {
        if (obj == null) {
            return strings[60];
        } else if (obj instanceof int[]) {
            return Arrays.toString((int[]) obj);
        } else if (obj instanceof float[]) {
            return Arrays.toString((float[]) obj);
        } else if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        } else if (obj instanceof Object[]) {
            return Arrays.toString((Object[]) obj);
        } else {
            return obj.toString();
        }
    }

    public static void assertIterableEquals(String msg, Iterable<?> x, Iterable<?> y) {

        // Both iterables are drained completely into lists before comparing, so an endless
        // iterator never returns.
        List<?> listA = IteratorUtils.toList(x.iterator());
        List<?> listB = IteratorUtils.toList(y.iterator());

        assertListEquals(msg, listA, listB);
    }

    public static void assertListsEqualAsArrays(List<?> a, List<?> b) {
        // The toArray results go to assertArrayEqualsDeep, which also requires the two array
        // classes to match.
        Object[] arrayA = a.toArray();
        Object[] arrayB = b.toArray();
        assertArrayEqualsDeep(arrayA, arrayB);
    }

    public static void showNamedSeries(String[] seriesNames, double[][] x) {

        boolean breakNow = breakEarly;

        // One series per row of x, named from seriesNames, which needs at least x.length entries;
        // the x coordinates are the indices 0, 1, 2 and so on.
        XYSeries[] series = new XYSeries[x.length];
        for (int i = 0; i < series.length; i++) {
            series[i] = buildSeries(seriesNames[i], null, x[i]);
            if (breakNow) break;
        }
        showChart(series);
    }

    public static void showSeriesWithDefaultNames(double[][] x) {
        showNamedSeries(makeSeriesNames(x), x);
    }

    private static String[] makeSeriesNames(double[][] x) {

        boolean breakNow = breakEarly;

        String[] seriesNames = new String[x.length];
        for (int i = 0; i < seriesNames.length; i++) {
            // Each name is strings[4] followed by the row index.
            seriesNames[i] = strings[4] + i;
            if (breakNow) break;
        }
        return seriesNames;
    }

    private static XYSeries buildSeries(String name,
                                        DoubleVector domain,
                                        double[] seriesInitializer) {

        boolean breakNow = breakEarly;

        XYSeries series = new XYSeries(name);
        for (int i = 0; i < seriesInitializer.length; i++) {

            // With no domain the x coordinate is the index; with one it is element i of domain, so
            // domain needs at least as many entries as the row.
            series.add((domain == null) ? i
                            : domain.get(i),
                    seriesInitializer[i]);

            if (breakNow) break;
        }
        return series;
    }

    public static void showMappedSeries(String[] seriesNames, DoubleVector domain, double[][] x) {

        boolean breakNow = breakEarly;

        XYSeries[] series = new XYSeries[x.length];
        for (int i = 0; i < series.length; i++) {
            series[i] = buildSeries(seriesNames[i], domain, x[i]);

            if (breakNow) break;
        }
        showChart(series);

    }

    public static void assertDoubleRowsEqual(double[][] expected, double[][] vectors) {
        // Uses a fixed tolerance of 1e-9 for every element.
        assertDoubleRowsWithin(expected, vectors, 1e-9);
    }

    public static void assertDoubleRowsWithin(double[][] expected, double[][] vectors, double delta) {

        boolean breakNow = breakEarly;

        // vectors drives the rows: extra rows in expected are ignored, and a shorter expected
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < vectors.length; i++) {
            assertDoubleArrayWithin(expected[i], vectors[i], delta);
            if (breakNow) break;
        }
    }

    public static void assertNoNaN(double[][] matrx) {

        boolean breakNow = breakEarly;

        for (int i = 0; i < matrx.length; i++) {
            double[] row = matrx[i];
            for (int j = 0; j < row.length; j++) {
                if (Double.isNaN(row[j])) {
                    // Thrown directly rather than through fail, with strings[59] formatted using
                    // the row and column of the first NaN found.
                    throw new AssertionFailedError(
                            String.format(strings[59], i, j));
                }
                if (breakNow) break;
            }
            if (breakNow) return;
        }
    }

    public static String getCallerLine() {
        // Depth 3 keeps two tokens of the caller trace, each ending in a newline, and the next
        // step keeps the text after the first newline.
        String caller = getCallerTrace(3);
        int indexOfNewline = caller.indexOf("\n");
        caller = caller.substring(indexOfNewline + 1);
        int indexOfRParen = caller.indexOf("");
        caller = caller.substring(0, indexOfRParen);
        int indexOfLast = caller.lastIndexOf("");
        caller = caller.substring(indexOfLast + 1);
        return caller;
    }

    public static File waitForFile(String filename) {

        boolean breakNow = breakEarly;

        File retval = new File(filename);
        int i = 0;
        // Polls every 500 ms: the counter lets the loop continue through 11 waits and fails on the
        // 12th, so a file that never appears fails after about 6 seconds.
        while (!retval.exists()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the check at once, with no further polling.
                fail(strings[2]);
            }
            if (i++ <= 10) continue;
            fail(strings[3] + retval);
            if (breakNow) break;
        }
        return retval;
    }

    public static void showSeriesList(List<double[]> x) {
        // An empty list gives a zero-row array, which still opens an empty chart unless charting
        // is disabled.
        showSeriesWithDefaultNames(x.toArray(new double[0][]));
    }

    public static void showMappedList(DoubleVector domain, List<double[]> x) {
        showMapped(domain, x.toArray(new double[0][]));
    }

    private static void showMapped(DoubleVector domain, double[][] x) {
        showMappedSeries(makeSeriesNames(x), domain, x);
    }

    public static void showFloatSeries(float[][] x) {
        // VectorMath converts the float rows to doubles before they go through the shared
        // default-name path.
        showSeriesWithDefaultNames(VectorMath.toDoubleMatrix(x));
    }

    /**
     * Copies the literal's characters into a new array that decodeString then changes in place; a
     * one-character literal is XORed with 8 here, in addition to the per-position key applied
     * later.
     */
    private static char[] toCharBuffer(String s) {
        char[] retval = s.toCharArray();
        if (retval.length == 1) {
            final char c = 8;
            retval[0] ^= c;
        }
        return retval;
    }

    private static String decodeString(char[] xorBuffer) {
        for (int decoded = 0, length = xorBuffer.length; decoded < length; decoded++) {
            // decoded % length always equals decoded because decoded < length, so the key depends
            // only on the position, mapped through mapChar.
            char xor = (char) (decoded % length);
            xor = mapChar(xor);
            xorBuffer[decoded] ^= xor;
        }
        // Interning returns the canonical instance, so equal decoded entries share one String
        // object.
        return new String(xorBuffer).intern();
    }

    private static char mapChar(char xor) {
        // Maps a position to one of five fixed XOR keys by its remainder mod 5, so the keys repeat
        // every five characters.
        switch (xor % 5) {
            case 0:
                xor = 74;
                break;
            case 1:
                xor = 110;
                break;
            case 2:
                xor = 51;
                break;
            case 3:
                xor = 64;
                break;
            default:
                xor = 8;
        }
        return xor;
    }

}
