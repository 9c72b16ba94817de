/*
 * Renders the cells of a SampleTablePanel's table as labels. The first column is left-aligned and
 * the others are right-aligned. HeaderStats values with positive flags are shown bold on a pale
 * yellow background. On its first call it shrinks the first two columns to 1 pixel, then fixes
 * columns 0 and 1 to their content width plus 40, growing them only. Fonts are cached lazily from
 * the table's font.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class TraceCellRenderer extends DefaultTableCellRenderer {
   private Font normalFont;

   private Font boldFont;

   private boolean columnsSized;

   private Color highlightBackground;

   private Color plainBackground;

   final SampleTablePanel owner;

   private TraceCellRenderer(SampleTablePanel owner) {
      this.normalFont = null;
      this.boldFont = null;
      this.columnsSized = false;
      this.highlightBackground = new Color(255, 255, 220);
      this.plainBackground = Color.WHITE;
      this.owner = owner;
   }

   private Font getNormalFont(JTable table) {
      if (this.normalFont == null) {
         this.normalFont = table.getFont();
      }

      return this.normalFont;
   }

   private Font getBoldFont(JTable table) {
      if (this.boldFont == null) {
         Font nf = this.getNormalFont(table);
         // OR-ing 1 (Font.BOLD) keeps the existing style bits, so italic (2) becomes bold italic
         // (3).
         this.boldFont = new Font(nf.getName(), nf.getStyle() | 1, nf.getSize());
      }

      return this.boldFont;
   }

   private void sizeIdColumns(JTable table) {
      boolean testMode = LoaderFrame.testMode;
      TableColumnModel columnModel = table.getColumnModel();
      int i = 0;

      // Min and max width are both set to 1, which collapses the first two columns until cell
      // widths raise them.
      while(i < 2) {
         columnModel.getColumn(i).setMinWidth(1);
         columnModel.getColumn(i).setMaxWidth(1);
         ++i;
         if (testMode) {
            return;
         }
      }

   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      boolean testMode = LoaderFrame.testMode;
      // Only the selected cell is drawn with the focus border.
      boolean focused = true;
      if (table.getSelectedRow() != row) {
         focused = false;
      }

      if (table.getSelectedColumn() != col) {
         focused = false;
      }

      JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, focused, row, col);
      if (col > 0) {
         // 4 and 2 are SwingConstants.RIGHT and LEFT.
         label.setHorizontalAlignment(4);
         if (testMode) {
            label.setHorizontalAlignment(2);
         }
      } else {
         label.setHorizontalAlignment(2);
      }

      // Other values keep the font and background set by the superclass call.
      if (value instanceof HeaderStats) {
         HeaderStats stats = (HeaderStats)value;
         if (stats.flags > 0) {
            label.setFont(this.getBoldFont(table));
            label.setBackground(this.highlightBackground);
            if (testMode) {
               label.setFont(this.getNormalFont(table));
               label.setBackground(this.plainBackground);
            }
         } else {
            label.setFont(this.getNormalFont(table));
            label.setBackground(this.plainBackground);
         }
      }

      // Runs once per renderer and before the width step below, so the 1-pixel minimum is then
      // raised to fit content.
      if (!this.columnsSized) {
         this.columnsSized = true;
         this.sizeIdColumns(table);
      }

      if (col <= 1) {
         // E.g. a label 60 pixels wide gives 100. It is applied only when that exceeds the current
         // minimum, so the column never shrinks, and setting min and max equal fixes the width.
         int prefWidth = (int)label.getPreferredSize().getWidth() + 40;
         TableColumn c = table.getColumnModel().getColumn(col);
         if (prefWidth > c.getMinWidth()) {
            c.setMinWidth(prefWidth);
            c.setMaxWidth(prefWidth);
         }
      }

      return label;
   }

   /**
    * Delegates to the private constructor and ignores the Placeholder argument.
    */
   TraceCellRenderer(SampleTablePanel owner, Placeholder unused) {
      this(owner);
   }
}
