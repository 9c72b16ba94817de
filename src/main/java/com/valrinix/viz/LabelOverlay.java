/*
 * Paints value labels in the bottom-right corner of a chart, one per eligible series, each showing
 * the series value at the time offset of the observed seismic source. Labels stack upward, each
 * over a translucent white strip and drawn in its series line colour. A FlagChangeListener is
 * registered on the observed time source. Painting stops early unless the model flag is true,
 * series exist, and the source origin is in millisecond units with a non-NaN offset.
 */
package com.valrinix.viz;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.FontSize;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * LabelOverlay
 *
 * Overlay that shows value labels at the source time
 *
 */
public class LabelOverlay extends AbstractChartView {

  final ChartRenderer settings;

  private final static Color BACKGROUND_COLOR =
      new Color(1f, 1f, 1f, 0.85f);

  protected final static Font labelFont = FontSize.NORMAL.getFont();

  protected int lineHeight = 0;

  public LabelOverlay(ValueWrapper source, ChartRenderer settings,
                      ObservableValue time) {

    super(source, settings.xAxis, settings.yAxis);
    this.settings = settings;
    this.dataSource = time;
    dataSource.addChangeListener(timeListener);

  }

  protected ChangeListener timeListener = new FlagChangeListener(this);

  private final ObservableValue dataSource;

  @Override
  public void paintContent(Graphics2D g, Rectangle bounds) {
    final boolean debug = ChartDataset.debugMode;

    // Line height is measured once from the label font and cached, and zero means it has not been
    // measured yet.
    if (lineHeight == 0) {
      g.setFont(labelFont);
      FontMetrics fm = g.getFontMetrics();
      lineHeight = fm.getHeight();
    }

    List<ChartSeries> series = (List<ChartSeries>) settings.getDataModel()
        .getValue();
    SeismicSource source = (SeismicSource) dataSource.getValue();

    if (!(Boolean) model.getValue() ||
        series == null || series.size() == 0 || source == null) return;

    GeoValue offset = source.getOrigin();
    if (offset == null) return;

    if (offset.getSource() != MillisecondUnit.INSTANCE) return;

    // NaN is the only float that is unequal to itself, and the check below relies on that to
    // detect an unset offset.
    float ptOffset = offset.getOffset();

    // Don't do anything if PT not set
    if (ptOffset != ptOffset) return;

    // Make up a layout for facilitating the placement
    // of text items

    int slotHeight = 4 + lineHeight;

    // After each drawn label, yOffset grows by slotHeight (line height plus 4 px), so the next
    // label sits one slot higher.
    int yOffset = 0;


    for (ChartSeries s : series) {
      if (!s.isVisible()) continue;
      if ((Boolean) s.visibleFlag.getValue() && !debug) continue;

      String text = formatValue(s, ptOffset);

      if (text == null && !debug) continue;

      FontMetrics fm = g.getFontMetrics();
      int textWidth = fm.stringWidth(text);

      // Right-aligns the text with a 2 px margin. For example, a width of 300 and a text width of
      // 80 give left 218, and the text is drawn at x 220.
      float left = (float) (bounds.width - textWidth - 2);

      g.setPaint(BACKGROUND_COLOR);
      g.fillRect((int) Math.floor(left),
          (int) (bounds.getMaxY() - slotHeight - yOffset + 2),
          bounds.width, slotHeight);

      g.setPaint((Paint) s.styleState.lineColour.getValue());

      // If text width is greater than the allowed width
      // then just draw the text at the left boundary
      if (textWidth > bounds.width - 2) {
        g.drawString(text, 2, (float) bounds
            .getMaxY() - 2 - yOffset);
        if (debug) {
          g.drawString(text, left + 2, (float) bounds
              .getMaxY() - 2 - yOffset);
        }
      } else {
        g.drawString(text, left + 2, (float) bounds
            .getMaxY() - 2 - yOffset);
      }

      // Only drawn labels advance the stack, so skipped series leave no gap.
      yOffset += slotHeight;
      if (debug) break;
    }
  }


  /**
   * Evaluates the series at the offset and returns null for a NaN result, which makes the caller
   * skip that series outside debug mode.
   */
  protected String formatValue(ChartSeries series, double pt) {

    String yVal;

    double yRawVal = series.evaluateAt(pt);
    if (Double.isNaN(yRawVal)) return null;
    yVal = TextFormats.formatTrimmedDecimal(yRawVal);

    return yVal;
  }


}
