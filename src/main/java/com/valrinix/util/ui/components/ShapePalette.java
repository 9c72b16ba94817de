/*
 * A popup button whose list offers a set of shapes and which paints the selected shape over
 * itself. The selection starts at the list's first element; setSelectedShape moves the list, then
 * the field, then notifies registry observers and property-change listeners. paintShape fits a
 * shape into a square for both the button and renderIcon, and the popup is sized to a near-square
 * grid of 14-pixel cells.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ListenerSource;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jfree.chart.plot.DefaultDrawingSupplier;

@SuppressWarnings("serial")
public class ShapePalette extends PopupButton implements ListenerSource {
	private static final int CELL_SIZE = 14;
	private final WeakObserverRegistry listeners = new WeakObserverRegistry();
	private static final BasicStroke OUTLINE_STROKE = new BasicStroke( .3f );
	final JList list;
	private static final int GAP = 1;
	private final Dimension cellDimension = new Dimension( 20, 20 );
	private Shape selectedShape;

	protected ShapePalette( JList list ) {
	  super( null, null, list );
	  setPreferredSize( cellDimension );
	  this.list = list;
	  list.addListSelectionListener( new SelectionShapeListener( this ) );
	  // The list must hold at least one element; for array-backed lists from createList an empty
	  // array puts index 0 out of range.
	  selectedShape = (Shape) list.getModel().getElementAt( 0 );
	}
	
	public ShapePalette() {
	  this( createList( DefaultDrawingSupplier.createStandardSeriesShapes() ) );
	}
	
	@Override
	protected void paintComponent(Graphics gw) {
		super.paintComponent( gw );
		if( endLine() ){ return; }
		// Painting on a copy, disposed afterwards, keeps paintShape's scale and translation out of
		// later painting.
		Graphics2D g = (Graphics2D)gw.create();
		GraphicsUtils.applyRenderingHints( g );
		g.translate( 2, 2 );
    // Leaves 2 pixels on each side: a 20 by 20 button draws into 16 by 16.
    paintShape( g, selectedShape, Math.min( getHeight(), getWidth() ) - 2
        - 2, Color.darkGray, Color.lightGray );
	  g.dispose();
	}
	
  public static ShapePalette ofShapes( Shape[] shapes) {
    JList list = createList( shapes);
		return new ShapePalette( list);
  }
	
	public static JComponent renderIcon( Shape shape, final int size) {
		BufferedImage image = new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		GraphicsUtils.applyRenderingHints( g );
		int margin = 3;
		g.translate( margin, margin );
		// A margin of 3 on each side: size 20 gives a 14-pixel drawing square.
		paintShape( g, shape, size - 2 * margin, Color.darkGray, Color.lightGray );
		return new ImageComponent( size, image );
  }
	
	public void setSelectedShape( Shape selectedShape) {
		Shape oldShape = this.selectedShape;
		// false means no scrolling; the list may fire its selection listeners here, before the
		// field below changes.
		list.setSelectedValue(selectedShape,false);
		this.selectedShape = selectedShape;
		listeners.notifyObservers(new VisitableComponent(this));
		firePropertyChange( strings[2], oldShape, selectedShape);
	}

	public Shape getSelectedShape() {
		return this.selectedShape;
	}

	/** True when there is no shape to paint over the button. */
	boolean endLine() {
		return selectedShape == null;
	}

	/** Closes the popup before a shape chosen in it is taken. */
	void prepareSelection() {
		closeWriter();
	}

	@Override
	public Dimension getPopupSize() {
	  // Columns are the rounded square root of the count, rows the rounded count over columns,
	  // plus 4 pixels: 12 shapes give 3 by 4 cells and a 46 by 60 popup.
	  int count = list.getModel().getSize();
	  int options = (int) Math.round( Math.sqrt( count ) );
	  int unfull = (int) Math.round( count * 1.0 / options );
	  return new Dimension( options * CELL_SIZE + 4, unfull * CELL_SIZE
	      + 4 );
	}

  private static JList createList( Shape[] shapes) {
    JList list = new JList<Shape>( shapes);
		list.setLayoutOrientation( JList.HORIZONTAL_WRAP );
		// Horizontal wrap with a row count of -1 makes the list fill rows across and wrap by the
		// available width.
		list.setVisibleRowCount( -1 );
		list.setCellRenderer( new ShapeCellRenderer( CELL_SIZE ) );
    return list;
  }

	@Override
	public void setActive( boolean active) {
		this.active = active;
		// The icon update is queued on the AWT event thread rather than run now.
		EventQueue.invokeLater(new ActionIconUpdater(this) );
	}

	static void paintShape(Graphics2D g, Shape shape, final int size,
			Color outline, Color fill) {
		// Scales the longer side of the bounds to size, stroke width included, then shifts by half
		// that side: bounds from -3 to 3 at size 16 give scale 16/6 and a shift of 3, spanning 0
		// to 16. A shape whose bounds are not centred on the origin ends up shifted by that
		// centre, scaled.
		Rectangle2D bounds = shape.getBounds2D();
		double areaSize = Math.max( bounds.getHeight(), bounds.getWidth() );
		double scale = size / areaSize; 
		g.scale( scale, scale );
		double midpoint = areaSize / 2.0;
		g.translate( midpoint, midpoint );
		g.setStroke( OUTLINE_STROKE );
		// Fill comes first so the outline lies on top; a null colour skips its step.
		if(fill != null){
			g.setColor( fill );
			g.fill( shape );
		}
		if(outline != null){
			g.setColor( outline);
			g.draw( shape );
		}
	}

	public void addListener(ComponentHandler paletteActionListener ) {
		listeners.addListener(paletteActionListener);
	}

	public void removeListener(ComponentHandler actionListener) {
		listeners.removeListener(actionListener);
	}

	
	@Override
	public void fireChanged() {
		listeners.fireChanged();
	}
	
	/**
	 * Demo frame of 600 by 600 showing a palette of the standard series shapes.
	 */
	public static void main3( String args[]) {
		JFrame frame = new JFrame(strings[1]);
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		frame.getContentPane().setLayout( new BorderLayout() );
		final JPanel jpone = new JPanel();
		JComponent shapeGrid = ShapePalette.ofShapes( DefaultDrawingSupplier
		    .createStandardSeriesShapes() );
		jpone.add( shapeGrid );
		frame.getContentPane().add( jpone, strings[0] );
		frame.getContentPane().add( new JPanel() );
		frame.setSize( new java.awt.Dimension( 600, 600 ) );
		frame.setVisible( true );
	}

	@Override
	public void removeListener(Visitable component) {
		// Both Visitable overloads cast to ComponentHandler, so any other Visitable throws
		// ClassCastException.
		this.removeListener((ComponentHandler)component);
	}

	@Override
	public void addListener(Visitable component) {
		this.addListener((ComponentHandler)component);
	}

	private static String strings[] = {
			decryptToString(toXorChars("")),
		    decryptToString(toXorChars("")),
		    decryptToString(toXorChars(""))};
private static char[] toXorChars(String value) {
	char[] c = value.toCharArray();
	if (c.length ==  1) {
	    c[0] = (char) (c[0] ^ 114);
	}
	return c;
}
/**
 * Keys 51, 108, 18, 95 and 114 by index modulo 5; toXorChars XORs a one-character input with 114
 * first.
 */
private static String decryptToString(char[] c) {
	int len = c.length;
	for (int i = 0; i < len; i++) {
	    switch (i % 5) {
	        case 0:
	            c[i] = (char) (c[i] ^ 51);
	            break;
	        case 1:
	            c[i] = (char) (c[i] ^ 108);
	            break;
	        case 2:
	            c[i] = (char) (c[i] ^ 18);
	            break;
	        case 3:
	            c[i] = (char) (c[i] ^ 95);
	            break;
	        default:
	            c[i] = (char) (c[i] ^ 114);
	    }
	}
	return new String(c).intern();
}
}
