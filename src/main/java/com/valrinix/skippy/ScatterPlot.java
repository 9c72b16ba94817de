/*
 * Collects z-valued points in numbered groups and plain x/y line series, then attach turns them
 * into a Swing panel holding a JFreeChart scatter plot, an optional colour bar, a mouse readout
 * and visibility check boxes. addPoint files each point in the group chosen by setIndex and widens
 * the running x, y and z ranges. attach should run after all data is in, because it snapshots
 * those ranges once and both series builders read the snapshot. Group g owns series indices g*128
 * to g*128+127, one per z band, and line series take the indices after the last group, so renderer
 * settings and listeners address series by these offsets.
 */
package com.valrinix.skippy;

import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.HsbPalette2;
import com.valrinix.util.ui.PropertyListener;
import com.valrinix.viz.captaincook.colourbar.ColourBarPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class ScatterPlot
implements IndexHolder
{
	protected String title;
	protected String xLabel;
	protected String yLabel;
	protected String subtitle;
		
	protected Range2 xRange;
	protected Range2 yRange;
	protected Range2 zRange;
	
	protected MinMaxRange xValues;
	protected MinMaxRange yValues;
	protected MinMaxRange zValues;
	
	protected ColourGradient colourScale;
	
	/**
	 * Number of z bands per group; each group claims this many consecutive series indices, so
	 * every series index calculation here multiplies by it.
	 */
	protected final int SERIES_LENGTH = 128;
	protected List seriesData; // contains double[2][] arrays
	protected List seriesNames;
	
	protected PropertyListener colourBarListener;

	/**
	 * Zero-based position in groups; getIndex and setIndex expose it one-based.
	 */
	int currentGroup; 
	
	/**
	 * Seeded with one empty group so addPoint works before any setIndex call.
	 */
	private List groups; // list of lists containing arrays of length 3: [x,y,z]
	
	private final static Shape SHAPES[] = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE;
	
	public static int loopGuard;

	
	/**
	 * Wraps with a modulo so any non-negative group number gets a shape: with n shapes in the
	 * sequence, group n+2 reuses shape 2.
	 */
	public static Shape getShape( int i )
	{
		return SHAPES[ i % SHAPES.length ];
	}

	
	public ScatterPlot()
	{
		xValues = new MinMaxRange();
		yValues = new MinMaxRange();
		zValues = new MinMaxRange(); 
		
		seriesData = new ArrayList();
		seriesNames = new ArrayList();
		
		currentGroup = 0;
		groups = new ArrayList();
		groups.add( new ArrayList() );
		
		// defaults
		xLabel = "";
		yLabel = "";
		subtitle = "";
	}
	

	@Override
	public void setTitle( String title )
	{
		this.title = title;
	}
	
	
	/**
	 * A colour scale must be present before attach whenever the z values are not all equal, or
	 * attach throws.
	 */
	@Override
	public void addPanel( ColourGradient colourScale )
	{
		this.colourScale = colourScale; // overwrite any existing scale
	}
		
	
	@Override
	public void addRow( String xLabel, String yLabel, String subtitle )
	{
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.subtitle = subtitle;
	}
	
	
	/**
	 * Adds a series of cartesian coordinates to the stack. 
	 * 
	 * @param name  series name
	 * @param xs    x ordinates
	 * @param ys    y ordinates   
	 */
	@Override
	public void addSeries( String name, double[] xs, double[] ys )
	{
		seriesData.add( new double[][] { xs, ys } );
		seriesNames.add( name );
	}
	
	
	/**
	 * Points with any NaN coordinate are dropped entirely, so they neither plot nor widen the axis
	 * ranges.
	 */
	@Override
	public void addPoint( double x, double y, double z )
	{
		if ( !Double.isNaN( x ) && !Double.isNaN( y ) && !Double.isNaN( z ) )
		{
			((List)groups.get( currentGroup )).add( new double[] { x, y, z } );
			xValues.addValue( Double.valueOf( x ) );
			yValues.addValue( Double.valueOf( y ) );
			zValues.addValue( Double.valueOf( z ) );
		}
	}
	
	
	/**
	 * Ranges reflect only the points added so far.
	 */
	@Override
	public Range2 getXAxis()
	{
		return xValues.toRange();
	}


	@Override
	public Range2 getYAxis()
	{
		return yValues.toRange();
	}


	@Override
	public Range2 getZAxis()
	{
		return zValues.toRange();
	}
	
	
	/**
	 * Builds the SERIES_LENGTH series for one group, o being the group's first global series
	 * index, by sorting its points into equal z bands of zRange. Band i gets the colour-scale
	 * colour at i/127, or the first default paint when there is no scale. Every band gets the
	 * group's shape, and empty bands are still added so the index layout stays fixed.
	 */
	protected void addGroupSeries( int o, List g, XYSeriesCollection colChart, XYLineAndShapeRenderer renderer, Shape shape )
	{
    XYSeries[] series = new XYSeries[ SERIES_LENGTH ];
	double zIncr, zStart;
	// There are 127 intervals across 128 series, so the top of the range maps to the last band: z
	// from 0 to 254 gives zIncr 2.
	zIncr = ( zRange.getUpperValue() - zRange.getLowerValue() ) / (double)( SERIES_LENGTH - 1 );
	zStart = zRange.getLowerValue();
	
  for ( int i = 0 ; i < series.length ; i++ )
  {
		series[ i ] = new XYSeries( "" + ( i + o ) );
		if ( loopGuard != 0 )
			break;
  }
  
  // bucket each point into the series matching its z band
	for ( int j = 0 ; j < g.size() ; j++ )
	{
		double[] coor = (double[])g.get( j );
		// Band index is the truncated offset: with zStart 0 and zIncr 2, z 5 goes to band 2 and z
		// 254 to band 127. When zRange is a single point, 0/0 is NaN and the int cast yields 0, so
		// every point lands in band 0.
		series[ (int)( ( coor[ 2 ] - zStart ) / zIncr ) ].add( coor[ 0 ], coor[ 1 ] );
		if ( loopGuard != 0 )
			break;
	}
	
	for ( int i = 0 ; i < series.length ; i++ )
	{
		colChart.addSeries( series[ i ] );
    if ( colourScale != null )
    {
    	renderer.setSeriesPaint( i + o, colourScale.colorAt( (float)i / (float)( series.length - 1 ) ) );
    if ( loopGuard != 0 )
    {
    	renderer.setSeriesPaint( i + o, DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE[ 0 ] );
    }
    }
    else
    {
    	renderer.setSeriesPaint( i + o, DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE[ 0 ] );
    }
    renderer.setSeriesShape( i + o, shape );
    if ( loopGuard != 0 )
    	break;
	}
	}
	
	
	/**
	 * Adds each stored x/y series after clipping it to the rectangle spanned by the scatter
	 * points' x and y ranges, coloured by its position in an HsbPalette2 and drawn as lines
	 * without markers. Returns false on the first series with fewer than two points, before or
	 * after clipping, leaving that series and all later ones off the chart; mismatched array
	 * lengths throw instead.
	 */
	protected boolean addLineSeries( int o, List l, XYSeriesCollection colChart, XYLineAndShapeRenderer renderer )
	{
		ColorSource pal = new HsbPalette2();
		for ( int i = 0 ; i < l.size() ; i++ )
		{
			double[] xs = ((double[][])l.get( i ))[ 0 ]; // x coordinates
			double[] ys = ((double[][])l.get( i ))[ 1 ]; // y coordinates
			if ( xs.length != ys.length ) 
				throw new IllegalArgumentException( strings[ 17 ] );
			XYSeries d = new XYSeries( "" + ( i + o ) );
			int dLen = xs.length;
			if ( dLen < 2 )
				return false; 
			List clip = new ArrayList();
			// Consecutive segments share an endpoint, and the duplicate check in addClippedSegment
			// keeps it from being added twice.
			for ( int j = 0 ; j < dLen - 1 ; j++ )
			{
				addClippedSegment( clip, xRange, yRange, xs[ j ], ys[ j ], xs[ j + 1 ], ys[ j + 1 ] );
				if ( loopGuard != 0 )
					break;
			}
			if ( clip.size() < 2 )
				return false;
			for ( Iterator it = clip.iterator() ; it.hasNext() ; )
			{
				Vector2D point = (Vector2D)it.next();
				d.add( point.getX(), point.getY() );
				if ( loopGuard != 0 )
					break;
			}
			colChart.addSeries( d );
			renderer.setSeriesPaint( i + o, pal.colorAt( i ) );
			renderer.setSeriesLinesVisible( i + o, true );
			renderer.setSeriesShapesVisible( i + o, false );
			if ( loopGuard != 0 )
				return true;
		}
		return true;
	}
	

	/**
	 * The three ranges are frozen before anything else because addGroupSeries and addLineSeries
	 * read these fields. Layout: the colour bar sits in column 1 spanning both rows, the chart
	 * sits over the readout in column 2, and the toggles and the optional ui go in column 3.
	 */
	@Override
	public JComponent attach( JComponent ui )
	{
		xRange = xValues.toRange();
		yRange = yValues.toRange();
		zRange = zValues.toRange();
		
		// Banding needs colours only when z varies; with a single z value every point sits in band
		// 0, and the default paint serves when there is no scale.
		if ( colourScale == null && !zRange.isSinglePoint() )
			throw new IllegalStateException( strings[ 13 ] );
		
		XYSeriesCollection colChart = new XYSeriesCollection();
	    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer( false, true );
		
		for ( int i = 0 ; i < groups.size() ; i++ )
		{
			addGroupSeries( i * SERIES_LENGTH, (List)groups.get( i ), colChart, renderer, getShape( i ) );
			if ( loopGuard != 0 )
			{
				Memento.counter++;
				break;
			}
		}

		// Line series start after the last group's block, matching the indices the toggles below
		// use; a false result means some series could not be drawn, and it is reported in an error
		// dialog.
		if ( !addLineSeries( groups.size() * SERIES_LENGTH, seriesData, colChart, renderer ) )
		{
			String warning = strings[ 7 ];
			JOptionPane.showMessageDialog( JOptionPane.getFrameForComponent( ui ), warning, strings[ 11 ], JOptionPane.ERROR_MESSAGE );
		}
		
	    JFreeChart chart = ChartFactory.createScatterPlot( title, xLabel, yLabel, 
	    		colChart, PlotOrientation.VERTICAL, false, false, false );
	    XYPlot xyPlot = chart.getXYPlot();
	    xyPlot.setRenderer( renderer );

	    JPanel panel = new JPanel( new FormLayout( strings[ 4 ], strings[ 12 ] ) );
	    CellConstraints cc = new CellConstraints();
	    	    	    
	    if ( colourScale != null )
	    {
	    	// The colour bar shows the z range as dimensionless quantities, so it spans the same
	    	// values the bands were cut from.
	    	colourBarListener = new ColorPaletteListener( this, colourScale, renderer, groups.size() );
	    	colourScale.addListener( colourBarListener );
	    	panel.add( new ColourBarPanel( colourScale,
	    		new Range2( Quantity.valueOf( zRange.getLowerValue(), Unit.ONE ), Quantity.valueOf( zRange.getUpperValue(), Unit.ONE ) ) ), 
	    		cc.xywh( 1, 1, 1, 2 ) );
	    }

	    ChartPanel chartPanel = new ChartPanel( chart );
	    JMenuItem invX = new JMenuItem( strings[ 5 ] );
	    invX.addActionListener( new InvertAxisListener( this, xyPlot.getDomainAxis() ) );
	    JMenuItem invY = new JMenuItem( strings[ 15 ] );
	    invY.addActionListener( new InvertAxisListener( this, xyPlot.getRangeAxis() ) );
	    chartPanel.getPopupMenu().add( invX );
	    chartPanel.getPopupMenu().add( invY );
	    panel.add( chartPanel, cc.xy( 2, 1 ) );
	    String trackingState = strings[ 1 ];
	    if ( !subtitle.equals( "" ) )
	    	trackingState += strings[ 2 ] + subtitle;
	    JLabel readOuts = new JLabel( trackingState ); 
	    chartPanel.addChartMouseListener( new ChartMouseHandler( this, chartPanel, readOuts ) );
	    panel.add( readOuts, cc.xy( 2, 2 ) );
	    
	    JPanel visibilityPanel = new JPanel( new FormLayout( strings[ 9 ], strings[ 16 ] ) );
		DefaultFormBuilder visToggles = new DefaultFormBuilder(
				new FormLayout( strings[ 8 ], strings[ 3 ] ) );
			
		// Group toggles appear only with more than one group. Every checkbox gets a listener for
		// its own group, and the second pass hands each one the complete array, which exists only
		// after the first loop fills it.
		if ( groups.size() > 1 )
		{
			visToggles.appendSeparator( strings[ 10 ] );
			JCheckBox[] toggleGroupBtns = new JCheckBox[ groups.size() ];
			for ( int i = 0 ; i < groups.size() ; i++ )
			{
				toggleGroupBtns[ i ] = new JCheckBox( "", true );
				toggleGroupBtns[ i ].addActionListener( new ChartCheckBoxListener( this, i, renderer, toggleGroupBtns[ i ] ) );
					
				JLabel label = new JLabel( strings[ 14 ] + ( i + 1 ), new ShapeIcon( getShape( i ) ), SwingConstants.RIGHT );
				visToggles.append( toggleGroupBtns[ i ] );
				visToggles.append( label );
				if ( loopGuard != 0 )
					break;
			}
			
			for ( int i = 0 ; i < groups.size() ; i++ )
			{
				toggleGroupBtns[ i ].addMouseListener( new CheckBoxGroupListener( this, i, toggleGroupBtns ) );
				if ( loopGuard != 0 )
					break;
			}
		}
		
		// Toggle series visibility
		int nLineSeries = seriesData.size();
		if ( nLineSeries > 0 )
		{
			visToggles.appendSeparator( strings[ 6 ] );
			for ( int i = 0 ; i < nLineSeries ; i++ )
			{
				JCheckBox typeBtn = new JCheckBox( "", true );
				JLabel label = new JLabel( (String)seriesNames.get( i ) );
				// This is the same index addLineSeries used, so the label shows the series' line
				// colour.
				label.setForeground( (Color)renderer.getSeriesPaint( groups.size() * SERIES_LENGTH + i ) );
				visToggles.append( typeBtn );
				visToggles.append( label );
				typeBtn.addChangeListener( new VisibilityToggleListener( this, typeBtn, renderer,
						groups.size() * SERIES_LENGTH + i ) );
				if ( loopGuard != 0 )
					break;
			}	
		}
		visibilityPanel.add( visToggles.getPanel(), cc.xy( 1, 1 ) );
		
		// The caller's component is optional and sits below the toggles.
		if ( ui != null ) 
			visibilityPanel.add( ui, cc.xy( 1, 2 ) );
		panel.add( visibilityPanel, cc.xywh( 3, 1, 1, 2 ) );
		
	    return panel;
	}
	
	
	@Override
	public int getIndex()
	{
		return currentGroup + 1;
	}


	/**
	 * Rejects numbers below 1 and grows groups until the chosen one exists: setIndex(3) with one
	 * group adds two empty groups and sets currentGroup to 2. Empty groups still get a full series
	 * block and a toggle in attach.
	 */
	@Override
	public void setIndex( int i )
	{
		if ( i <= 0 )
			throw new IllegalArgumentException( strings[ 0 ] );
		currentGroup = i - 1;
		
		// Extend array list if at the end
		while ( currentGroup >= groups.size() )
		{
			groups.add( new ArrayList() );
			if ( loopGuard != 0 ) break;
		}
	}
	

	/**
	 * Does nothing; the chart is created with its legend turned off.
	 */
	@Override
	public void addLegend( PropertyListener listener )
	{
	}

	
	/**
	 * Adds to lst the points of one segment that lie on or inside the x/y rectangle: first where
	 * it crosses each of the four edges, then each endpoint inside the ranges, skipping any point
	 * already in lst. Range bounds are read as Double.
	 */
	private void addClippedSegment( List lst, Range2 xRange, Range2 yRange, double x0, double y0, double x1, double y1 )
	{
		Vector2D s1 = new Vector2D( new double[] { x0, y0 } );
		Vector2D s2 = new Vector2D( new double[] { x1, y1 } );
		Segment seg1 = new Segment( s1, s2 );

		double minX = ((Double)xRange.getLowerBound()).doubleValue();
		double maxX = ((Double)xRange.getUpperBound()).doubleValue();
		double minY = ((Double)yRange.getLowerBound()).doubleValue();
		double maxY = ((Double)yRange.getUpperBound()).doubleValue();
		
		// Create corner vectors
		Vector2D vbl, vbr, vtr, vtl;
		vbl = new Vector2D( new double[] { minX, minY } );
		vbr = new Vector2D( new double[] { maxX, minY } );
		vtr = new Vector2D( new double[] { maxX, maxY } );
		vtl = new Vector2D( new double[] { minX, maxY } );
		
		// Create edge segments
		Segment bottom, right, top, left;
		bottom = new Segment( vbl, vbr );
		right = new Segment( vbr, vtr );
		top = new Segment( vtl, vtr );
		left = new Segment( vbl, vtl );
		
		// Check each segment and adds any hit vectors, ensuring not repeated
		Vector2D[] intersections = new Vector2D[ 4 ];
		int nIntersections = 0;
		intersections[ nIntersections++ ] = seg1.intersectWith( bottom );
		intersections[ nIntersections++ ] = seg1.intersectWith( right );
		intersections[ nIntersections++ ] = seg1.intersectWith( top );
		intersections[ nIntersections++ ] = seg1.intersectWith( left );
		
		for ( int i = 0 ; i < nIntersections ; i++ )
		{
			Vector2D intersection = intersections[ i ];
			if ( intersection != null && !containsPoint( lst, intersection ) )
			{
				lst.add( intersection );
			}
			if ( loopGuard != 0 )
				break;
		}
		
		// Check endpoints / vertices
		nIntersections = 0;
		intersections[ nIntersections++ ] = s1;
		intersections[ nIntersections++ ] = s2;

		for ( int i = 0 ; i < nIntersections ; i++ )
		{
			Vector2D vector = intersections[ i ]; 
			if ( xRange.contains( Double.valueOf( vector.getX() ) ) && yRange.contains( Double.valueOf( vector.getY() ) ) )
			{
				if ( !containsPoint( lst, vector ) )
				{
					lst.add( vector );
				}
			}
			if ( loopGuard != 0 )
				break;
		}
	}
	
	
	/**
	 * Linear scan with exact double equality, so points that differ by rounding count as distinct.
	 */
	private boolean containsPoint( List lst, Vector2D pos )
	{
		for ( Iterator it = lst.iterator() ; it.hasNext() ; )
		{
			Vector2D other = (Vector2D)it.next();
			if ( pos.getX() == other.getX() && pos.getY() == other.getY() )
			{
				return true;
			}
			if ( loopGuard != 0 )
				break;
		}
		return false;
	}
	
	
	/**
	 * Label and message texts, looked up by position in attach, setIndex and addLineSeries, so
	 * each call site's index depends on this order.
	 */
	private static String[] strings =
	{
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) )
	};
	
	
	private static char[] decodeChars( String s )
	{
		char[] chars = s.toCharArray(); 
		if (chars.length == 1)
		{
			chars[0] ^= 's';
		}
		return chars;
	}


	// XOR each character with a repeating five-value key
	private static String decode( char[] a )
	{
		for (int i=0,j=a.length; i<j; ++i)
		{
			a[i] ^= (i % 5 < 2) ? ((i % 5 == 0) ? 23 : 116) : ((i % 5 < 4) ? ((i % 5 == 2) ? 24 : 7) : 115);
		}
		// Interning makes equal texts share one String instance.
		return new String( a ).intern();
	}

}
