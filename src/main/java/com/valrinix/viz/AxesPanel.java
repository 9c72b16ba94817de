/*
 * Draws a chart frame in Swing, made of an axis rectangle, dashed grid lines, tick numbers, a
 * centred title and unit captions around a plot area, and has each AbstractChartView paint its
 * data inside it. Margin properties set the plot rectangle, and per-axis mappers turn each series'
 * visible range into a RegularAxis of tick values. Property changes and mapper swaps only set
 * repaintPending. requestRepaint, run through the static helper or the 50 ms timer started in the
 * constructor, turns that flag into a single repaint. A cursor table chooses the shown cursor by
 * priority, and static accessors expose selection, units and viewer to package helpers.
 */
package com.valrinix.viz;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.SeriesFormat;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.FontSize;

import fj.F;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as a ChangeListener on its series and display properties, so any change marks
 * the panel dirty rather than repainting at once.
 */
public class AxesPanel extends JPanel implements ChangeListener {
	/**
	 * Base margin in pixels, which gives default margins of top 20, left 34, bottom 20 and right
	 * 10.
	 */
	private static final int DEFAULT_OFFSET = 20;
    /**
     * Set by stateChanged and the mapper setters, and cleared by requestRepaint just before
     * repaint(), so many changes between two requests cost one repaint. It starts true so the
     * first request paints.
     */
    private boolean repaintPending = true;
    private static final BasicStroke SOLID_STROKE = new BasicStroke(1.0f);
	/**
	 * Zero-width stroke with 4-pixel dashes and 4-pixel gaps, used for the grid paths of both
	 * axes.
	 */
	private static final BasicStroke DASHED_STROKE= new BasicStroke(0.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {4.0f, 4.0f}, 0.0f);

    /**
     * labelFont is used for the title and unitFont for the two unit captions at the end of
     * paintComponent.
     */
    public final ObservableValue labelFont = new ObservableValue(encodedStrings[18], FontSize.NORMAL.getFont());
    public final ObservableValue unitFont = new ObservableValue(encodedStrings[13], FontSize.CAPTION.getFont());

    /**
     * Scale factor handed to TextPainter for the title and unit captions.
     */
    float textScale = 0.7f;

    public final Property axisColor = new Property(encodedStrings[4], Color.BLACK);
    public final Property xTickSize = new Property(encodedStrings[3], 6);
    public final Property yTickSize = new Property(encodedStrings[5], 6);
    /**
     * When true and grid lines are on, the grid line at value 0.0 is drawn as a solid light gray
     * line rather than only dashed.
     */
    public final Property highlightZeroX = new Property(encodedStrings[9], false);
    public final Property highlightZeroY = new Property(encodedStrings[6], false);

    public final Property showXLabels = new Property(encodedStrings[17], true);
    public final Property showYLabels = new Property(encodedStrings[19], true);
    public final Property showXGrid = new Property(encodedStrings[12], true);
    public final Property showYGrid = new Property(encodedStrings[16], true);
    /**
     * Also sets paint order: when false the series are painted before the frame and grid, and when
     * true after them, so they sit on top.
     */
    public final Property showAxes = new Property(encodedStrings[2], true);

    /**
     * Margins in pixels between the panel edges and the plot rectangle, read as Integer on every
     * paint.
     */
    public final Property topMargin = new Property(encodedStrings[15], DEFAULT_OFFSET);
    public final Property leftMargin = new Property(encodedStrings[0], DEFAULT_OFFSET + 14);
    public final Property bottomMargin = new Property(encodedStrings[8], DEFAULT_OFFSET);
    public final Property rightMargin = new Property(encodedStrings[1], DEFAULT_OFFSET -10);
    public final Property backgroundColor = new Property(encodedStrings[14], Color.WHITE);

    public final Property xRange = new Property(encodedStrings[10], (Range2)null);
    public final Property yRange = new Property(encodedStrings[7], (Range2)null);

    public final Property title = new Property(encodedStrings[11]);
    /**
     * Its changes go to repaintListener rather than to this panel's stateChanged.
     */
    public final Property unitsListener = new Property(null);

    /**
     * Builds the timer with delay 0 and then sets the repeat delay to 50 ms. Swing keeps the
     * initial delay of 0, so the first tick fires at once after start and later ticks come every
     * 50 ms. The action gets only a WeakReference to the panel, together with the timer itself.
     */
    private static Timer createRepaintTimer(final AxesPanel panel) {
    	
        final WeakReference<AxesPanel> ref = new WeakReference<AxesPanel>(panel);
        final Timer repaintTimer = new Timer(0, null);        
        repaintTimer.addActionListener(new WeakTimerAction(ref, repaintTimer));
        repaintTimer.setDelay(50);
        return repaintTimer;
    }

    private final PropertyType primaryUnitsSource;
	private final PropertyType secondaryUnitsSource;
    public boolean visible = true;
	public boolean enabled;

	final boolean leftAxisFirst;

	/**
	 * swapAxes exchanges the two unit types. leftUnits captions the primary (horizontal) numbers
	 * at the bottom right, and rightUnits is the vertical caption drawn at the left margin.
	 */
	private final PropertyType leftUnits;
	private final PropertyType rightUnits;
	/**
	 * Rectangle drawn with a long-dashed outline over the plot when non-null. It is set only
	 * through the static setSelection helper.
	 */
	private Rectangle selection;
	private int panelWidth;
	private int panelHeight;

    /**
     * Wires each series into the panel: applies its state, adds its own mouse listener and, for
     * interactive series, a PlotMouseAdapter, and listens for its changes. If a series supplies a
     * control panel it becomes the overlay, placed by hand under a null layout. The preferred
     * width is the largest layer count seen and the preferred height is 0. The repaint timer
     * starts last, once all fields it could touch exist.
     */
    protected AxesPanel(ValueSource unitsSource, PropertyType primaryUnits, PropertyType secondaryUnits, boolean leftAxisFirst, boolean swapAxes, AbstractChartView[] chartViews) {
		super();
		final int cacheMode = AbstractChartView.cacheMode;
		this.unitsSource = unitsSource;
		this.swapAxes = swapAxes;
		final Color background = Color.WHITE;
		setBackground(background);
		series = chartViews;
		this.secondaryUnitsSource = secondaryUnits;
		this.primaryUnitsSource = primaryUnits;

        leftUnits = swapAxes ? secondaryUnitsSource : primaryUnitsSource;
        rightUnits = swapAxes ? primaryUnitsSource : secondaryUnitsSource;
        this.leftAxisFirst = leftAxisFirst;
        // A PlotMouseAdapter is added once for each interactive series, so several interactive
        // series give several adapters.
        for(final AbstractChartView series : chartViews) {
			series.applyState(this);
			final MouseAdapter mouseListener = series.createMouseListener();
			if(mouseListener != null) {
				addMouseListeners(mouseListener);
			}
			if(series.isInteractive()) {
				addMouseListeners(new PlotMouseAdapter(this));
			}
			series.addChangeListener(this);
			if(cacheMode != 0) {
				Memento.counter++;
				break;
			}
		}        
        xTickSize.addChangeListener(this);
        yTickSize.addChangeListener(this);
        
        showXLabels.addChangeListener(this);
        showYLabels.addChangeListener(this);
        showXGrid.addChangeListener(this);
        showYGrid.addChangeListener(this);
        showAxes.addChangeListener(this);
        title.addChangeListener(this);
        // unitsListener uses repaintListener, so unit changes go through PointUpdateListener
        // rather than only setting the flag.
        unitsListener.addChangeListener(repaintListener);
        int minWidth = 0;
        for(AbstractChartView series : chartViews) {
			final JComponent controlPanel = series.getControlPanel();
			if(controlPanel != null) {
        		this.overlay = series.getControlPanel();
        		if(cacheMode == 0) {
        			break;
        		}
        		
        	}
			minWidth = Math.max(minWidth, series.getLayerCount());
			if(cacheMode != 0) {
				break;
			}
        }
        if(this.overlay != null) {
        	setLayout(null);
        	add(overlay);
        }
        this.viewer = new ContextMenuBuilder(this, series);
        setPreferredSize(new Dimension(minWidth, 0));
        createRepaintTimer(this).start();
    }

    /**
     * Single-series form with leftAxisFirst and swapAxes both false.
     */
    public AxesPanel(AbstractChartView series, ValueWrapper units, PropertyType primary, PropertyType secondary) {
        this(units, primary, secondary, false, false, new AbstractChartView[]{series});
    }

    public AxesPanel(ValueSource unitsSource, PropertyType primaryUnits, PropertyType secondaryUnits, AbstractChartView series, boolean leftAxisFirst, boolean swapAxes) {
    	this(unitsSource, primaryUnits, secondaryUnits, leftAxisFirst, swapAxes, new AbstractChartView[]{series});
    }

    /**
     * Moves requested inside limit while keeping its width where it fits, then intersects the two.
     * For limit [0,10] and requested [-2,3], the shift of +2 gives [0,5]. For requested [8,12],
     * the shift of -2 gives [6,10]. A range wider than the limit, such as [-5,15], is shifted to
     * [0,20] and cut to [0,10]. A null limit, or a range already inside it, is returned unchanged.
     */
    protected Range2 clampRange(Range2 requested, final Range2 limit) {
        if (limit!= null && !limit.containsRange(requested)) {
            // With cacheMode 0, a range moved up because of its minimum skips the maximum check
            // and relies on the final intersection instead.
            shifted: {
                if(requested.getMin() < limit.getMin()) {
                    requested = requested.shift(limit.getMin() - requested.getMin());
                    if(AbstractChartView.cacheMode == 0) {
                    	break shifted;
                    }
                }
                if(requested.getMax() > limit.getMax()) {
                    requested = requested.shift(limit.getMax() - requested.getMax());
                }
            }
            return new Range2(Math.max(requested.getMin(), limit.getMin()), Math.min(requested.getMax(), limit.getMax()));
        }
        return requested;
    }

	/**
	 * Sends click, motion and wheel events to the same adapter.
	 */
	private void addMouseListeners(MouseAdapter mouseRouter) {
		addMouseListener(mouseRouter);
		addMouseMotionListener(mouseRouter);
		addMouseWheelListener(mouseRouter);
	}

	/**
	 * Repaints only if something changed since the last request, then clears the flag so later
	 * calls do nothing until the next change.
	 */
	private void requestRepaint() {
        if(repaintPending) {
            repaintPending = false;
            repaint();
        }
    }

    private final ChangeListener repaintListener = new PointUpdateListener(this);
	/**
	 * Plot size from the last paint that gave a non-negative size. Changes are announced through
	 * plotCache so listeners can drop size-dependent data.
	 */
	int plotWidth = 0;
	int plotHeight = 0;
	final Observable2 plotCache = new Observable2();
	public final AbstractChartView[] series;
	private final ValueSource unitsSource;
	private JComponent overlay;
	/**
	 * Maps each tool object to its CursorEntry, so there is one entry per tool.
	 */
	private final HashMap cursors = new HashMap();
	private ContextMenuBuilder viewer;

    @Override
    public void paintComponent(Graphics g_) {
    	int cacheMode = AbstractChartView.cacheMode;
        panelWidth = getWidth();
        panelHeight = getHeight();

        final int leftOffset = (Integer) leftMargin.getValue();
        final int topOffset = (Integer) topMargin.getValue();
        final int rightOffset = (Integer) rightMargin.getValue();
        final int bottomOffset = (Integer) bottomMargin.getValue();
        final UnitSystem unitSystem = ((DisplaySettings)unitsSource.getValue()).units;
        // For a 200x100 panel with default margins the plot is 200-34-10 = 156 wide and 100-20-20
        // = 60 high.
        final int newPlotWidth = panelWidth - leftOffset - rightOffset;
        final int newPlotHeight = panelHeight - topOffset - bottomOffset;
        // A negative size, seen when the panel is smaller than its margins, is ignored, so
        // plotRect below keeps the last valid size.
        if((this.plotWidth != newPlotWidth || this.plotHeight != newPlotHeight) && (newPlotWidth >= 0 && newPlotHeight >= 0)) {
            this.plotWidth = newPlotWidth;
            this.plotHeight = newPlotHeight;
            plotCache.fireStateChanged();
        }

        final Graphics2D g = (Graphics2D) g_;
        setRenderingHints(g);

        g.setBackground((Color) backgroundColor.getValue());
        g.clearRect(0, 0, getWidth(), getHeight());

        // The overlay fills the bottom margin under the plot, with its top 1 px below the x-axis
        // line. It is laid out on every paint because it has no layout manager.
        if(overlay != null) { 
        	overlay.setSize(newPlotWidth, bottomOffset - 1);
        	overlay.setLocation(leftOffset, panelHeight - bottomOffset + 1);
        	super.paintComponent(g_);
        }
        g.setFont(FontSize.NORMAL.getFont());
        final FontMetrics fontMetrics = g.getFontMetrics();
        final int bottomPlotEdge = panelHeight - bottomOffset;
        final int rightPlotEdge = panelWidth - rightOffset;
		final Rectangle plotRect = new Rectangle(leftOffset, topOffset, plotWidth, plotHeight);
		final boolean showPlotOutline = (Boolean) showAxes.getValue();
		final boolean showPrimaryAxisNumbers = (Boolean) showXLabels.getValue();
        final boolean showPrimaryAxisGridLines = (Boolean) showXGrid.getValue();
        final boolean showSecondaryAxisNumbers = (Boolean) showYLabels.getValue();
        final boolean showSecondaryAxisGridLines = (Boolean) showYGrid.getValue();

        if(!showPlotOutline) {
        	for(AbstractChartView series : this.series) {
	            series.paint(g, plotRect, null);
	            if(cacheMode != 0) {
	            	break;
	            }
	        }
        }

        
        g.setStroke(SOLID_STROKE);
        final Color axesColor = (Color) axisColor.getValue();
        g.setColor(axesColor);
        // The bottom, top and right edges come first. The left edge is drawn after the primary
        // grid so that grid cannot cover it.
        g.drawLine(leftOffset, bottomPlotEdge, rightPlotEdge, bottomPlotEdge);//x-axis
        g.drawLine(leftOffset, topOffset, rightPlotEdge, topOffset);
        g.drawLine(rightPlotEdge, topOffset, rightPlotEdge, bottomPlotEdge); // right-hand axis

        // Primary ticks and grid are skipped entirely when an overlay occupies the bottom margin.
        if(overlay == null && (showPrimaryAxisNumbers || showPrimaryAxisGridLines)) {

        	int offset = 0;
        	// Series sharing the same primaryRange object (compared with equals) get one set of
        	// ticks, and each further distinct range is drawn 15 px lower through offset.
        	List seenRanges = new ArrayList(series.length);
	        for (final AbstractChartView series : this.series) {
	        	ObservableValue range = series.primaryRange;
				if(seenRanges.contains(range) && cacheMode == 0) {
	        		continue;
	        	}
	        	seenRanges.add(range);
	        	final Range2 dataRange = (Range2) range.getValue();

	        	RegularAxis regularAxis = getDataSeries(dataRange, true);

	        	final Path2D.Float dataPath = showPrimaryAxisGridLines ? new Path2D.Float() : null;
	        	float previousBounds = 0;
	        	
	        	final Color backgroundColor = series.getBackgroundColor();
				g.setColor(backgroundColor);
				g.setStroke(SOLID_STROKE);
				// A baseline in the series' background colour marks which row of numbers belongs
				// to it.
				g.drawLine(leftOffset, bottomPlotEdge + offset, rightPlotEdge, bottomPlotEdge + offset);
				g.setColor(Color.BLACK);
	        	for (final Number xVal_ : (Iterable<Number>) regularAxis) {
	                final double xVal = xVal_.doubleValue();
	                
					if(!dataRange.contains(xVal) && cacheMode == 0) {
	                	continue;
	                }
	                // transformPoint maps a data point to pixels, and only its x result is used
	                // here.
	                final float x = (float) series.transformPoint(xVal, 0.0)[0];
	                if (showPrimaryAxisNumbers ) {
	                    // draw the x axis label or number
	                    final double tickStep = regularAxis.getStepDouble();
						final String stringVal = AxisScale.formatTickWith(xVal, tickStep, false);
	                    final Rectangle2D stringBounds = fontMetrics.getStringBounds(stringVal, g_);
	                    final float shift = Math.round(stringBounds.getWidth() / 2);
	                    final float labelStart = x - shift;
						// A label is drawn only if it starts past the previous label's end plus 2
						// px and ends inside the plot. With a tick at x=100 and a label 20 px
						// wide, it starts at 90 and previousBounds becomes 112, so a label
						// starting at 105 for a tick at x=115 is skipped.
						if(labelStart > previousBounds && labelStart + stringBounds.getWidth() < plotRect.getMaxX()) {
	                        g.drawString(stringVal, labelStart, offset + (float)(bottomPlotEdge  + stringBounds.getHeight() ));
	                        previousBounds = x + shift + 2;
	                    }
	                }
	                if (showPrimaryAxisGridLines) {
	                    if (xVal == 0.0 && (Boolean)highlightZeroX.getValue()) {
	                        g.setColor(Color.LIGHT_GRAY);
	                        g.setStroke(SOLID_STROKE);
	                        // Rounding plus 0.5 centres the 1 px line on a pixel so it renders
	                        // sharp under antialiasing.
	                        g.draw(new Line2D.Double(Math.round(x) + 0.5f, bottomPlotEdge - 0.5f, Math.round(x) + 0.5f, topOffset + 0.5f));
	                        g.setColor(axesColor);
	                        if(cacheMode != 0) {
	                        	dataPath.moveTo(Math.round(x) + 0.5f, bottomPlotEdge - 0.5f);
		                        dataPath.lineTo(Math.round(x) + 0.5f, topOffset + 0.5f);		                        
	                        }
	                    } else {
	                        // Ordinary grid lines are gathered into one path and stroked once,
	                        // dashed, after the loop.
	                        dataPath.moveTo(Math.round(x) + 0.5f, bottomPlotEdge - 0.5f);
	                        dataPath.lineTo(Math.round(x) + 0.5f, topOffset + 0.5f);
	                    }
	                }
	                if(cacheMode != 0) {
	                	break;
	                }
	            }
	        	if(dataPath != null) {
	        		g.setColor(Color.GRAY);
		            g.setStroke(DASHED_STROKE);
		            g.draw(dataPath);
	        	}
	        	offset += 15;
	        	if(cacheMode != 0) {
	            	break;
	            }
	        }        
	        
        }

        g.setStroke(SOLID_STROKE);
        g.setColor(axesColor);
        g.drawLine(leftOffset, bottomPlotEdge, leftOffset, topOffset);

        if(showSecondaryAxisNumbers || showSecondaryAxisGridLines) {

        	List seenRanges = new ArrayList(series.length);
	        for (final AbstractChartView series : this.series) {
	        	// Same dedupe as the primary axis, keyed on the secondaryRange object. Every row
	        	// is drawn at the same position, with no offset.
	        	final Range2 dataRange = (Range2) series.secondaryRange.getValue();
	        	
	        	if(seenRanges.contains(series.secondaryRange) && cacheMode == 0) {
	        		continue;
	        	}
				seenRanges.add(series.secondaryRange);

				RegularAxis regularAxis = getDataSeries(dataRange, false);
				final Path2D.Float dataPath = showSecondaryAxisGridLines ? new Path2D.Float() : null;

				g.setColor(Color.BLACK);
	            for (final Number yVal_ : (Iterable<Number>) regularAxis) {
	                final double yVal = yVal_.doubleValue();
					if(!dataRange.contains(yVal) && cacheMode == 0) {
	                	continue;
	                }
	                final float y = (float) series.transformPoint(0.0, yVal)[1];
	                if (showSecondaryAxisNumbers) {
	                    // draw the y axis label or number
	                    final double tickStep = regularAxis.getStepDouble();
						final String yValStr = AxisScale.formatTickWith(yVal, tickStep, false);
	                    final Rectangle2D stringBounds = fontMetrics.getStringBounds(yValStr, g_);
	                    // Right-aligns the number 2 px left of the plot edge and centres it
	                    // vertically on the tick by adding half its height to the baseline.
	                    g.drawString(yValStr, leftOffset - 2 - (int) Math.ceil(stringBounds.getWidth()), y + (int) Math.round(stringBounds.getHeight()) / 2.0f);
	                }
	                if (showSecondaryAxisGridLines) {
	                    // Unlike the primary axis, a highlighted zero line is also added to the
	                    // dashed path.
	                    if (yVal == 0.0 && (Boolean)highlightZeroY.getValue()) {
	                        g.setColor(Color.LIGHT_GRAY);
	                        g.setStroke(SOLID_STROKE);
	                        g.draw(new Line2D.Double(leftOffset - 0.5f, Math.round(y) + 0.5f, rightPlotEdge + 0.5f, Math.round(y) + 0.5f));
	                        g.setColor(axesColor);
	                    }
	                    dataPath.moveTo(leftOffset - 0.5f, Math.round(y) + 0.5f);
	                    dataPath.lineTo(rightPlotEdge + 0.5f, Math.round(y) + 0.5f);
	                }
	                if(cacheMode != 0) {
	                	break;
	                }
	            }
	            
	            if(dataPath != null) {
	            	g.setColor(Color.GRAY);
		            g.setStroke(DASHED_STROKE);
		            g.draw(dataPath);
	            }
	            
	            if(cacheMode != 0) {
	            	break;
	            }
		        
	        }
	        
        }

        // Pure stroke control keeps series geometry from being nudged to pixel positions.
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        if(showPlotOutline) {
        	for(AbstractChartView series : this.series) {
	            series.paint(g, plotRect, null);
	            if(cacheMode != 0) {
	            	break;
	            }
	        }
        }
        if(selection != null) {

            // Reset to default so the dashed selection outline snaps to pixels.
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

            g.setStroke(SeriesFormat.LONG_DASHED_STROKE);
            g.setColor(Color.black);
            g.draw(selection);
        }

        // the top label
        g.setFont((Font) labelFont.getValue());
        final FontMetrics topLabelMetrics = g.getFontMetrics();
        g.setColor(Color.BLACK);
        g.setBackground(Color.WHITE);
        if (!title.isEmpty()) {
            final String topLabel = (String)title.getValue();
            final Rectangle2D stringBounds = topLabelMetrics.getStringBounds(topLabel, g_);
            final int stringWidth = (int) Math.ceil(stringBounds.getWidth());
            // Centred over the panel width less the right margin, with the baseline one text
            // height below the top.
            TextPainter.drawStringWithBackground(g, topLabel, (panelWidth - rightOffset - stringWidth) / 2, (int) stringBounds.getHeight(), textScale);
        }

        // draw the axis labels
        g.setFont((Font) unitFont.getValue());
        final FontMetrics unitFontMetrics = g.getFontMetrics();
        if (showPrimaryAxisNumbers) {
            final String labelString = leftUnits.symbol + " " + (unitSystem.getUnit(leftUnits));
            // Skips the caption when the symbol and unit text together are only blanks.
            if (labelString.trim().length() > 0) {
                final Rectangle2D stringBounds = unitFontMetrics.getStringBounds(labelString, g_);
                final int stringWidth = (int) Math.ceil(stringBounds.getWidth());
                // Right-aligned 2 px inside the plot's right edge, just above the bottom axis.
                TextPainter.drawStringWithBackground(g, labelString, panelWidth - rightOffset - stringWidth - 2, bottomPlotEdge - 4, textScale);
            }
        }

        if (showSecondaryAxisNumbers) {
            final String labelString = rightUnits.symbol + " " + (unitSystem.getUnit(rightUnits));
            if (labelString.trim().length() > 0) {
                TextPainter.drawVerticalString(g,  labelString, leftOffset, topOffset + 4, textScale);
            }
        }

        if(Memento.counter != 0) {
        	cacheMode++;
        	AbstractChartView.cacheMode = cacheMode;
        }
    }

    /**
     * Runs the axis mapper on a range and casts the result to RegularAxis, whose values are
     * iterated as tick positions.
     */
    private RegularAxis getDataSeries(Range2 range, boolean primary) {    	
        return primary ? (RegularAxis) primaryMapper.f(range) : (RegularAxis) secondaryMapper.f(range);
    }

    final boolean swapAxes;

    /**
     * Default range-to-ticks functions. They can be replaced at run time by the setters below.
     */
    private F primaryMapper = new SampleFunction(this);
    private F secondaryMapper = new SampleMapper(this);
    
    @Override
    public void stateChanged(ChangeEvent e) {
        repaintPending = true;
    }

    private void setRenderingHints(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void setShowAxes(boolean b) {
        // setValueNotify informs listeners, including this panel, so the change also marks a
        // repaint pending.
        showAxes.setValueNotify(b);
    }

    /**
     * Replacing a mapper changes the ticks, so the panel is marked dirty. It still waits for
     * requestRepaint.
     */
    public void setPrimaryMapper(F newMapper) {
        primaryMapper = newMapper;
        repaintPending = true;
    }

    public void setSecondaryMapper(F newMapper) {
        secondaryMapper = newMapper;
        repaintPending = true;
    }

    public void setMappers(F newMapper) {
        primaryMapper = newMapper;
		secondaryMapper = newMapper;
		repaintPending = true;
    }

    /**
     * Gives both axes the same ScaledSampleMapper built from d.
     */
    public void setConstantValue(double d) {
        setMappers(constantMapper(d));
    }

    public static F constantMapper(double d) {
        return new ScaledSampleMapper(d);
    }

    public void setCursorFor(Object tool, Cursor cursor) {
        setCursorFor(tool, cursor, 0);
    }
    /**
     * Registering a tool again replaces its entry. The cursor shown is then recomputed from all
     * entries.
     */
    public void setCursorFor(Object tool, Cursor cursor, int priority) {
        cursors.remove(tool);
        cursors.put(tool, new CursorEntry(tool, cursor, priority));
        updateCursor();
    }
	public void removeCursorFor(Object tool) {
		cursors.remove(tool);
		updateCursor();
	}
	/**
	 * Picks the entry with the highest type, keeping the first seen on ties in HashMap iteration
	 * order. With no entries it sets null, which makes the component inherit its parent's cursor.
	 */
	void updateCursor() {
		final int cacheMode = AbstractChartView.cacheMode;
		Cursor newCursor = null;
		int priority = Integer.MIN_VALUE;
		for(CursorEntry entry : (Collection<CursorEntry>) cursors.values()) {
			if (entry.type > priority) {
				priority = entry.type;
				newCursor = entry.cursor;
			}
			if(cacheMode != 0) {
				break;
			}
		}
		setCursor(newCursor);
	}

	// Accessors used by the helper classes of this package.
	static void requestRepaintOf(AxesPanel panel) {
		panel.requestRepaint();
	}

	/**
	 * Returns the value it was given, so callers can use the assignment inline.
	 */
	static boolean setRepaintPending(AxesPanel panel, boolean pending) {
		panel.repaintPending = pending;
		return pending;
	}

	static Rectangle getSelection(AxesPanel panel) {
		return panel.selection;
	}

	static Rectangle setSelection(AxesPanel panel, Rectangle selection) {
		panel.selection = selection;
		return selection;
	}

	static ContextMenuBuilder getViewer(AxesPanel panel) {
		return panel.viewer;
	}

	static PropertyType getLeftUnits(AxesPanel panel) {
		return panel.leftUnits;
	}

	static PropertyType getRightUnits(AxesPanel panel) {
		return panel.rightUnits;
	}
	
	  /**
	   * Names for the property fields above, built when the class loads. Static initialisation
	   * finishes before any instance exists, so instance initialisers can index into it even
	   * though it is declared later.
	   */
	  private static String[] encodedStrings = new String[] {
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars("")),
	        decodeString(decodeChars(""))
	  };
	  /**
	   * Only a one-character input gets that character XORed with 40. Longer inputs come back as
	   * their plain char array.
	   */
	  private static char[] decodeChars(String str) {
		    char[] res = str.toCharArray();

		    if(res.length == 1) res[0] ^= 40;
		    return res;
	  }
	  /**
	   * XORs each character in place with a five-value key that repeats every five positions, then
	   * returns the interned String.
	   */
	  private static String decodeString(char[] c) {
	   	  for(int i = 0, iLen = c.length; i < iLen; i++) {
		          char d;
		          switch(i % 5) {
		          case 0 : d = 120; break;
		          case 1: d = 103; break;
		          case 2: d = 65; break;
		          case 3: d = 90; break;
		          default: d = 40;
		          }
		          c[i] ^= d;
		  }
		  return new String(c).intern();
  }

}
