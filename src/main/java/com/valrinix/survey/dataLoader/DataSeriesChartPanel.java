/*
 * Swing panel that plots XY series from ChartDataModel items in a JFreeChart line chart, with a
 * checkbox, an integer field and a button above it and a scrollable legend panel beside it. The
 * constructor keeps the primary list and a combined list of primary plus extra items. refreshData
 * walks whichever list the checkbox selects, gathers each item's series and x/y bounds, replaces
 * the chart's series and fires a table refresh on the owning SurveyLoadPanel. updateAxisRanges
 * turns the gathered bounds into axis ranges, so it needs refreshData to have run first, because
 * the extents are null until then.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ChartBuilder;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

class DataSeriesChartPanel extends JPanel {
  /**
   * Items shown when the checkbox is clear; kept by reference, not copied.
   */
  private final List primaryItems;
  /**
   * New list holding the primary items followed by the extra ones, built once in the constructor.
   */
  private final List combinedItems;
  private final JCheckBox includeAllBox;
  /**
   * Accepts integers from 1 up to Integer.MAX_VALUE; refreshData(true) pushes its value into each
   * plotted item.
   */
  private final NumericTextField limitSpinner = NumericTextField.createRangeIntField(
      1, Integer.MAX_VALUE, false);
  private final JButton applyButton = new JButton(stringTable[3]);
  private final XYPlot plot;
  private final JFreeChart chart;
  private final ChartPanel chartPanel;
  private final XYSeriesCollection seriesCollection = new XYSeriesCollection();
  /**
   * Running x and y bounds of the plotted items, rebuilt on each refreshData call and read by
   * updateAxisRanges.
   */
  private MinMaxRange xExtent;
  private MinMaxRange yExtent;
  private JPanel legendPanel;
  final SurveyLoadPanel owner;
  private static String[] stringTable;

  static {
    // Filled at class load, before any instance exists, because the applyButton field initializer
    // already reads entry 3.
    String[] s = new String[9];
    s[0] = decodeString(xorChars(""));
    s[1] = decodeString(xorChars(""));
    s[2] = decodeString(xorChars(""));
    s[3] = decodeString(xorChars(""));
    s[4] = decodeString(xorChars(""));
    s[5] = decodeString(xorChars(""));
    s[6] = decodeString(xorChars(""));
    s[7] = decodeString(xorChars(""));
    s[8] = decodeString(xorChars(""));
    stringTable = s;
  }

  DataSeriesChartPanel(SurveyLoadPanel pw2, List list1, List list2) {
    super();
    boolean b = LoaderFrame.testMode;

    // variables
    XYLineAndShapeRenderer r;
    String s;
    boolean b1 = false;

    owner = pw2;
    primaryItems = list1;
    combinedItems = new ArrayList(list1);
    combinedItems.addAll(list2);

    // The default of 10 is set before the property listener below is attached, so it does not
    // trigger a refresh.
    limitSpinner.setValue(10);
    s = stringTable[4];
    chart = ChartBuilder.createXYChart(
        s, "", "", seriesCollection, PlotOrientation.VERTICAL, true, false, false);
    plot = chart.getXYPlot();
    plot.setBackgroundPaint(Color.WHITE);
    plot.setAxisOffset(new RectangleInsets(5.0D, 5.0D, 5.0D, 5.0D));
    plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
    plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
    plot.getRangeAxis().setInverted(false);
    // Lines are drawn and point shapes are not, since b1 is false.
    r = new XYLineAndShapeRenderer(true, b1);
    plot.setRenderer(r);
    int i1 = plot.getSeriesCount();

    limitSpinner.addPropertyChangeListener(
        stringTable[6], new ChangeRefreshListener(this, pw2));
    applyButton.addActionListener(new ReloadActionListener(this, pw2));
    includeAllBox = new JCheckBox(stringTable[8]);
    includeAllBox.addItemListener(new OverlayToggleListener(this, pw2));

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(stringTable[7]), stringTable[5]);
    panel.add(limitSpinner);

    FormLayout layout = new FormLayout(stringTable[1], stringTable[0]);
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.append(includeAllBox, panel, applyButton);

    chartPanel = new ChartPanel(chart);
    // The legend is taken off the chart and shown in the separate scrollable LegendPanel instead
    // of inside the plot.
    LegendTitle lt = chart.getLegend();
    chart.removeLegend();

    legendPanel = new LegendPanel(this, lt);
    JScrollPane scrollPane = new JScrollPane(legendPanel);
    JSplitPane splitPane = new JSplitPane(
        JSplitPane.HORIZONTAL_SPLIT,chartPanel, scrollPane);
    setLayout(new BorderLayout());
    add(builder.getPanel(), stringTable[2]);
    add(splitPane);

    // Queued on the event thread, so it runs only after this constructor returns and the split
    // pane is in place.
    SwingUtilities.invokeLater(new DividerLayoutTask(this, pw2, splitPane));

    if(b)
      Memento.counter++;
  }

  /**
   * Sizes both axes so one data unit takes the same screen length on x and y, using the data area
   * from the chart's last render; call it only after the chart has been drawn.
   */
  protected void updateAxisRanges() {
    Rectangle2D rect = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
    Range2 rangeX = xExtent.toRange();
    Range2 rangeY = yExtent.toRange();

    double w1 = rangeX.getEffectiveWidth();
    double w2 = rangeY.getEffectiveWidth();

    // variables
    Range range1;
    Range range2;
    double d;

    // the wider extent gets a 5% margin, the other axis is sized to keep the data area's aspect ratio
    if(w1 > w2 && !LoaderFrame.testMode) {
      range1 = new Range(rangeX.getLowerValue() - w1 * 0.05D,
          rangeX.getUpperValue() + w1 * 0.05D);
      // Example: x spans 0..100 and y spans 0..10 on a 400x200 px area; x becomes -5..105 (length
      // 110), so y gets 110/400*200 = 55 centred on 5, giving -22.5..32.5.
      d = range1.getLength() / rect.getWidth() * rect.getHeight();
      range2 = new Range(rangeY.getCenter() - d / 2.0D,
          rangeY.getCenter() + d / 2.0D);
    } else {
      range2 = new Range(rangeY.getLowerValue() - w2 * 0.05D,
          rangeY.getUpperValue() + w2 * 0.05D);
      d = range2.getLength() / rect.getHeight() * rect.getWidth();
      range1 = new Range(rangeX.getCenter() - d / 2.0D,
          rangeX.getCenter() + d / 2.0D);
    }

    // A zero extent, from a single point or all points equal, would give a zero-length axis, so
    // that axis falls back to -1..1.
    if(rangeX.getEffectiveWidth() == 0.0D)
      range1 = new Range(-1.0D, 1.0D);
    if(rangeY.getEffectiveWidth() == 0.0D)
      range2 = new Range(-1.0D, 1.0D);

    plot.getDomainAxis().setRange(range1);
    plot.getRangeAxis().setRange(range2);
  }

  private void refreshData(boolean b) {
    boolean b1 = LoaderFrame.testMode;

    // Fresh extents on each call, so bounds of items no longer shown do not linger.
    xExtent = new MinMaxRange();
    yExtent = new MinMaxRange();
    List dataSets = new ArrayList();

    for(Iterator it = (includeAllBox.isSelected() ? combinedItems : primaryItems).iterator(); it.hasNext(); ) {
      ChartDataModel calculatorDataItem = (ChartDataModel) it.next();
      // Only when b is true is the field's value pushed into each item before its data sets are
      // read.
      if(b) {
        calculatorDataItem.setSourceOption(limitSpinner.getInt());
      }
      dataSets.addAll(calculatorDataItem.getDataSets());
      xExtent.addRange(calculatorDataItem.getXBounds());
      yExtent.addRange(calculatorDataItem.getYBounds());
      if(b1)
        break;
    }

    // Old series are cleared first, so toggling the checkbox replaces the series instead of
    // stacking them.
    seriesCollection.removeAllSeries();
    Iterator it = dataSets.iterator();
    while(it.hasNext()) {
      XYSeries series = (XYSeries) it.next();
      seriesCollection.addSeries(series);
      if(b1)
        break;
    }
    legendPanel.repaint();

    // Keeps the owner's table in step with the chart after each refresh.
    SurveyLoadPanel.tableModelOf(owner).fireTableDataChanged();
  }

  /**
   * Static entry point so the listener classes can run the private refresh.
   */
  static void refreshData(DataSeriesChartPanel panel, boolean b) {
    panel.refreshData(b);
  }

  /**
   * Only a one-char input is changed, XORed with a fixed constant; longer input passes through
   * unchanged to decodeString.
   */
  private static char[] xorChars(String s) {
    char[] achar = s.toCharArray();
    if(achar.length ==  1) {
      achar[0] = (char) (achar[0] ^ 0x62);
    }
    return achar;
  }

  /**
   * XORs each char in place with one of five key chars picked by its index modulo 5, then interns
   * the result.
   */
  private static String decodeString(char[] achar) {
    int i = achar.length;
    for(int j = 0; j < i; j++) {
      char[] achar1 = achar;
      int l = j;
      char c = achar1[l];
      char c1;
      switch(j % 5) {
        case 0:
          c1 = '6';
          break;
        case 1:
          c1 = ']';
          break;
        case 2:
          c1 = 'a';
          break;
        case 3:
          c1 = '(';
          break;
        default:
          c1 = 'b';
          break;
      }
      achar1[l] = (char) (c ^ c1);
    }
    return new String(achar).intern();
  }

}
