/*
 * Builds the Swing forms of a curve panel that pairs wells with three curve columns, two limited
 * to impedance units and one to density units. createLayerBuilder lays out the header cells, and
 * each fillRow call appends four matching cells. createExtraPanel binds two number fields to the
 * policy's upper and lower values, and createRowBody builds one removable entry with two range
 * panels and a scale combo box. All texts and layout specs come from labels, which the static
 * initializer fills when the class loads, before any method can read it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WellCurveFormPanel extends AbstractCurvePanel {
   /**
    * Fourteen strings; indexes 3, 9 and 13 serve as FormLayout column specs, the others as label,
    * separator and button texts.
    */
   private static String[] labels;

   public WellCurveFormPanel(SeismicViewerModel model, AlwaysActivePolicy policy) {
      super(model, policy);
   }

   /** Creates the builder holding the column headers. */
   @Override
   protected DefaultFormBuilder createLayerBuilder() {
      // Headers are appended in the order 6, 7, 5, 8, which lines up with fillRow's row field, two
      // impedance combos and density combo; the last header has the gramPerCubicCentimeter unit
      // appended.
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[9], ""));
      builder.append(new JLabel(labels[6]));
      builder.append(new JLabel(labels[7]));
      builder.append(new JLabel(labels[5]));
      builder.append(new JLabel(labels[8] + GeophysicsUnits.gramPerCubicCentimeter + ""));
      return builder;
   }

   @Override
   protected void fillRow(DefaultFormBuilder builder, ViewerState rowState, Well well, Collection curves) {
      builder.append(FieldFactory.createRowWithDefaultLevel((String) rowState.model.title.getValue(), rowState.dataFilter));
      // rowState.labelText, colorMap and cursorState go to the three combos in turn, each with its
      // unit family and curve type from WellCurveWorkflowClass.
      builder.append(createCurveCombo(rowState.labelText, well, curves, GeophysicsUnits.impedanceUnits, WellCurveWorkflowClass.firstImpedanceType, rowState));
      builder.append(createCurveCombo(rowState.colorMap, well, curves, GeophysicsUnits.impedanceUnits, WellCurveWorkflowClass.secondImpedanceType, rowState));
      builder.append(createCurveCombo(rowState.cursorState, well, curves, GeophysicsUnits.densityUnits, WellCurveWorkflowClass.densityType, rowState));
   }

   @Override
   protected JPanel createOptionalPanel() {
      return null;
   }

   @Override
   protected JPanel createExtraPanel() {
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[3], ""));
      // The upper limit 2.147483647E9 equals Integer.MAX_VALUE, and the cast throws
      // ClassCastException unless the inherited state is an AlwaysActivePolicy. An empty JLabel
      // fills the third cell so this row spans the same columns as the lower row, whose third cell
      // holds labels[1].
      builder.append(labels[4], FieldFactory.createNumberField(((AlwaysActivePolicy) state).upper, 0.0D, 2.147483647E9D, 1, false), new JLabel(""));
      builder.append(labels[2], FieldFactory.createNumberField(((AlwaysActivePolicy) state).lower, 0.0D, 2.147483647E9D, 1, false), new JLabel(labels[1]));
      return builder.getPanel();
   }

   @Override
   protected JPanel createRowBody(ViewState viewState, int index, ObservableList items) {
      // The title spans 3 columns of the labels[13] spec, the remove button takes the next, and
      // each range panel spans 5 below its own separator.
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[13]));
      builder.append(new JLabel((String) viewState.title.getValue()), 3);
      builder.append(this.createRemoveButton(viewState, index));
      JPanel firstPanel = this.createRangePanel(items, viewState.getFirstRange(), viewState.getFirstList());
      JPanel secondPanel = this.createRangePanel(items, viewState.getSecondRange(), viewState.getSecondList());
      builder.appendSeparator(labels[11]);
      builder.append(firstPanel, 5);
      builder.appendSeparator(labels[12]);
      builder.append(secondPanel, 5);
      // The scale combo receives viewState.scaleSettings and the values of
      // GeoModel2.valuesExcludingFlat().
      builder.append(labels[10], FieldFactory.createComboBox(viewState.scaleSettings, GeoModel2.valuesExcludingFlat()));
      return builder.getPanel();
   }

   private JComponent createRemoveButton(ViewState viewState, int index) {
      // The minus-icon button carries labels[0] and runs a RemoveItemAction for this viewState
      // when pressed.
      JButton button = UiButtons.createButton(IconType.MINUS, labels[0]);
      button.addActionListener(new RemoveItemAction(this, viewState));
      return button;
   }

   static {
      String[] values = new String[14];
      values[0] = decodeString(decodeChars(""));
      values[1] = decodeString(decodeChars(""));
      values[2] = decodeString(decodeChars(""));
      values[3] = decodeString(decodeChars(""));
      values[4] = decodeString(decodeChars(""));
      values[5] = decodeString(decodeChars(""));
      values[6] = decodeString(decodeChars(""));
      values[7] = decodeString(decodeChars(""));
      values[8] = decodeString(decodeChars(""));
      values[9] = decodeString(decodeChars(""));
      values[10] = decodeString(decodeChars(""));
      values[11] = decodeString(decodeChars(""));
      values[12] = decodeString(decodeChars(""));
      values[13] = decodeString(decodeChars(""));
      labels = values;
   }

   /**
    * A one-character input is XORed with 47 here and with 116 at position 0 in decodeString, a net
    * key of 91.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char) (chars[0] ^ 47);
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      // Each char is XORed in place with a key picked by its index modulo 5; the result is
      // interned.
      for (int index = 0; (length = length) > index; ++index) {
         char[] target = buffer;
         int position = index;
         char current = buffer[index];
         byte key;
         switch (index % 5) {
            case 0 :
               key = 116;

               break;
            case 1 :
               key = 125;

               break;
            case 2 :
               key = 65;

               break;
            case 3 :
               key = 50;

               break;
            default :
               key = 47;
         }

         target[position] = (char) (current ^ key);
      }

      return (new String(buffer)).intern();
   }
}
