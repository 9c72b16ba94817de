/*
 * Builds a results panel of two line charts and a read-only HTML report pane for one quantity. The
 * constructor derives a DataSourceAdapter from the quantity, prepares the pane, stacks the
 * primary-item chart, the secondary-item chart and the pane in a form layout, registers with the
 * entry manager and starts a first ReportTask. Each later state change reported by the entry
 * manager starts another ReportTask for the given controller. Package-level static accessors
 * expose the adapter, the report builder and the pane setter to other package code. All fixed text
 * comes from a static table built at class load through scramble and unscramble.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.util.ChartBuilder;
import com.valrinix.util.ChartContainerPanel;
import com.valrinix.util.ChartSpec;
import com.valrinix.util.ChartAxisBinder;
import com.valrinix.util.ChartType;
import com.valrinix.util.DataStore2;
import com.valrinix.util.SeriesStyleMap;
import com.valrinix.util.SortableDataset;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.XYSeriesHighlighter;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Results panel for a table model.
 */
public class ResultsPanel2 extends JPanel
implements DataListener
{
  
  /**
   * Default chart width in ChartSpec for both charts; DEFAULT_HEIGHT below is the matching height.
   */
  private static final int DEFAULT_WIDTH = 200;

  private static final int DEFAULT_HEIGHT = 100;

  private static final Color BACKGROUND = Color.white;

  /**
   * Its label titles the series chart and the report, and its format pattern formats every number
   * in the report.
   */
  private final ValueSpec quantity;

  // the row format of the statistics report.
  private final String headerText = strings[6];
  
  // the header format of the statistics report.
  private final String footerText = strings[11];

  /**
   * Only the HTML kit set in initEditor and the text passed to showText change this pane.
   */
  private final JTextPane textPane = new JTextPane();
  
  /**
   * Set once in the constructor; it supplies both chart items and the name in the report's column
   * header.
   */
  private DataSourceAdapter adapter;
    
  public ResultsPanel2( EntryManager entryManager, EarthController controller, final ValueSpec quantity,
                        SeriesStyleMap styleMap, DataStore2 store )
  {
    this.quantity = quantity;
    // The adapter must be set before buildSeriesPanel runs, because that method reads the field
    // rather than a parameter.
    adapter = DataSourceAdapter.adapterForSource( quantity );
    initEditor();

    // Column and row specs both come from the same table entry.
    FormLayout layout = new FormLayout( strings[14], strings[14] );
    DefaultFormBuilder builder = new DefaultFormBuilder( layout, this );
    builder.setDefaultDialogBorder();

    // The static builder takes the adapter as a parameter, so the same chart can be built without
    // a panel instance.
    builder.append( buildChartPanel( adapter, entryManager, styleMap, store) );
                                     
    builder.append( buildSeriesPanel( entryManager, styleMap, store ) );

    builder.append( textPane );
    setBackground( BACKGROUND );
    // Once registered, each state change calls onStateChanged, which starts a new report task.
    entryManager.addListener( this );
    // Requests the first report at construction, before any change is reported.
    showDialog( controller );
  }

  private void initEditor() {
    HTMLEditorKit editorKit = new HTMLEditorKit();
    HTMLDocument doc = (HTMLDocument)editorKit.createDefaultDocument();
    textPane.setEditorKit( editorKit );
    textPane.setEditable( false );
    textPane.setDocument( doc );
    GraphicsUtils.markComponent( textPane );
  }

  static public ChartContainerPanel buildChartPanel( DataSourceAdapter model,
                                      EntryManager entryManager, SeriesStyleMap styleMap, 
                                      DataStore2 store ) 
  {

    // The item uses a FilterMatcher over the style map, and registering pairs it with an empty
    // dataset that the chart plots.
    ValueSource source = model.createItem( new FilterMatcher( styleMap ) );
    SortableDataset series = new SortableDataset();
    
    entryManager.register( source, series );
    
    ChartPanel panel = ChartBuilder.createChart( ChartSpec.create( ChartType.line, 
      strings[2],
      model.getSource().getLabel(), 
      strings[3],
      false,
      DEFAULT_WIDTH, DEFAULT_HEIGHT ), 
      new XYDataset[] { series } );
    XYPlot plot = panel.getChart().getXYPlot();
    // Only this primary chart hides its range tick labels; the series chart keeps them.
    plot.getRangeAxis().setTickLabelsVisible( false );
    plot.getRenderer();
    ChartContainerPanel containerPanel = new ChartContainerPanel( panel );
    
    // The highlighter and the axis binder are attached exactly as in buildSeriesPanel, using the
    // same style map and store.
    XYSeriesHighlighter highlighter = new XYSeriesHighlighter();
    highlighter.setFilter( styleMap );
    containerPanel.attach( highlighter );
    
    ChartAxisBinder binder = new ChartAxisBinder();
    binder.setSource( store );
    containerPanel.attach( binder );
    
    return containerPanel;
  }

  private Component buildSeriesPanel( EntryManager entryManager, SeriesStyleMap styleMap,
                                      DataStore2 store ) {

    // Same construction as buildChartPanel, but with the adapter's secondary item and titles taken
    // from the quantity.
    ValueSource source = adapter.createSecondaryItem( new FilterMatcher( styleMap ) );
    SortableDataset series = new SortableDataset();
    
    entryManager.register( source, series );

    ChartPanel panel = ChartBuilder.createChart( ChartSpec.create( ChartType.line, 
      strings[1],
      quantity.getLabel(), 
      strings[0],
      false,
      DEFAULT_WIDTH, DEFAULT_HEIGHT ), 
      new XYDataset[] { series } );
    ChartContainerPanel containerPanel = new ChartContainerPanel( panel );

    XYSeriesHighlighter highlighter = new XYSeriesHighlighter();
    highlighter.setFilter( styleMap );
    containerPanel.attach( highlighter );
    
    ChartAxisBinder binder = new ChartAxisBinder();
    binder.setSource( store );
    containerPanel.attach( binder );
    
    return containerPanel;
  }

  @Override
  public void onStateChanged( EntryManager entryManager, EarthController controller ) {
    // A new task starts on every change; nothing here stops an earlier one.
    showDialog( controller );
  }

  /**
   * Starts a report task for the given controller.
   */
  private void showDialog( EarthController controller ) {
    // Each call creates and starts a separate task that receives this panel and the controller.
    ReportTask task = new ReportTask( this, strings[4], 
                                    5, 
                                    controller ); 
    task.start();
  }

  private void showText( String s ) {
    textPane.setText( s );
  }

  /**
   * Creates a tabular report from a statistics map.
   * @param table a map of string keys to {mean,min,max} arrays.
   * @return the report text.
   */
  private String buildReport( Map table ) {
    // Read once per report; when true, the loop stops after the first sorted row.
    boolean first = CrossplotPanel.singleIteration;
    
    StringBuilder buf = new StringBuilder();
    // Report order: opening text, title formatted with the quantity label, separator, a column
    // header from footerText with the adapter name and three fixed labels, the rows, and then
    // closing text.
    buf.append( strings[8] );
    buf.append( String.format( strings[13], quantity.getLabel() ) );
    buf.append( strings[7] );
    buf.append( String.format( footerText, adapter.getName12(), 
                               strings[10], 
                               strings[5], 
                               strings[9] ) );
    DecimalFormat format = new DecimalFormat( quantity.getFormat() );

    // Keys are copied and sorted, so rows follow natural String order; for example keys "b" and
    // "a" give row a then b, or only a when the flag is set. Keys that are not Strings fail at the
    // cast below.
    List keys = new ArrayList( table.keySet() );
    Collections.sort( keys );
    
    for ( Iterator i = keys.iterator(); i.hasNext(); ) {
      String location = (String)i.next();

      // Index 0 is the mean, 1 the min and 2 the max; a null value or an array shorter than three
      // throws here.
      double[] triplet = (double[])table.get( location );
      String mean = format.format( triplet[0] );
      String min = format.format( triplet[1] );
      String max = format.format( triplet[2] );
      // Each row fills headerText with the location and the three formatted values.
      buf.append( String.format( headerText, location, mean, min, max ) );

      if ( first ) {      // only the first row when the flag is set.
        break;
      }
    }
    buf.append( strings[12] );
    return buf.toString();
  }

  /**
   * @return the adapter of the given panel.
   */
  static DataSourceAdapter modelOf( ResultsPanel2 panel ) {
    return panel.adapter;
  }

  /**
   * @param panel the results panel.
   * @param table the statistics map.
   * @return the report text built by the panel.
   */
  static String reportOf( ResultsPanel2 panel, Map table ) {
    return panel.buildReport( table );
  }

  /**
   * @param panel for which to display report.
   * @param text the report text.
   */
  static void setTextOf( ResultsPanel2 panel, String text ) {
    panel.showText( text );
  }

  /**
   * Indexes 0 to 14 are referenced throughout the class; each entry passes through scramble and
   * then unscramble when the class initializes.
   */
  private static String[] strings = {
    /* 0 */ unscramble( scramble("") ),
    /* 1 */ unscramble( scramble("") ),
    /* 2 */ unscramble( scramble("") ),
    /* 3 */ unscramble( scramble("") ),
    /* 4 */ unscramble( scramble("") ),
    /* 5 */ unscramble( scramble("") ),
    /* 6 */ unscramble( scramble("") ),
    /* 7 */ unscramble( scramble("") ),
    /* 8 */ unscramble( scramble("") ),
    /* 9 */ unscramble( scramble("") ),
    /* 10 */ unscramble( scramble("") ),
    /* 11 */ unscramble( scramble("") ),
    /* 12 */ unscramble( scramble("") ),
    /* 13 */ unscramble( scramble("") ),
    /* 14 */ unscramble( scramble("") ),
  };

  /**
   * Returns the characters unchanged unless the string has exactly one character, which is then
   * XORed with 0x1e.
   */
  private static char[] scramble( String string ) {
    char[] chars = string.toCharArray();
    if ( chars.length == 1 ) {
      chars[0] ^= 0x1e;
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by its position modulo 5, so positions 0 and 5
   * both use 86 and positions 1 and 6 both use 8. The loop visits every index once: the body works
   * on i and sets j to i + 1, and then the update copies j back into i.
   */
  private static String unscramble( char[] chars ) {
    int i = 0;
    for ( int j = 0, limit = chars.length; limit > j; i = j ) {
      int mask;
      switch ( i % 5 ) {
      case 0:
        mask = 86;
        break;
      case 1:
        mask = 8;
        break;
      case 2:
        mask = 33;
        break;
      case 3:
        mask = 71;
        break;
      default:
        mask = 30;
        break;
      }
      chars[i] ^= (char)mask;
      j = i + 1;
    }
    // Interning returns the canonical String instance for equal contents.
    return new String( chars ).intern();
  }

}
