/*
 * A ProductPanel row made of a title label and a right-aligned value label. Subclasses set the
 * title and value fields, and update, run through AsyncComponentUpdater, copies both onto the
 * labels.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.swing.TitleLabel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

abstract class LabelRow 
  extends AsyncComponentUpdater {

  final ProductPanel container;

  private final JLabel valueLabel = new JLabel();
  private final JLabel titleLabel = new TitleLabel();

  protected String value;
  protected String title;

  LabelRow(ProductPanel container) {
    super(container, null);
    this.container = container;
    valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // A minimum width of 50 keeps the title column from collapsing, while the zero height leaves
    // the height to the layout.
    titleLabel.setMinimumSize(new Dimension(50, 0));
  }

  @Override
  public void update() {
    titleLabel.setText(title);
    valueLabel.setText(value);
  }

  /**
   * Hides or shows both labels together, so a row never shows a title without its value.
   */
  public void setLabelsVisible(boolean visible) {
    titleLabel.setVisible(visible);
    valueLabel.setVisible(visible);
  }

  @Override
  public Component[][] rowComponents() {
    // One row of two cells, title first, for the container to lay out.
    return new Component[][] {{titleLabel, valueLabel}};
  }
}
