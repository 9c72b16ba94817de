/*
 * Keeps ellipse annotations on a JFreeChart XY plot in step with one dataset. A dataset change
 * starts a SeriesAnnotatorTask, and the package-level rebuildFor, redrawFor and seriesDataFor give
 * such helpers access to the private steps. rebuildTransforms fills two per-series maps under the
 * write lock from MatrixTask results, and redrawAnnotations reads them under the read lock to
 * replace the annotations on the plot. attachPlot or forChart must set the plot and renderer
 * before any redraw, since drawing dereferences both; renderer changes and the show-circle and
 * show-halo setters only redraw from the stored transforms.
 */
package com.valrinix.util;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;

import com.valrinix.util.logging.LabelledProgressReporter;
import com.valrinix.util.math.CovarianceEllipse;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.event.RendererChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.XYDataset;

/**
 * <p>
 * Overlays an ellipse and a halo for each series of an XY dataset, drawn
 * from a per-series covariance transform and refreshed when the dataset or
 * the renderer changes.
 * </p>
 */

public class SeriesAnnotator implements DatasetChangeListener, RendererChangeListener
{

	/**
	 * Null until attachPlot runs; redraw, clear and indexOfSeries all dereference it.
	 */
	private XYPlot plot;

	/**
	 * Maps each series key to its transform, or to null when no ellipse was produced; guarded by
	 * lock.
	 */
	private final Map seriesTransforms = new HashMap();
	/**
	 * Maps each series key to the ellipse behind its transform and is filled alongside
	 * seriesTransforms.
	 */
	private final Map seriesPoints = new HashMap();
	private final XYDataset dataset;
	private XYItemRenderer renderer;
	/**
	 * Holds exactly the annotations this class added, so clearAnnotations removes only those;
	 * guarded by synchronizing on the list.
	 */
	private final List annotations = new ArrayList();

	/**
	 * The write lock guards rebuilding the maps and the read lock guards redrawing from them, so a
	 * redraw never sees a half-built map.
	 */
	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private boolean showCircle = true;
	private boolean showHalo = true;

	public SeriesAnnotator(XYDataset dataset)
	{
		this.dataset = dataset;
		// Registration happens in the constructor, so dataset events can arrive before attachPlot
		// has set a plot.
		dataset.addChangeListener(this);
	}

	public void datasetChanged(DatasetChangeEvent event)
	{
		// Each change starts a new task instead of doing the work on the thread that fired the
		// event.
		new SeriesAnnotatorTask(this, strings[2], 5).start();
	}

	public Map copySeriesPoints()
	{
		// Returns a shallow copy made without taking the lock, and the ellipse objects are shared
		// with the live map.
		return new HashMap(seriesPoints);
	}

	private void rebuildTransforms()
	{
		// When ControlFlags.singlePass is set, every loop in this class stops after its first
		// element.
		boolean singlePass = ControlFlags.singlePass;

		lock.writeLock().lock();

		try
		{
			// Both maps are cleared and refilled while the write lock is held, so readers see
			// either the old or the new complete state.
			seriesTransforms.clear();
			seriesPoints.clear();

			List tasks = new ArrayList();

			for (int i = 0; i < dataset.getSeriesCount(); i++)
			{
				final int fi = i;
				final Comparable fk = dataset.getSeriesKey(fi);

				// One task per series index and key; invokeAll runs them together and logs
				// progress at INFO.
				tasks.add(new MatrixTask(this, fi, fk));

				if (singlePass)
				{
					break;
				}
			}

			try
			{
                for (RangeKey prk : (Iterable<RangeKey>) ListUtils2.invokeAll(tasks
						, new LabelledProgressReporter(Level.INFO, strings[1])))
				{
					CovarianceEllipse ellipseOrNull = prk.getRange();
					Comparable fk = prk.getKey();

					// A series without an ellipse keeps its key with null values, so redraw skips
					// it although the key is still present.
					if (ellipseOrNull == null)
					{
						seriesTransforms.put(fk, null);
						seriesPoints.put(fk, null);

						if (!singlePass)
						{
							continue;
						}
					}

					// The transform stored here is what createAnnotations later applies to the
					// unit circle.
					AffineTransform transform = CovarianceEllipse.getTransform(ellipseOrNull);

					seriesTransforms.put(fk, transform);
					seriesPoints.put(fk, ellipseOrNull);

					if (singlePass)
					{
						break;
					}
				}
			}
			catch (InterruptedException e)
			{
				// An interruption while waiting for the tasks is rethrown unchecked, and the
				// finally still releases the write lock.
				throw new RuntimeException(e);
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * <p>Redraw all annotations</p>
	 */
	private void redrawAnnotations()
	{
		boolean singlePass = ControlFlags.singlePass;

		// Old annotations are removed before the read lock is taken.
		clearAnnotations();

		lock.readLock().lock();

		try
		{
			// Iterates over an array copy of the keys, not the live key set.
			for (Comparable fk : (Comparable[]) seriesTransforms.keySet().toArray(
					new Comparable[0]))
			{
				AffineTransform transform = (AffineTransform) seriesTransforms.get(fk);

				// A null transform marks a series without an ellipse, and such a series gets no
				// annotations.
				if (transform != null)
				{
					XYAnnotation[] annotationsToAdd = createAnnotations(transform, fk);

					synchronized (annotations)
					{
						for (XYAnnotation a : annotationsToAdd)
						{
							plot.addAnnotation(a);
							annotations.add(a);

							if (singlePass)
							{
								break;
							}
						}
					}
				}

				if (singlePass)
				{
					break;
				}
			}
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	private void clearAnnotations()
	{
		boolean singlePass = ControlFlags.singlePass;

		synchronized (annotations)
		{
			for (XYAnnotation a : (List<XYAnnotation>) annotations)
			{
				plot.removeAnnotation(a);

				if (singlePass)
				{
					break;
				}
			}

			annotations.clear();
		}
	}

	/**
	 * <p>Create annotations for a series</p>
	 */
	private XYAnnotation[] createAnnotations(AffineTransform transform, Comparable key)
	{
		List temp = new ArrayList();

		// An unknown key resolves to index 0, so it takes series 0's visibility, stroke and paint.
		final int fi = indexOfSeries(key);

		//only draw if the series is visible.
		boolean anyVisible;
		// Without a renderer nothing is drawn and an empty array is returned.
		if (renderer != null)
		{
			anyVisible = false;
			try
			{
				// getSeriesVisible returns a Boolean, and a null result fails on unboxing with
				// NullPointerException, caught below, so the series stays hidden.
				anyVisible = renderer.getSeriesVisible(fi);
			}
			catch (NullPointerException e)
			{
				//renderer has no visibility info for this series
			}

			if (anyVisible)
			{
				//transform the origin and the unit vectors in x and y
				AffineTransform clone = (AffineTransform) transform.clone();

				// Scaling by 2 before the existing transform doubles its linear part and keeps its
				// translation; a pure scale of 3 becomes 6, so (1,0) maps to (6,0).
				clone.scale(2, 2);

				Point2D.Double translatedOrigin =
						new Point2D.Double(0, 0);
				Point2D.Double translatedX =
						new Point2D.Double(1, 0);
				Point2D.Double translatedY =
						new Point2D.Double(0, 1);

				clone.transform(translatedOrigin, translatedOrigin);
				clone.transform(translatedX, translatedX);
				clone.transform(translatedY, translatedY);

				//unit circle mapped to the ellipse
				Shape shape =
						clone.createTransformedShape(
								new Ellipse2D.Double(-1, -1, 2, 2));

				Stroke stroke = renderer.getSeriesStroke(fi);
				Paint paint = renderer.getSeriesPaint(fi);

				// darken the series color.
				if (paint instanceof Color)
				{
					Color c2 = (Color) paint;

					// Each channel is scaled to 75% and truncated, so red 200 becomes 150 and 255
					// becomes 191; the new colour is opaque, and paints that are not a Color stay
					// unchanged.
					int r = (int) (c2.getRed() * 0.75);
					int g = (int) (c2.getGreen() * 0.75);
					int b = (int) (c2.getBlue() * 0.75);

					paint = new Color(r, g, b);
				}

				if (showHalo)
				{
					// The halo uses the second standard shape shrunk to 1.5% and passed through
					// the same transform; it is outlined in dark gray and filled with the darkened
					// paint.
					Shape ssh = ShapeUtils.getStandardShapes()[1];
					Shape sshh = ShapeUtils.scale(ssh, .015);
					Shape mshape = clone.createTransformedShape(sshh);
					temp.add(new XYShapeAnnotation(mshape, stroke, Color.darkGray, paint));
				}

				if (showCircle)
				{
					// The ellipse is outlined with the series stroke and darkened paint and has no
					// fill.
					temp.add(new XYShapeAnnotation(shape, stroke, paint));
				}
			}
		}
		return (XYAnnotation[]) temp.toArray(new XYAnnotation[0]);
	}

	private int indexOfSeries(Comparable key)
	{
		boolean singlePass = ControlFlags.singlePass;

		// Keys are looked up in the plot's primary dataset, which getDataset returns.
		for (int i = 0; i < plot.getDataset().getSeriesCount(); i++)
		{
			Comparable objectsk = plot.getDataset().getSeriesKey(i);

			if (objectsk.equals(key))
			{
				return i;
			}

			if (singlePass)
			{
				break;
			}
		}

		// Unknown keys fall back to index 0.
		return 0;
	}

	private double[][] seriesData(int index)
	{
		boolean singlePass = ControlFlags.singlePass;

		List data = new ArrayList();

		XYDataset xyds = dataset;

		try
		{
			// The index check makes an out-of-range series give an empty array, and the loop ends
			// at the series' item count.
			for (int item = 0; index < xyds.getSeriesCount()
					&& item < xyds.getItemCount(index); item++)
			{
				double[] point = new double[2];

				point[0] = xyds.getXValue(index, item);

				// Points with NaN in x or in y are skipped unless singlePass is set.
				if (!Double.isNaN(point[0]) || singlePass)
				{
					point[1] = xyds.getYValue(index, item);

					if (!Double.isNaN(point[1]) || singlePass)
					{
						data.add(point);
					}
				}

				if (singlePass)
				{
					break;
				}
			}
		}
		catch (IllegalArgumentException | IndexOutOfBoundsException e)
		{
			//an out-of-range series or item ends the scan
		}

		return (double[][]) data.toArray(new double[0][0]);
	}

	public void attachPlot(XYPlot plot)
	{
		this.plot = plot;

		// Prefers the renderer mapped to this annotator's dataset and falls back to the plot's
		// primary renderer.
		XYItemRenderer r = plot.getRendererForDataset(dataset);
		if (r == null)
		{
			r = plot.getRenderer();
		}
		this.setRenderer(r);
	}

	private void setRenderer(XYItemRenderer renderer)
	{
		// Moves the change listener from the old renderer to the new one; assigning the same
		// renderer does nothing, so it is never registered twice.
		if (this.renderer != renderer)
		{
			if (this.renderer != null)
			{
				this.renderer.removeChangeListener(this);
			}
			this.renderer = renderer;
			renderer.addChangeListener(this);
		}
	}

	public static SeriesAnnotator forChart(JFreeChart chart)
	{
		if (!(chart.getPlot() instanceof XYPlot))
		{
			// Rejects non-XY plots before getXYPlot, whose cast would otherwise throw
			// ClassCastException.
			throw new IllegalArgumentException(strings[0]);
		}

		XYPlot plot = chart.getXYPlot();
		XYDataset dataset = plot.getDataset();
		SeriesAnnotator annotator = new SeriesAnnotator(dataset);
		annotator.attachPlot(plot);

		return annotator;
	}

	public void rendererChanged(RendererChangeEvent event)
	{
		// Only redraws from the stored transforms; the transforms are rebuilt only after a dataset
		// change.
		redrawAnnotations();
	}

	public boolean isShowCircle()
	{
		return showCircle;
	}

	public boolean isShowHalo()
	{
		return showHalo;
	}

	public void setShowCircle(boolean showCircle)
	{
		// Redraws only when the flag actually changes.
		if (this.showCircle != showCircle)
		{
			this.showCircle = showCircle;
			redrawAnnotations();
		}
	}

	public void setShowHalo(boolean useHalo)
	{
		if (this.showHalo != useHalo)
		{
			this.showHalo = useHalo;
			redrawAnnotations();
		}
	}

	static void rebuildFor(SeriesAnnotator seriesAnnotator)
	{
		seriesAnnotator.rebuildTransforms();
	}

	static void redrawFor(SeriesAnnotator seriesAnnotator)
	{
		seriesAnnotator.redrawAnnotations();
	}

	static double[][] seriesDataFor(SeriesAnnotator sa, int fi)
	{
		return sa.seriesData(fi);
	}

	static
	{
		// Filled during class initialization, and forChart, datasetChanged and rebuildTransforms
		// read it by index.
		strings = new String[]
				{
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars(""))
				};
	}

	/**
	 * Only a one-character input is altered here, by XOR with 82; other inputs are returned as
	 * their char array.
	 */
	private static char[] xorToChars(String str)
	{
		char[] chars = str.toCharArray();
		int l = chars.length;
		if (l == 1)
			chars[0] ^= 82;
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys chosen by its position modulo 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] chars)
	{
		int i = 0;
		for (char c : chars)
		{
			int key = 0;
			switch (i++ % 5)
			{
			case 0:
				key = 126;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 82;
				break;
			}
			chars[i - 1] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static String[] strings;
}
