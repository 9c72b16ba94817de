/*
 * Builds the central well-log view as a split pane. The left side holds the track caption pane.
 * The right side is a scrolling grid container showing a chart overlay that wraps the curve chart
 * and any added seismic track panels. Loading, clearing and restoring a template change the chart,
 * its model or the trackComponents list, and refreshLayout then lays the grid out again from that
 * state. A vertical toolbar and two menu items are built once in the constructor, and the toolbar
 * actions get their controller later through setController. Package-level static accessors expose
 * private fields and helpers to other classes in the package.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.QuantityChangeListener;
import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.curve.ui.WorkflowTreePanel;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.curve.workflow.CrossPlotTemplate;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.log.ui.LogTrackPane;
import com.valrinix.log.ui.curve.CurveDataSource;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ChartOverlayPane;
import com.valrinix.util.swing.FormGridPanel;
import com.valrinix.util.swing.ItemSource;
import com.valrinix.workflow.ExecutionHistory;
import com.valrinix.workflow.WorkflowException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.apache.commons.lang.StringUtils;
import org.jscience.physics.units.SI;

/**
 * The main viewing panel of the well log viewer application
 */
public class LogViewPanel extends javax.swing.JPanel {
   private static final long serialVersionUID = 1L;
     /**
   * The left-hand pane holding the track captions
   */
  private final JPanel bottomPanel = new JPanel( new BorderLayout() );
  /**
   * The track caption pane
   */
  private final LogTrackPane headerPanel = new LogTrackPane();
  /**
   * The curve chart
   */
  private CurveChartComponent trackView = new CurveChartComponent(
      new MultiTrackChartModel( SI.METER, false, new TrackModel[0] ) );
  /**
   * The owning parent frame and controller
   */
  private JFrame parentFrame;
  /**
   * Null until setController runs. The same controller is handed to the three owner-aware toolbar
   * actions.
   */
  private WellLogController model;
  /**
   * To hold the chart and track panels
   */
  private final JPanel gridPanel = new JPanel( new BorderLayout() );
  /**
   * To contain all view panels
   */
  private JScrollPane scrollPane;
  /**
   * The added track panels
   */
  private final List trackComponents = Collections
      .synchronizedList( new ArrayList() );
  /**
   * A grid container for the view panels
   */
  private FormGridPanel trackContainer;
  /**
   * The chart overlay pane
   */
  private ChartOverlayPane curveContainer;
  /**
   * Only read and written through the static setSelectedTrack and getSelectedTrack accessors.
   */
  private DimensionsDialog selectedTrack = null;
  /**
   * Cross plot templates
   */
  private List seriesList = new ArrayList();
  /**
   * The execution history of the last config passed to loadLog. clearAll resets it but keeps the
   * reference.
   */
  private ExecutionHistory workflow;
  /**
   * Compared by identity in updateWellLog, so loading the same Well object again does not rebuild
   * the caption data source.
   */
  private Well wellLog;
  /**
   * Built in the constructor rather than here, because it needs trackContainer, which exists only
   * after the grid container is made.
   */
  private CaptureAction scaleControl = null;
  /**
   * Wraps gridPanel in a grey border. It is the base of every chart overlay and is shown alone by
   * resetContainer.
   */
  private JPanel outerPanel = null;
  /**
   * The last origin passed to setViewOrigin. resetContainer and rebuildContainer reuse it so a
   * container swap keeps the current scroll position.
   */
  private int viewX = 0, viewY = 0;
  /**
   * Whether added track panels are kept
   */
  private boolean gridVisible = true;
  /**
   * Menu items
   */
  final javax.swing.JCheckBoxMenuItem gridToggleItem = new JCheckBoxMenuItem(
      strings[5], gridVisible );
  /**
   * Created in the constructor with a listener bound to this panel, so it is non-null once
   * construction ends.
   */
  private javax.swing.JMenuItem settingsItem;
  /**
   * Registered plugin lists
   */
  private final List pluginLists = new ArrayList();
  /**
   * Toolbar definition
   */
  private final javax.swing.JToolBar toolBar = new javax.swing.JToolBar( JToolBar.VERTICAL );
  /**
   * Toolbar actions
   */
  private final SaveAction zoomControl = new SaveAction();
  /**
   * zoomControl and panControl start without an owner, so they have no controller until
   * setController runs.
   */
  private final SaveAllAction panControl = new SaveAllAction();
  public static boolean debug;
  /**
   * Label, layout-constraint and message text built once at class load by decodeString. Code
   * throughout the class refers to entries by index.
   */
  private static String[] strings = {
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) ),
    decodeString( toXorChars( "" ) )
  };

  LogViewPanel( JFrame frame ) {
    super();
    boolean wasDebug = debug;
    this.parentFrame = frame;
    /**
     * Place the panels together for the central view
     */
    gridPanel.setBackground( Color.WHITE );
    // outerPanel must exist before the overlay is built, because the overlay is constructed around
    // it.
    outerPanel = new JPanel( new BorderLayout() );
    outerPanel.add( gridPanel, strings[4]);
    outerPanel.setBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ) );
    // The overlay takes the chart model's track width. Later calls that need an overlay use this
    // field, so replacing it in rebuildContainer changes which overlay they reach.
    curveContainer = new ChartOverlayPane( outerPanel, trackView.getModel()
        .getTrackWidth() );
    /**
     * Add the performance plot
     */
    curveContainer.addItem( trackView );
    /**
     * Arrange the grid and curve together as the base
     */
    java.util.List listA = new ArrayList();
    listA.add( curveContainer );
    // The grid container starts with the overlay as its only item, in a 1 by 1 grid.
    trackContainer = new FormGridPanel( listA, 1, 1 );
    scrollPane = new JScrollPane( trackContainer );
    scrollPane.setVerticalScrollBarPolicy( javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
    scrollPane.setHorizontalScrollBarPolicy( javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    scrollPane.setBorder( null );
    /**
     * Add the grid toggle listener
     */
    gridToggleItem.addItemListener( new CheckBoxItemListener( this ) );
    // Registers the chart with the caption pane. The cast throws ClassCastException unless
    // CurveChartComponent implements QuantityChangeListener.
    headerPanel.addCurve( (QuantityChangeListener) trackView );
    bottomPanel.setBackground( Color.WHITE );
    // The filler prefers a height of 10 but has a minimum height of 20, as set in createFiller.
    bottomPanel.add( createFiller( 10 ), strings[7]);
    bottomPanel.setBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ) );
    /**
     * Toolbar holder panel
     */
    JPanel globalPanel = new JPanel( new java.awt.GridLayout( 1, 1 ) );
    globalPanel.add( toolBar );
    /**
     * Lay out the splitter pane
     */
    setLayout( new java.awt.BorderLayout() );
    javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane();
    splitPane.setLeftComponent( bottomPanel );
    splitPane.setRightComponent( scrollPane );
    splitPane.setOneTouchExpandable( true );
    /**
     * Execute layout
     */
    add( splitPane, strings[4]);
    /**
     * Initialise the main tool items
     */
    scaleControl = new CaptureAction( trackContainer );
    /**
     * Build the control toolbar
     */
    toolBar.add( new CloseAllAction( this ) );
    toolBar.add( new FootstepsAction( pluginLists ) );
    toolBar.add( zoomControl );
    toolBar.add( panControl );
    toolBar.add( scaleControl );
    toolBar.setBackground( Color.WHITE );
    toolBar.setFloatable( false );
    add( globalPanel, strings[3]);
    // Resets the chart after it has been registered with the caption pane and the overlay.
    trackView.reset();
    settingsItem = new JMenuItem( strings[6] );
    settingsItem.addActionListener( new OpenDialogListener( this ) );
    /**
     * Rebuild if the container resizes
     */
    trackContainer.addComponentListener( new ResizeListener( this ) );
    /**
     * Build the initial layout
     */
    refreshLayout();
    if ( Memento.counter != 0 ) {
      debug = !wasDebug;
    }
  }

  /**
   * Forces the track layout to rebuild
   */
  void refreshLayout() {
    boolean debugFlag = debug;
    // Clears the grid first, since a new FormLayout is installed and every component is added to
    // it again below.
    gridPanel.removeAll();
    /**
     * Build the layout for as many tracks as required
     */
    int plotSize = Math.max( 1, trackView.getModel().getTracks().size() );
    String layoutString = StringUtils.repeat( strings[8], plotSize );
    /**
     * One extra column for each added track panel
     */
    int index = 0;
    while ( index < trackComponents.size() ) {
      layoutString += strings[8];
      if ( debugFlag ) {
        break;
      }
      index++;
    }
    // Every component is placed in row 1, so the row spec only needs to provide that row.
    FormLayout layout = new FormLayout( layoutString, strings[9]);
    CellConstraints cc = new CellConstraints();
    gridPanel.setLayout( layout );
    /**
     * Add the chart across the model's track columns
     */
    gridPanel.add( trackView, cc.xyw( 1, 1, plotSize ) );
    /**
     * Add the track panels after the chart
     */
    int trackColumn = plotSize;
    int trackIndex = 0;
    while ( trackIndex < trackComponents.size() ) {
      Component view = (Component) trackComponents.get( trackIndex );
      // FormLayout columns start at 1 and the first plotSize columns belong to the chart, so panel
      // k (counting from 0) goes in column plotSize + k + 1.
      gridPanel.add( view, cc.xy( trackColumn + 1, 1 ) );
      if ( debugFlag ) {
        break;
      }
      trackColumn++;
      trackIndex++;
    }
    /**
     * Rebuild to show the changes
     */
    gridPanel.revalidate();
    gridPanel.repaint();
    // Adding the caption pane again is harmless, because Swing removes a component from its old
    // parent before adding it.
    bottomPanel.add( headerPanel, strings[4]);
    bottomPanel.revalidate();
    bottomPanel.repaint();
  }

  /**
   * Assign the controller for the toolbar actions
   */
  public void setController( WellLogController controller ) {
    this.model = controller;
    zoomControl.setOwner(controller);
    panControl.setOwner(controller);
    scaleControl.setOwner( controller );
  }

  /**
   * Register a new plugin list
   */
  public void addPluginList( List list ) {
    // The registered lists stay until clearAll empties pluginLists.
    pluginLists.add( list );
  }

  /**
   * Clears all tracks and the loaded log from the display
   */
  public void clearAll() {
    // The workflow is reset and given a fresh tree view before the tracks are dropped. The
    // reference itself stays, so a later clearAll resets it again.
    if ( workflow != null ) {
      workflow.reset();
      WorkflowTreePanel wd = new WorkflowTreePanel( workflow );
      trackView.getModel().setView( wd );
    }
    // Clearing the reference means a later loadLog with the same Well object passes the identity
    // check in updateWellLog and reloads the caption data.
    wellLog = null;
    pluginLists.clear();
    /**
     * Clear the model tracks and the track panels
     */
    trackView.getModel().resetTracks();
    removeTracks();
    headerPanel.setCurve( (CurveGroup) null );
    refreshLayout();
  }

  /**
   * Removes all plot tracks
   */
  void removeTracks() {
    boolean debugFlag = debug;
    for ( Iterator iterator = trackComponents.iterator(); iterator.hasNext(); ) {
      java.awt.Component component = (Component) iterator.next();
      if ( component instanceof QuantityChangeListener ) {
        QuantityChangeListener listener = (QuantityChangeListener) component;
        headerPanel.removeCurve( listener );
      }
      if ( component instanceof ItemSource ) {
        ItemSource source = (ItemSource) component;
        curveContainer.removeItem( (Component) source );
      }
      if ( debugFlag ) {
        break;
      }
    }
    trackComponents.clear();
  }

  /**
   * Loads and displays a new well log with its workflow
   */
  public void loadLog( LogBlockingConfig config ) {
    // The workflow is stored before the try block, so it stays set even when loading fails.
    workflow = config.getDelegate();
    try {
      // The curve returned for typeBeta is cast to LogCurve, and its unit becomes the chart's unit
      // before the caption data and the workflow are applied.
      LogCurve alpha = (LogCurve) config.getCurve( WellCurveWorkflowClass.typeBeta );
      trackView.setUnit( alpha.getUnit() );
      updateWellLog( config );
      WorkflowTreePanel wd = new WorkflowTreePanel( workflow );
      // The workflow is applied to the chart model before the tree view is set on that model.
      trackView.getModel().applyWorkflow( workflow );
      trackView.getModel().setView( wd );
    } catch ( WorkflowException e ) {
      String text = strings[0];
      JOptionPane pane = new JOptionPane();
      pane.setMessage( text );
      // Message type 1 is JOptionPane.INFORMATION_MESSAGE. A null parent centres the dialog on the
      // screen.
      pane.setMessageType( 1 );
      pane.createDialog( null, strings[1] )
          .setVisible( true );
    }
  }

  /**
   * Returns early when the config has no log or the same instance is already loaded. Otherwise it
   * stores the new log and gives the caption pane a new CurveDataSource for it.
   */
  private void updateWellLog( LogBlockingConfig config ) {
    if ( config.getLog() == null || config.getLog() == wellLog ) {
      return;
    }
    wellLog = config.getLog();
    CurveDataSource item = new CurveDataSource( wellLog );
    headerPanel.setCurve( item, true );
  }

  /**
   * Null before the first load that carries a log, and again after clearAll.
   */
  public Well getWellLog() {
    return wellLog;
  }

  /**
   * Creates a flexible separator
   */
  private javax.swing.Box.Filler createFiller( int height ) {
    java.awt.Dimension min = new java.awt.Dimension( 20, 20 );
    java.awt.Dimension pref = new java.awt.Dimension( 100, height );
    java.awt.Dimension max = new java.awt.Dimension( 100, 100 );
    return new javax.swing.Box.Filler( min, pref, max );
  }

  /**
   * @return a memento of the current plot state
   */
  public ViewTemplate saveState() {
    // Captures the chart model, the grid flag and the cross-plot list in a new ViewTemplate.
    ViewTemplate state = new ViewTemplate();
    state.setChartModel( trackView.getModel() );
    state.setShowAllGathers( this.gridVisible );
    state.setCrossPlots( seriesList );
    return state;
  }

  /**
   * Restore the current plot state from a memento
   */
  public void restoreState( ViewTemplate template ) {
    headerPanel.setCurve( (CurveGroup) null );
    headerPanel.removeCurve( (QuantityChangeListener) trackView );
    curveContainer.removeItem( trackView );
    MultiTrackChartModel model = template.getChartModel();
    trackView = new CurveChartComponent( model );
    trackView.reset();
    headerPanel.addCurve((QuantityChangeListener) trackView);
    curveContainer.addItem( trackView );
    /**
     * Reload the state
     */
    this.gridVisible = template.isShowAllGathers();
    // Changing the selection of a JCheckBoxMenuItem fires its item listeners, so the toggle's
    // listener can run during a restore.
    gridToggleItem.setSelected( this.gridVisible );
    this.seriesList = template.getCrossPlots();
    // Needed because gridPanel still holds the old chart until refreshLayout clears it and adds
    // the new trackView.
    refreshLayout();
  }

  /**
   * Add a cross plot chart
   */
  public void addCrossPlot( CrossPlotTemplate template ) {
    // The template is only added to seriesList, which saveState stores. Nothing is drawn here.
    seriesList.add( template );
  }

  /**
   * Removes the track panels when the flag is off
   */
  void refreshTracks() {
    // When gridVisible is false, the added panels are removed from the caption pane, the overlay
    // and the list. The grid layout is not rebuilt here.
    if ( !gridVisible ) {
      removeTracks();
    }
  }

  /**
   * Creates and adds a new seismic track panel
   */
  void addSeismicCurve( CurveSeries series ) {
    // The seismic chart is 100 wide and as tall as gridPanel is now, which is 0 before the panel
    // is first laid out. The model's track width is passed to the track panel.
    SeismicChart plot = new SeismicChart( 100, gridPanel.getHeight(), series );
    TrackScalePanel trackPanel = new TrackScalePanel( plot, trackView
        .getModel()
        .getTrackWidth() );
    attachMenuItem( trackPanel );
    headerPanel.addCurve( trackPanel );
    curveContainer.addItem( trackPanel );
    // The panel is registered with the caption pane and the overlay at once, but it takes a grid
    // column only on the next refreshLayout.
    trackComponents.add( trackPanel );
  }

  /**
   * Add a remove menu item to a track component panel
   */
  private void attachMenuItem( TrackScalePanel trackPanel ) {
    // The listener gets this panel and the track panel, so the menu item can act on this exact
    // panel.
    JMenuItem removeItem = new JMenuItem( strings[2] );
    removeItem.addActionListener( new RemoveEntryListener( this, trackPanel ) );
    trackPanel.addMenuItem( removeItem );
  }

  /**
   * Creates and adds a new seismic track panel
   */
  void addSeismicWiggle( CurveSeries series ) {
    // Builds the same chart and track panel as addSeismicCurve, with the same registration steps.
    SeismicChart plot = new SeismicChart( 100, gridPanel.getHeight(), series );
    TrackScalePanel trackPanel = new TrackScalePanel( plot, trackView.getModel()
        .getTrackWidth() );
    attachMenuItem( trackPanel );
    headerPanel.addCurve( trackPanel );
    curveContainer.addItem( trackPanel );
    trackComponents.add( trackPanel );
  }

  /**
   * @return the settings menu items, grid-toggle first
   */
  public javax.swing.JMenuItem[] getMenuItems() {
    // Both items are created by the time the constructor ends, so neither entry is null.
    return new javax.swing.JMenuItem[] { gridToggleItem, settingsItem };
  }

  public void setTitle( String trimmedPath ) {
    /**
     * Add a display title
     */
    if ( trimmedPath == null ) {
      parentFrame.setTitle( WellApplication.appTitle );
      if ( !debug ) {
        return;
      }
    }
    // Puts the path before strings[10] and the application title.
    parentFrame.setTitle( trimmedPath + strings[10]
        + WellApplication.appTitle );
  }

  private int getTrackWidth() {
    // The current pixel size of the grid container, which is 0 before it is laid out.
    return trackContainer.getSize().width;
  }

  private int getTrackHeight() {
    return trackContainer.getSize().height;
  }

  /**
   * Move the view origin
   */
  private void setViewOrigin( int x, int y ) {
    // Stores the origin first, so later container swaps rebuild at the same position.
    this.viewX = x;
    this.viewY = y;
    trackContainer.rebuild( x, y );
    trackContainer.revalidate();
    trackContainer.repaint();
  }

  /**
   * Shows the outer panel alone in the track container
   */
  public void resetContainer() {
    // The overlay is dropped from view in favour of the bare outerPanel. Unlike setViewOrigin,
    // this method does not revalidate or repaint after the rebuild.
    List table = new ArrayList();
    table.add( outerPanel );
    trackContainer.setItems( table );
    trackContainer.rebuild( viewX, viewY );
  }

  /**
   * Rebuilds the chart overlay pane and shows it in the track container
   */
  public void rebuildContainer() {
    // Each call makes a new overlay holding only the chart and stores it in curveContainer, so
    // later removeItem calls reach the new overlay.
    curveContainer = new ChartOverlayPane( outerPanel, trackView.getModel()
        .getTrackWidth() );
    curveContainer.addItem( trackView );
    List table = new ArrayList();
    table.add( curveContainer );
    trackContainer.setItems( table );
    trackContainer.rebuild( viewX, viewY );
  }

  /**
   * Accessors used by the listener classes
   */
  static boolean setGridVisible( LogViewPanel panel, boolean visible ) {
    // Returns its argument, so a caller can assign the flag and use it in one expression.
    panel.gridVisible = visible;
    return visible;
  }

  static DimensionsDialog setSelectedTrack( LogViewPanel panel, DimensionsDialog dialog ) {
    panel.selectedTrack = dialog;
    return dialog;
  }

  static JFrame getParentFrame( LogViewPanel panel ) {
    return panel.parentFrame;
  }

  static DimensionsDialog getSelectedTrack( LogViewPanel panel ) {
    return panel.selectedTrack;
  }

  static FormGridPanel getTrackContainer( LogViewPanel panel ) {
    return panel.trackContainer;
  }

  static int getViewX( LogViewPanel panel ) {
    return panel.viewX;
  }

  static int getViewY( LogViewPanel panel ) {
    return panel.viewY;
  }

  static WellLogController getController( LogViewPanel panel ) {
    return panel.model;
  }

  static ChartOverlayPane getCurveContainer( LogViewPanel panel ) {
    return panel.curveContainer;
  }

  static List getTrackComponents( LogViewPanel panel ) {
    return panel.trackComponents;
  }

  /**
   * Delegates to the private getter, so the value comes from the live container size.
   */
  static int trackWidthOf( LogViewPanel panel ) {
    return panel.getTrackWidth();
  }

  static int trackHeightOf( LogViewPanel panel ) {
    return panel.getTrackHeight();
  }

  static void moveViewOrigin( LogViewPanel panel, int x, int y ) {
    panel.setViewOrigin( x, y );
  }

  static JScrollPane getScrollPane( LogViewPanel panel ) {
    return panel.scrollPane;
  }

  static JPanel getOuterPanel( LogViewPanel panel ) {
    return panel.outerPanel;
  }

    /**
     * Flips the bits of the single character with a fixed mask when the input is exactly one
     * character long. Otherwise it returns the characters unchanged.
     */
    private static char[] toXorChars(String string) {
		char [] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x54;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five masks chosen by its index modulo 5. For
	 * example, index 7 takes the case 2 mask. It returns the interned result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mask = 0;
			switch (i % 5) {
			case 0:
				mask = 0x0041;
				break;
			case 1:
				mask = 0x002F;
				break;
			case 2:
				mask = 0x000E;
				break;
			case 3:
				mask = 0x001C;
				break;
			case 4:
				mask = 0x0054;
				break;
			}
			c = (char) (mask ^ c);
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
