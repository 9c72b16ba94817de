/*
 * Lets a chart view map data values to screen coordinates through two axis scales, and paints the
 * view either directly or through a cached offscreen image. The constructor registers one change
 * listener on the model and on both axis transforms. applyState then chooses primary and secondary
 * axes from the panel's swapAxes flag and builds a chain of Thunks: xProjection from the axis
 * transforms and panel state, yProjection from xProjection, and four per-axis Transformations
 * taken from those two. The transform, scale, mouse and axis-model methods read these Thunks, so
 * applyState must run before any of them, because those fields are only assigned there.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.viewer.IntRangeProvider;
import com.valrinix.util.DependencySource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class for chart views that paint their content through
 * transforms derived from two axis scales.
 */
public abstract class AbstractChartView
    extends Observable2
	implements IntRangeProvider, PlotTransform
{
	/**
	 * paint replaces this with the view itself.
	 */
	protected PlotTransform activeRenderer = NullInteraction.instance;
	
	/**
	 * Named by encodedMessage, which is a static field and so is set during class initialisation,
	 * before any instance exists.
	 */
	public final Property dataKey = Property.named(encodedMessage);
	
	/**
	 * A ChangeListener registered on the model and on the
	 * transforms of both axes.
	 */
	protected ChangeListener changeListener = new ImageRefreshListener(this);

	/**
	 * Handed out through the package-level getRepaintTask accessor.
	 */
	private final Runnable repaintTask = new RepaintTask(this);
	
	public final ValueWrapper model;
	
	/**
	 * Reused by paint while its size matches the target; setCachedImage can replace it, and null
	 * makes the next buffered paint render it again.
	 */
	private BufferedImage cachedImage;
	public final AxisScale2 xAxis;
	public final AxisScale2 yAxis;
	/**
	 * Both are chosen in applyState: for example, swapAxes false gives primary xAxis and secondary
	 * yAxis, and true swaps them.
	 */
	public AxisScale2 primaryAxis;
	public AxisScale2 secondaryAxis;

	protected ObservableValue primaryRange;
	protected ObservableValue secondaryRange;
	/**
	 * Panel whose margins and plot cache feed xProjection.
	 */
	private AxesPanel state;
	
	/**
	 * Mapping built from the primary and secondary axis transforms
	 * and the panel state.
	 */
	private Thunk xProjection;

	/**
	 * Mapping derived from {@link #xProjection}.
	 */
	private Thunk yProjection;
	
	/**
	 * yScale and xScale are the first and second axis of xProjection, and xTransform and
	 * yTransform are the first and second axis of yProjection.
	 */
	private Thunk yScale;
	private Thunk xScale;
	private Thunk xTransform;
	private Thunk yTransform;
	/**
	 * A value provider which returns the current mouse point
	 * derived from {@link #xProjection}.
	 */
	private Thunk cursorPoint;
	/**
	 * Resolved when the class loads, so loading it needs a screen device; screenConfiguration is
	 * used to create images compatible with that screen.
	 */
	static final GraphicsEnvironment graphicsEnvironment = 
		GraphicsEnvironment.getLocalGraphicsEnvironment();
	static final GraphicsDevice screenDevice = 
		graphicsEnvironment.getDefaultScreenDevice();
	static final GraphicsConfiguration screenConfiguration = 
		screenDevice.getDefaultConfiguration();
	protected boolean vertical;
	/**
	 * A non-zero value makes paint draw live content over the cached image, and makes listenTo
	 * register with only the first source.
	 */
	public static int cacheMode;
	/** A debugging switch: non-zero stops the loops over views after the first. */
	public static int debugLevel;
	
	/**
	 * model and both axes must be non-null, because the change listener is attached to each of
	 * them here.
	 */
	public AbstractChartView(ValueWrapper model, AxisScale2 xAxis, AxisScale2 yAxis)
	{
		this.model = model;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		model.addChangeListener(changeListener);
		xAxis.transform.addChangeListenerFirst(changeListener);
		yAxis.transform.addChangeListenerFirst(changeListener);
	}	

	/**
	 * Wraps each range supplier in a new AxisScale2.
	 */
	public AbstractChartView(
		ValueWrapper model,
		ObservableValue xRangeSupplier,
		ObservableValue yRangeSupplier)
	{
		this(
			model,
			new AxisScale2(xRangeSupplier),
			new AxisScale2(yRangeSupplier));
	}

	public void applyState(AxesPanel state)
	{
		this.state = state;

		vertical = state.swapAxes;

		primaryAxis = !vertical ? xAxis : yAxis;
		secondaryAxis = vertical ? xAxis : yAxis;
		primaryRange = primaryAxis.range;
		secondaryRange = secondaryAxis.range;

		// Built by TransformSupplier, with the two axis transforms, both margins and the plot
		// cache listed as the sources it depends on.
		xProjection = Thunk.defaultOptions().create(
			new TransformSupplier(this, state),
			new DependencySource[] {
				primaryAxis.transform,
				secondaryAxis.transform,
				state.leftMargin,
				state.topMargin,
				state.plotCache
			});
		
		// Derived from xProjection through InverseTransformFunction, so it is built on whatever
		// xProjection produces.
		yProjection = Thunk
			.defaultOptions()
			.map(xProjection, new InverseTransformFunction(this));

		yScale = xProjection.map(AxisSpec.firstAxis());
		xScale = xProjection.map(AxisSpec.secondAxis());

		xTransform = yProjection.map(AxisSpec.firstAxis());
		yTransform = yProjection.map(AxisSpec.secondAxis());

		cursorPoint = xProjection.map(new PointFunction(this));
	}
	
	/**
	 * paint calls this either with the offscreen image's graphics or with a copy of the target
	 * clipped to area.
	 */
	public abstract void paintContent(Graphics2D g, Rectangle area);
	

	@Override
	public Point2D getMousePoint()
    {
    	return (Point2D) cursorPoint.getValue();
    }

	
	/**
	 * Gives data-space bounds from xAxis and yAxis, whatever swapAxes says: for example, x from 0
	 * to 10 and y from -5 to 5 give (0, -5, 10, 10).
	 */
	protected Rectangle2D computeBounds()
	{
		Range2 xRange = xAxis.getRange();
		Range2 yRange = yAxis.getRange();
		return new Rectangle2D.Double(
			xRange.getMin(), yRange.getMin(),
			xRange.getLength(), yRange.getLength());
	}   		

	
	public void paint(Graphics2D g, Rectangle area, PlotTransform renderer)
	{
		activeRenderer = this;
		if(activeRenderer == null)
			activeRenderer = NullInteraction.instance;
		
		// The model's value must be a Boolean, and false hides the view; a null value fails when
		// it is unboxed.
		if(!((Boolean)model.getValue()))
			return;

		if(needsOffscreenBuffer())
		{
			// The image spans from the origin to the far corner of area, so it can be drawn at (0,
			// 0) in the target's own coordinates: for example, area (10, 20, 100, 50) gives 110 by
			// 70.
			int width = area.width + area.x;
			int height = area.height + area.y;
			// Content is rendered only when the image is missing or its size changed; otherwise
			// the earlier pixels are reused unchanged.
			if(cachedImage == null
				|| cachedImage.getWidth() != width
				|| cachedImage.getHeight() != height)
			{
				if(cachedImage != null)
					cachedImage.flush();

				// With an empty or negative size the cache is dropped and nothing is painted at
				// all.
				if(width > 0 
					&& height > 0
					&& area.width > 0
					&& area.height > 0)
				{
					cachedImage = screenConfiguration
						.createCompatibleImage(width, height, BufferedImage.TRANSLUCENT);
					Graphics2D bg = cachedImage.createGraphics();
					GraphicsUtils.applyRenderingHints(bg);
					paintContent(bg, area);
					bg.dispose();
				} else {
					cachedImage = null;
					return;
				}
			}
			Graphics2D gdata = (Graphics2D) g.create();
			gdata.clip(area);
			gdata.drawImage(cachedImage, 0, 0, null);
			gdata.dispose();

			// When cacheMode is zero, the cached image is the whole output; otherwise live content
			// is painted over it below.
			if(cacheMode == 0)
				return;
		}
		
		Graphics2D gdata = (Graphics2D) g.create();
		gdata.clip(area);
		paintContent(gdata, area);
		gdata.dispose();
	}
	
	/**
	 * Subclasses override this to turn on the offscreen image path in paint.
	 */
	protected boolean needsOffscreenBuffer()
	{
		return false;
	}

	/**
	 * x goes through scaleY and y through scaleX, that is, the first and second axis of
	 * xProjection.
	 */
	public double[] toScreenPoint(double x, double y)
	{
		return new double[] { scaleY(x), scaleX(y) };
	}
		
	@Override
	public double[] inverseTransformPoints(double[] p)
	{
		// p must hold at least two values; it is mapped the same way as toScreenPoint.
		return new double[] { scaleY(p[0]), scaleX(p[1]) };
	}

	@Override
	public double[] pointsFromMouse(MouseEvent e)
	{
		// Passes the mouse pixel position through toScreenPoint.
		return toScreenPoint(e.getPoint().x, e.getPoint().y);
	}

	public MouseAdapter createMouseListener()
	{
		return null;
	}

	public boolean isInteractive()
	{
		return true;
	}

	public void listenTo(Observable2[] sources)
    {
		// An empty array registers nothing.
		boolean opts = cacheMode != 0; 
	    for(Observable2 src : sources)
	    {
	    	src.addChangeListener(changeListener);
	    	if(opts) break;
	    }
    }

    public int getLayerCount()
    {
	    return 0;
    }

	public boolean isZoomable()
	{
		return true;
	}

	public boolean isPannable()
	{
		return true;
	}

	public boolean isSelectable()
	{
		return true;
	}

    public boolean isTooltipEnabled()
    {
	    return true;
    }

	public JComponent getControlPanel()
	{
		return null;
	}

	@Override
    public List getItemsAt(int x, int y)
    {
	    return null;
    }

	@Override
    public double transformX(double d)
    {
	    // The casts to Transformation need applyState to have run.
	    return((Transformation) xTransform.getValue()).apply(d);
    }

	@Override
    public double transformY(double d)
    {
	    return((Transformation) yTransform.getValue()).apply(d);
    }

	@Override
    public double scaleY(double d)
    {
	    return((Transformation) yScale.getValue()).apply(d);
    }

	@Override
    public double scaleX(double d)
    {
	    return((Transformation) xScale.getValue()).apply(d);
    }

	@Override
    public Mapping getXAxisModel()
    {
	    // The X model comes from yProjection and the Y model from xProjection, matching how the
	    // transform and scale methods use them.
	    return (Mapping) yProjection.getValue();
    }

	@Override
    public Mapping getYAxisModel()
    {
	    return (Mapping) xProjection.getValue();
    }

	public Thunk getYProjection()
    {
    	return yProjection;
    }

	public Thunk getXProjection()
    {
    	return xProjection;
    }

	@Override
    public double[] transformPoints(double[] p) 
    {
	    return new double[] {transformX(p[0]), transformY(p[1])};
    }

	@Override
    public double[] transformPoint(double x, double y)
    {
	    return new double[] {transformX(x), transformY(y)};
    }

	@Override
    public int[] toPixelPoint(double x, double y)
    {
	    double[] p = transformPoint(x, y);
	    // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2; the long-to-int cast
	    // wraps values outside the int range.
	    return new int[] {(int) Math.round(p[0]), (int) Math.round(p[1])};	    
    }

	/**
	 * Transforms the given value with {@link #transformY(double)},
	 * then rounds it to the nearest whole number.
	 * @param x
	 * @return The rounded pixel coordinate.
	 */
	@Override
    public int toPixelX(double x)
    {
	    return (int) Math.round(transformY(x));
    }

	@Override
    public void setCursorFor(Object source, Cursor cursor, int priority)
    {
    }

	@Override
    public void setSelected(Object item)
    {
    }
	
	public Color getBackgroundColor()
	{
		return Color.BLACK;
	}

	/**
	 * Each getter returns the Thunk itself rather than its current value, so callers can observe
	 * it.
	 */
	@Override
	public ValueWrapper getYAxisSource()
	{
		return getXProjection();
	}

	@Override
	public ValueWrapper getXAxisSource()
	{
		return getYProjection();
	}

	/**
	 * These package-level static helpers give other classes access to the private repaint task,
	 * the cached image and change events.
	 */
	static Runnable getRepaintTask(AbstractChartView view)
	{
		return view.repaintTask;
	}

	/**
	 * Returns its argument; passing null makes the next buffered paint render the image again.
	 */
	static BufferedImage setCachedImage(AbstractChartView view,
			BufferedImage cachedImage)
	{
		view.cachedImage = cachedImage;
		return cachedImage;
	}

	static void fireChange(AbstractChartView view, ChangeEvent evt)
	{
		view.fireChangeEvent(evt);
	}

	/**
	 * Only a single-character string is changed, by XOR with ':'; longer strings come back as
	 * plain character arrays.
	 */
	private static char[] decodeChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= ':';
		return chars;
	}

	// XORs each character with a repeating five-character key
	private static String decodeString(char[] textChars)
	{
		// The key position is i % 5, and the array passed in is changed in place.
		int length = textChars.length;
		for (int i = 0; i < (length = length);) {
			char[] chars = textChars;
			int index = i;
			char c = chars[index];
			char key;
			switch (i % 5)
			{
			case 0: 
				key = 'q';
				break;
			case 1: 
				key = 'b';
				break;
			case 2: 
				key = 'r';
				break;
			case 3: 
				key = '\n';
				break;
			default: 
				key = ':';
			}
			chars[index] = ((char)(c ^ key));
			i++;
		}
		// Interned, so equal results share one String instance.
		return new String(textChars).intern();
	}

	private static String encodedMessage =
		decodeString(decodeChars(""));
}
