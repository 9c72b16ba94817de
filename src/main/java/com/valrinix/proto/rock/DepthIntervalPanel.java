/*
 * Draws a well's depth interval as a translucent band over a log track pane, and turns mouse
 * positions into drags of its top, bottom or whole span. Depths are kept in the well's depth unit
 * and mapped to pixels through the depth scale component. Each paint caches the resulting top and
 * bottom y values, and getIntervalAt reads them, so hit testing follows the last paint.
 * dragInterval changes the depths, queues a PropertyUpdateTask on a pool shared by all panels, and
 * repaints. The panel also registers listeners on the project selection, on the well and on the
 * parent's size.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.log.ui.LogTrackPane;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.ObservableModelList;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ReportBuilder;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.Unit;

/**
 * Transparent JComponent laid over the parent pane that shows a well's depth
 * interval and lets the user drag its top, bottom or middle.
 */
public class DepthIntervalPanel extends JComponent
{
	/**
	 * Shared by every panel instance: at most three PropertyUpdateTask runs execute at once, and
	 * further tasks wait in the fixed pool's queue.
	 */
	protected final static ThreadPoolExecutor executor 	= ( ThreadPoolExecutor )Executors.newFixedThreadPool( 3 );
	final static Color 						blackColor 	= Color.black;
	final static Color 						greenColor 	= new Color( 0, 255, 0 );
	final static Color 						darkGreenColor 	= new Color( 0, 212, 0 );	
	final static BasicStroke 				thinStroke 			= new BasicStroke( 0.50f );
	/**
	 * Pixel distance below which a press counts as grabbing the top or bottom edge; the test is
	 * strict, so a distance of exactly 3 does not count.
	 */
	private static final int				TOLERANCE 	= 3;
	/**
	 * Band opacity while this panel is not selected; ALPHA_BRIGHT is used while it is selected.
	 */
	private static final float 				ALPHA_DIM 	= 0.30f;
	private static final float				ALPHA_BRIGHT	= 0.60f;
	private final WellPropertyModel			well;
	private RockModel project ;
	private final CurveChartComponent		depthScale;
	private Unit					depthUnit;
	/**
	 * Interval ends in depthUnit, starting at the well's minimum and maximum depth; only the
	 * constructor and dragInterval change them.
	 */
	private double				topDepth;
	private double				bottomDepth;
	/**
	 * Pixel positions of topDepth and bottomDepth, recomputed on each paint and read by
	 * getIntervalAt.
	 */
	private double				topY;
	private double				bottomY;
	private final JPanel					parent;
	/**
	 * Private, and written only by the static setSelected accessor, not by the instance
	 * setSelected(boolean); it switches on the markers and the brighter alpha.
	 */
	private boolean							selected;
	private final LogTrackPane				logModel;
	private ObservableValue		wellSelection;
	private PropertyDisplaySettings 		propertyStore;

	private final ChangeListener	selectionListener 	= new CheckStateListener( this );
	private final ChangeListener	wellListener;	
	/**
	 * Labels and messages looked up by index: tooltip field titles, the separator between the
	 * minimum and maximum depth, and the message printed when a location has no depth.
	 */
	private static String[] strings = { decodeStrings(xorChars("")), decodeStrings(xorChars("")),
		decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),
		decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),
		decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")) };

	/**
	 * Takes the project and display settings from the builder and forms the initial interval from
	 * the well's whole depth range. It sizes itself to the parent before attaching the selection
	 * and well listeners.
	 */
	public DepthIntervalPanel(TreeModelBuilder builder, JPanel parent, CurveChartComponent depthSlider,
		LogTrackPane logModel, WellPropertyModel well)
		{
			wellListener = new RepaintListener(this);

			this.parent = parent;
			this.depthScale = depthSlider;
			this.logModel = logModel;
			this.well = well;

			project = builder.getData();			
			propertyStore = builder.getModel();
			
			// Show underlying log
			setOpaque( false );

			// Set initial depth
			depthUnit = well.getProperties().getDepthUnit();
			// The well's minimum and maximum are converted from metric MD into the well's own
			// depth unit, so all later depth arithmetic happens in depthUnit.
			topDepth = UnitSystem.METRIC.convertValue( well.getMinDepth(), PropertyType.MD,
				depthUnit );
			bottomDepth = UnitSystem.METRIC.convertValue( well.getMaxDepth(), PropertyType.MD,
				depthUnit );

			// fit on parent resize
			parent.addComponentListener( new ResizeAdapter(this) );
			
			// Bounds must match the parent now, because the resize listener reacts only to later
			// size changes.
			updateBounds();

			// Selection
			wellSelection = project.selection;
			// Registered on the project's shared selection value, so CheckStateListener hears
			// selections made by any panel.
			wellSelection.addChangeListener( selectionListener );
			
			// Well
			well.addChangeListener( wellListener );
		}
	
	/**
	 * Clips the interval to the depth range shown in the log pane, with y growing with depth as
	 * the comparisons assume. For example, a pane showing 1000 to 2000 and an interval of 1500 to
	 * 2500 fills from y(1500) to y(2000). When selected, the top marker is drawn, but the bottom
	 * marker is skipped because bottomY lies past the visible bottom.
	 */
	@Override
	protected void paintComponent ( Graphics g )
		{
			float	alpha;
			Graphics2D	g2;			
			double	top;
			double	bottom;
			Range2	range;

			g2 = (Graphics2D)g;
			try
			{
				range	= logModel.getRange().getRange();
				top		= depthToY( ((Length)range.getLower()).getAmount() );
				bottom	= depthToY( ((Length)range.getUpper()).getAmount() );				
				
				// Cached for getIntervalAt, so hit testing uses the positions from the most recent
				// paint.
				topY = depthToY( topDepth );
				bottomY = depthToY( bottomDepth );

				// Don't display if the Curve view doesn't contain this depth range
				//
				if ( bottomY < top || topY > bottom )
				{
					return;
				}

				top 	= Math.max( top, depthToY( topDepth ) );
				bottom 	= Math.min( bottom, depthToY( bottomDepth ) );

				final int width 	= getWidth();
				// At least one pixel, so an interval whose ends map to the same y still shows as a
				// line.
				final double height = Math.max( 1, bottom - top );

				// Interaction indicators
				//
				// Draw markers at the top and bottom if it's selected
				//
				if ( selected )
				{
					// top
					if ( topY >= top )
					{
						drawMarker( g2, topY - 0.5, width );
					}
					
					// bottom
					if ( bottomY <= bottom )
					{
						drawMarker( g2, bottomY, width );
					}
				}

				// alpha compose
				alpha = selected ? ALPHA_BRIGHT : ALPHA_DIM;
				
				// Set after the markers are drawn, so the markers stay opaque and only the band is
				// translucent.
				g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
				
				// use the model node's color
				ModelNode node = project.findNodeFor( well.getHandle() );				
				// With no node for the well's handle, the fill uses whatever color the graphics
				// context currently holds.
				if ( node != null )
				{
					g2.setColor( node.getColor() );
				}
				
				// fill the visible part of the interval
				g2.fill( new Rectangle2D.Double( 0, top, width, height ) );				
			}			
			finally
			{
				g2.dispose();
			}
		}

	/**
	 * Passes the depth as the x of a point to the depth scale and reads the mapped y back.
	 */
	private double depthToY( double depth )
		{
			Point2D point;

			point = depthScale.toPoint( new Point2D.Double( depth, 0 ) );

			return point.getY();
		}

	/**
	 * Draws a selection marker: a dark green band with a black line
	 * below its top and a green line on its top.
	 */
	private void drawMarker( Graphics2D g2, double y, double width )
		{
			// The lines are zero-height rectangles, so draw strokes them as horizontal lines with
			// the thin stroke; the box covers y to y+2, and the black line lies one pixel below
			// its top.
			Rectangle2D.Double bottomLine = new Rectangle2D.Double( 0, y + 1, width, 0 );
			Rectangle2D.Double box = new Rectangle2D.Double( 0, y, width, 2 );
			Rectangle2D.Double topLine = new Rectangle2D.Double( 0, y, width, 0 );
			
			g2.setStroke( thinStroke );
			
			// dark green
			g2.setColor( darkGreenColor );
			g2.fill( box );
			
			//black
			g2.setColor( blackColor );
			g2.draw( bottomLine );

			// green
			g2.setColor( greenColor );
			g2.draw( topLine );
		}

	/**
	 * Covers the whole parent from its origin, so the overlay spans the full log pane.
	 */
	void updateBounds()
		{
			setBounds( 0, 0, parent.getWidth(), parent.getHeight() );
		}

	/**
	 * Check where in the interval the mouse was pressed, and
	 * which type of drag will take place
	 */
	public IntervalBinding getIntervalAt( Point location )
		{
			double top;
			double bottom;
			double middle;
			IntervalHandle handle;
			double loc = location.y;

			top = Math.abs(loc - topY);
			bottom = Math.abs(loc - bottomY);
			middle = Math.abs(loc - (topY + (bottomY - topY)/2));		

			// Mouse must be close to top or bottom, or inside the interval
			if (!(top < TOLERANCE) 
				&& !(bottom < TOLERANCE) 
				&& (!(loc > topY) || !(loc < bottomY)))
			{
				return null;
			}

			// Picks the nearest of top, bottom and middle, with ties going to Top and then Bottom.
			// With topY 100 and bottomY 200, y 120 is 20 from the top and 30 from the middle, so
			// it grabs Top even though it lies outside TOLERANCE.
			double min = MathUtil.min( new double[] {top, bottom, middle } );			
			handle = min == top ? IntervalHandle.Top : min == bottom ? IntervalHandle.Bottom : IntervalHandle.Middle;

			return new IntervalBinding( this, handle );
		}

	/**
	 * Moves the dragged handle to the depth under the location and returns
	 * the handle being dragged afterwards, or null if the location has no depth.
	 */
	public IntervalHandle dragInterval( Point location, IntervalHandle handle )
		{
			boolean	debug	= CurveEditorPanel.debugEnabled;
			// Half the length, taken before any change so that a Middle drag keeps the length:
			// 1000 to 1200 gives 100, and a drag to 1500 yields 1400 to 1600.
			double	height	= (bottomDepth - topDepth) / 2d;
			double	depth;
			Point2D point;
					
			// The depth scale maps the pixel back to a depth on its x axis, and NaN there stops
			// the drag before anything changes.
			point	= depthScale.toPoint2D( location );
			depth	= point.getX();

			if (Double.isNaN( depth ))
			{
				System.out.println( strings[13] );
				return null;
			}
			
			// With the debug flag off, a Top drag above bottomDepth just moves the top. A drag
			// past the bottom swaps the ends and returns Bottom: top 1000, bottom 1200 and a drag
			// to 1300 give 1200 to 1300. A depth equal to bottomDepth changes nothing.
			switch ( handle )
			{
				case Top:
				{	
					if ( depth < bottomDepth )
					{
						topDepth = depth;
						
						if ( !debug  )
							break;
					}

					if ( depth > bottomDepth )
					{
						handle = IntervalHandle.Bottom;						
						topDepth = bottomDepth;
						bottomDepth = depth;
						
						if ( debug  )
							break;						
					}
					break;
				}
				
				// The mirror of Top, with the debug flag off: with top 1000 and bottom 1200, a
				// drag to 900 gives 900 to 1000 and returns Top. A depth equal to topDepth changes
				// nothing.
				case Bottom:
				{
					if ( depth > topDepth )
					{
						bottomDepth = depth;						
						
						if ( !debug  )
							break;						
					}
					
					if ( depth < topDepth )
					{
						handle = IntervalHandle.Top;
						bottomDepth = topDepth;
						topDepth = depth;						
						
						if ( !debug )
							break;

						topDepth = depth - height;
						bottomDepth = depth + height;
					}
					
					break;
				}
				
				case Middle:
				{
					topDepth = depth - height;
					bottomDepth = depth + height;					
				}
			}
			
			// Apply the new depths in the background
			executor.execute( new PropertyUpdateTask( this ) );

			repaint();
			
			// Callers should pass the returned handle into the next call, because a drag past the
			// opposite end switches Top and Bottom.
			return handle;
		}

	/**
	 * Only true has an effect, which is to publish this well as the shared selection; false
	 * neither clears the selection nor touches the selected flag.
	 */
	public void setSelected( boolean b )
		{
			if (b)
			{
				wellSelection.setValueNotify( well );
			}
		}

	/**
	 * Removes the well from its model node.
	 */
	public void deleteWellItem()
		{
			ModelNode node = project.findNodeFor( well.getHandle() );
			
			// Nothing happens when the project has no node for the well's handle.
			if (node != null)
			{
				node.getProto().removeElement(well);
			} 			
		}

	/**
	 * Show the well's properties in the tooltip.
	 */
	public String getTooltipText ()
		{
			ModelNode			node;
			MixedPropertySource	ps;

			ObservableModelList	handle;
			handle	= well.getHandle();
			node	= project.findNodeFor( handle );			
			// The tooltip is an empty string when the well has no node in the project.
			if ( node == null )
			{
				return "";
			}

			// Rows appear in the order they are added: well name, node name, the latest curve
			// name, depth range, TVDBML, P and S slowness, density, and then the fluid and
			// porosity values.
			ReportBuilder rb = new ReportBuilder();
			rb.addField( strings[11], well.getProperties().getName() );
			rb.addField( strings[6], node.getName() );
			
			// if prototype generated any data yet
			if ( node.isReady())
			{
				// get latest curve
				ps	= (MixedPropertySource)well.getParentNode();
				NamedCurve latest = ps.buildFluid();				
				
				rb.addField( strings[0], latest.getName() );
			}
			
			// depth range			
			rb.addField( strings[9], formatDepthRange( well ) );

			// TVDBML
			rb.addField( strings[4], propertyStore.formatValueWithUnit( well, PropertyType.TVDBML ) );
			
			// P slowness
			rb.addField( strings[8], propertyStore.formatWellValueUnit(
				well, PropertyType.PSlowness, GeophysicsUnits.SLOWNESS_UNIT ) );			

			// S slowness
			rb.addField( strings[3], propertyStore.formatWellValueUnit(
				well, PropertyType.SSlowness, GeophysicsUnits.SLOWNESS_UNIT ) );
			
			// density
			rb.addField( strings[10], propertyStore.formatWellValueUnit(
				well, PropertyType.Density, GeophysicsUnits.DENSITY_UNIT ) );			
							
			//-------------------------------------
			// values from latest fluid
			//-------------------------------------
			if (node.isReady())
			{
				ps = (MixedPropertySource)well.getParentNode();
				NamedCurve fluid = ps.buildFluid();								
				
				rb.addField( strings[2], propertyStore.formatValueWithUnit( fluid, PropertyType.PVelocity ) );
								
				rb.addField( strings[1], propertyStore.formatValueWithUnit( fluid, PropertyType.Density ) );				
				
				// Porosity
				rb.addField( strings[5], propertyStore.formatWellValue( well, PropertyType.Porosity ) );
				
				// calculated porosity
				rb.addField( strings[7], propertyStore.formatValueWithUnitAt( well
					, PropertyType.Porosity, Statistic2.calculated ) );
			}
			
			return rb.render();
     	}
	
	/**
	 * Concatenates the minimum MD text, the separator label, the maximum MD text and the MD unit
	 * from the display settings, with no spacing added.
	 */
	private String formatDepthRange( WellPropertyModel well )
	{
		PropertyType depthType = PropertyType.MD;
		String str = propertyStore.formatValueAt( well, depthType, Statistic2.Min ) + strings[12]
		   + propertyStore.formatValueAt( well, depthType, Statistic2.Max )			    
		   + propertyStore.getUnits().getUnit( depthType );

		return str;
	}
	
	//-----------------------------------------------------------------
	// accessors : all package view
	//-----------------------------------------------------------------
	static double getTopDepth( DepthIntervalPanel ref )
		{
			return ref.topDepth;
		}
	
	static Unit getUnit( DepthIntervalPanel ref )
		{
			return ref.depthUnit;
		}	

	static double getBottomDepth( DepthIntervalPanel ref )
		{
			return ref.bottomDepth;
		}

	static WellPropertyModel getWell( DepthIntervalPanel ref )
		{			
			return ref.well;
		}
	
	static boolean isSelected( DepthIntervalPanel ref )
		{
			return ref.selected;
		}

	/**
	 * Returns its argument; it neither repaints nor publishes the selection.
	 */
	static boolean setSelected( DepthIntervalPanel ref, boolean selected )
		{
			ref.selected = selected;
			
			return selected;
		}

	static ObservableValue getSelectionModel( DepthIntervalPanel ref )
		{
			return ref.wellSelection;
		}	

    private static char[] xorChars(String text) { char[] chars = text.toCharArray(); if (chars.length == 1) { chars[0] ^= 20; } return chars; }
    private static String decodeStrings(char[] stringChars) { // Simple XOR decoder
        for (int i = 0, length = stringChars.length; i < length; i++) {
            stringChars[i] ^= (i % 5 == 0) ? 47 : ((i % 5 == 1) ? 73 : ((i % 5 == 2) ? 63 : ((i % 5 == 3) ? 35 : 20)));
        }
        return new String(stringChars).intern();
    }

}
