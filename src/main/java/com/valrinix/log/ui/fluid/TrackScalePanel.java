/*
 * Shows a seismic chart's image as a depth-scaled track panel beside the log chart. The
 * constructor copies the chart image into an image view, builds an info panel with the renderer
 * and name label, hooks a popup menu, and starts a repeating 200 ms Swing timer. Range, value and
 * resize notifications only update domainRange or lastAmount and set needsRepaint. The costly work
 * happens in updateScale, which runs only while needsRepaint is set. It rescales the image through
 * JAI when the visible span has changed by more than 0.1 and then repositions it. getRows runs the
 * mapping backwards, from a screen row to a depth and then to each curve's value there.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.earth.seismic.ui.WiggleViewSettings;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;
import com.valrinix.util.swing.ItemSource;
import com.valrinix.util.swing.QuantityDataSet;
import com.valrinix.util.ui.ComboBoxUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jscience.physics.quantities.Quantity;

/**
 * A track panel showing a scaled seismic image
 */
public class TrackScalePanel extends javax.swing.JPanel implements
    QuantityChangeListener, ComponentListener, ItemSource {
  /**
   * TRACK_MARGIN sets the info panel's width and is the first argument to the image view.
   * TRACK_PADDING is added to the panel height.
   */
  private static final int TRACK_MARGIN = 20;
  private static final int TRACK_WIDTH = 100;
  private static final int TRACK_MAX_WIDTH = 200;
  private static final int TRACK_PADDING = 4;
  private ComboBoxUtil imageView;
  /**
   * The displayed, scaled image
   */
  private TiledImage scaleImage = null;
  private SeismicChart scaleSource;
  /**
   * The depth range of the seismic data
   */
  private Range2 topDepth;
  /**
   * Every depth quantity is converted to this unit before it is used in arithmetic.
   */
  private org.jscience.physics.units.Unit scaleUnit;
  /**
   * Set by markDirty and cleared at the end of updateScale, so one update covers any number of
   * notifications that arrive in between.
   */
  private boolean needsRepaint = false;
  /**
   * Holds the visible depth range. onValueChanged sets its minimum and onUnitChanged sets its
   * maximum.
   */
  private DomainRange domainRange;
  private JLabel unitLabel;
  /**
   * The span of the last rescale in scaleUnit. It starts at -1, and componentResized sets it back
   * to -1. Any span of 0 or more then differs by at least 1, which forces a rescale.
   */
  private double lastAmount = -1d;
  /**
   * The chart's value span, used as the numerator of the vertical scale factor.
   */
  private double pixelScale;
  private List menuItems = new ArrayList();
  /**
   * When set, reloadScale shows its name on the label.
   */
  private WiggleViewSettings seismicListener = null;
  private static String[] strings = {
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) )
  };

  /**
   * Creates a new seismic track panel
   */
  public TrackScalePanel(SeismicChart chart, int panelHeight) {
    this.scaleSource = chart;
    this.topDepth = chart.getSeismicData().getRange();
    this.pixelScale = chart.getValueSpan();
    this.scaleUnit = chart.getUnit();
    /**
     * Copy the source image
     */
    this.scaleImage = new TiledImage( chart.getImage(), true );
    /**
     * Vertical scale
     */
    this.domainRange = new DomainRange();
    domainRange.setUnit( scaleUnit );

    /**
     * Initialise the image panel
     */
    imageView = new ComboBoxUtil( TRACK_MARGIN, TRACK_WIDTH );
    imageView.setBackground( Color.WHITE );
    // A height argument of 100 becomes 104. The info panel's minimum and maximum heights are both
    // pinned to this value.
    panelHeight += TRACK_PADDING;
    /**
     * Build the info panel with the renderer and title
     */
    unitLabel = new JLabel( chart.getSeismicData().getName() );
    unitLabel.setAlignmentX( Component.CENTER_ALIGNMENT );
    javax.swing.JPanel infoPanel = new JPanel();
    infoPanel.setSize( new Dimension( TRACK_MARGIN, panelHeight ) );
    infoPanel.setPreferredSize( new Dimension( TRACK_MARGIN, panelHeight ) );
    infoPanel.setMinimumSize( new Dimension( 0, panelHeight ) );
    infoPanel.setMaximumSize( new Dimension( Integer.MAX_VALUE, panelHeight ) );
    infoPanel.setBackground( Color.WHITE );
    infoPanel.setLayout( new BoxLayout( infoPanel, BoxLayout.Y_AXIS ) );
    infoPanel.add( chart.getRenderer() );
    infoPanel.add( unitLabel );
    infoPanel.add( Box.createVerticalGlue() );
    /**
     * Attach the popup menu
     */
    attachPopupMenu( this );
    addComponentListener( this );
    setMinimumSize( new Dimension( 0, 0 ) );
    setBackground( Color.WHITE );
    setLayout( new BorderLayout() );
    add( Box.createRigidArea( new Dimension( 4, 4 ) ), strings[1]);
    add( imageView );
    add( infoPanel, strings[2]);
    /**
     * Periodic scale update
     */
    Timer timer = new Timer( 200, new ActionForwarder( this ) );
    // An initial delay of 0 makes the first tick come at once, and later ticks come every 200 ms
    // on the event thread.
    timer.setInitialDelay( 0 );
    timer.start();
  }

  /**
   * Adds a popup menu item and rebuilds the popup menu
   */
  public void addMenuItem( JMenuItem item ) {
    menuItems.add( item );
    attachPopupMenu( this );
  }

  /**
   * Rescales and repositions the image when marked dirty
   */
  protected void updateScale() {
    // Without a pending change this is a no-op, so it is cheap to call on every timer tick.
    if ( !needsRepaint ) {
      return;
    }
    /**
     * Update the image position and scale
     */
    double height = domainRange.getWidth().to( scaleUnit ).getAmount();
    // Example: a pixelScale of 500 over a span of 250, with a 400-pixel view and an 800-pixel
    // source, gives ty = 2 × 0.5 = 1.0. A panel 100 wide over a source 100 wide gives tx = 1.0.
    float ty = (float) ( pixelScale / height
        * (float) imageView.getHeight() / (float) scaleSource.getHeight() );
    float tx = (float) getWidth()
        / (float) scaleSource
            .getWidth();
    // Rescaling is skipped for span changes of 0.1 or less, but the offset below is always
    // recomputed.
    if ( Math.abs( height - lastAmount ) > 0.1 ) {
      rescaleImage( tx, ty );
      lastAmount = height;
    }
    /**
     * Update the image offset
     */
    Quantity minValue = domainRange.getMin()
        .to( scaleUnit );
    // Example: a data top at 1000 with a visible minimum of 1050 and 400 pixels over a span of 250
    // gives y = -50 × 1.6 = -80, which shifts the image up by 80 pixels.
    int y = (int) Math.round( ( (Quantity) topDepth.getLower() ).to( scaleUnit ).minus( minValue ).getAmount()
        * (float) ( imageView.getHeight() / height ) );
    imageView.setOffset( 0, y );
    needsRepaint = false;
  }

  /**
   * @return the curve values at the given screen row
   */
  @Override
  public List getRows( int row ) {
    boolean debug = LogViewPanel.debug;
    /**
     * Depth at the cursor row
     */
    float ratio = (float) row / (float) imageView.getHeight();
    Quantity depth = Quantity.valueOf( domainRange.getMin().getAmount()
        + ratio
            * lastAmount,
        scaleUnit );
    Quantity[] display = new Quantity[scaleSource.getSeismicData().size()];
    int index = 0;
    while ( index < display.length ) {
      Curve curve = (Curve) scaleSource.getSeismicData().getCurves().get( index );
      int i = curve.indexOf( depth );
      // Only indices above 0 are read, so curves with an index of 0 or below leave a null entry in
      // the returned row.
      if ( i > 0 ) {
        Quantity value = curve.getQuantity( i );
        display[index] = value;
      }
      if ( debug ) {
        break;
      }
      index++;
    }
    QuantityDataSet table = new QuantityDataSet( display );
    // Always returns a list with one data set holding one slot per curve.
    return java.util.Arrays.asList( new QuantityDataSet[] { table } );
  }

  /**
   * Shows the current image
   */
  private void refreshImage() {
    imageView.setSource( scaleImage );
    imageView.revalidate();
    imageView.repaint();
  }

  /**
   * Force a reload of the seismic scale image
   */
  public synchronized void reloadScale() {
    if ( seismicListener != null ) {
      String title = seismicListener.getName();
      unitLabel.setText( title );
    }
    // Sizes the source chart to the current image before a new image is taken from it. The old
    // image is disposed before the field is replaced.
    scaleSource.setSize( scaleImage.getWidth(), scaleImage.getHeight() );
    scaleImage.dispose();
    scaleImage = new TiledImage( scaleSource.getImage(), true );
    refreshImage();
  }

  /**
   * Rescale the image and show it in the image panel, scale parameters are the JAI transform range
   */
  protected synchronized void rescaleImage( float xScale, float yScale ) {
    /**
     * Range checkout
     */
    if ( yScale <= 0 || xScale <= 0 || yScale > 20 || xScale > 20 ) {
      // Rejects scale factors of 0 or below and above 20. For example, 0.5 and 1.0 pass and 25 is
      // rejected, as is the infinite ty that a zero span produces.
      return;
    }
    // Parameters go in this order: the source, the x and y scale factors, zero x and y
    // translation, then the interpolation.
    ParameterBlock p = new ParameterBlock();
    p.addSource( scaleSource.getImage() );
    p.add( xScale );
    p.add( yScale );
    p.add( (float) 0 );
    p.add( (float) 0 );
    /**
     * Cheap interpolation
     */
    Interpolation interp = null;
    if ( interp == null ) {
      // Nearest-neighbour interpolation copies the nearest pixel instead of blending pixels.
      interp = Interpolation.getInstance( Interpolation.INTERP_NEAREST );
    }
    p.add( interp );
    /**
     * All set, do it
     */
    RenderedOp op = JAI.create( strings[3], p );
    scaleImage.dispose();
    scaleImage = new TiledImage( op, true );
    refreshImage();
    // RefreshTask is queued on the event thread after the new image is shown.
    SwingUtilities.invokeLater( new RefreshTask( this ) );
  }

  /**
   * Marks the scale for update
   */
  protected void markDirty() {
    this.needsRepaint = true;
  }

  /**
   * Updates the visible range minimum
   */
  @Override
  public void onValueChanged( Quantity value ) {
    domainRange.setMin( value );
    markDirty();
  }

  @Override
  public void onUnitChanged( Quantity value ) {
    domainRange.setMax( value );
    markDirty();
  }

  @Override
  public void onRangeChanged( Quantity min, Quantity max, Quantity extra ) {
    // Sets the minimum and then the maximum. The third quantity is ignored.
    onValueChanged( min );
    onUnitChanged( max );
  }

  @Override
  public void componentResized( ComponentEvent event ) {
    // Resetting lastAmount makes the next update rescale even if the depth span is unchanged,
    // because the panel size feeds tx and ty.
    lastAmount = -1D;
    markDirty();
  }

  @Override
  public void componentHidden( ComponentEvent event ) {}

  @Override
  public void componentMoved( ComponentEvent event ) {}

  @Override
  public void componentShown( ComponentEvent event ) {}

  /**
   * Rebuilds the popup menu of the main panel
   */
  void buildMenus() {
    attachPopupMenu( this );
  }

  /**
   * Hook the popup menu to the main panel
   */
  private void attachPopupMenu( JPanel panel ) {
    // Each call builds a new popup menu with the fixed first item, a separator and then the
    // registered items, and attaches it through a new mouse listener.
    boolean debug = LogViewPanel.debug;
    /**
     * Create the popup menu
     */
    javax.swing.JMenuItem addItem = new JMenuItem( strings[0] );
    addItem.addActionListener( new OpenSeismicListener( this ) );
    javax.swing.JPopupMenu menu = new JPopupMenu();
    menu.add( addItem );
    menu.addSeparator();
    /**
     * Add the registered menu items
     */
    for ( Iterator it = menuItems.iterator(); it.hasNext(); ) {
      menu.add( (JMenuItem) it.next() );
      if ( debug ) {
        break;
      }
    }
    panel.addMouseListener( new PopupTriggerAdapter( this, panel, menu ) );
  }

  /**
   * Accessors used by the listener classes
   */
  static WiggleViewSettings setSeismicListener( TrackScalePanel panel, WiggleViewSettings settings ) {
    // Returns its argument, so callers can store and use it in one expression.
    panel.seismicListener = settings;
    return settings;
  }

  static SeismicChart getScaleSource( TrackScalePanel panel ) {
    return panel.scaleSource;
  }

  static WiggleViewSettings getSeismicListener( TrackScalePanel panel ) {
    return panel.seismicListener;
  }

  static ComboBoxUtil getImageView( TrackScalePanel panel ) {
    return panel.imageView;
  }

  /**
   * Flips the bits of the single character with a fixed mask when the input is exactly one
   * character long. Otherwise it returns the characters unchanged.
   */
  private static char[] toXorChars(String string) {
		char [] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x30;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five masks chosen by its index modulo 5, then
	 * returns the interned string.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mask = 0;
			switch (i % 5) {
			case 0:
				mask = 0x0011;
				break;
			case 1:
				mask = 0x0037;
				break;
			case 2:
				mask = 0x001F;
				break;
			case 3:
				mask = 0x0012;
				break;
			case 4:
				mask = 0x0030;
				break;
			}
			c = (char) (mask ^ c);
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
