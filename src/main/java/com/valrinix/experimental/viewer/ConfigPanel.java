/*
 * Builds a form panel for a density model on the first call and reuses it afterwards. Four rows
 * choose a sample layer by curve name and position, one each for the depth, density, gravity and
 * user sets. Two formula rows, built by createRow, pair an enabling check box with an equation
 * combo, a help link and a nested field-and-unit panel whose visibility follows the check box and
 * the mode. Every layout spec and label is taken from the static strings array.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PhysicalQuantity;
import com.valrinix.experimental.viewer.model.DensityModel;
import com.valrinix.experimental.viewer.model.EquationChoice;
import com.valrinix.experimental.viewer.model.SeismicLayerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.WellLogModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.LinkFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigPanel {
   private final DensityModel model;
   /**
    * Null until buildPanel first runs. After that the same component is returned, and later
    * changes to the model do not rebuild it.
    */
   private JComponent panel;
   private final SeismicViewerModel settings;
   private final WellDataViewModel context;

   /**
    * Built once when the class loads. All thirteen entries are used, and index 7 serves both as
    * the gravity row label and as the second row's help suffix.
    */
   private static String[] strings = {
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars(""))};

   public ConfigPanel(DensityModel model, SeismicViewerModel settings,
                      WellDataViewModel context) {
      this.model = model;
      this.settings = settings;
      this.context = context;
   }

   public JComponent buildPanel() {
      if (panel == null) {
         // The column spec comes from strings[3]; the header label spans five columns.
         DefaultFormBuilder form = new DefaultFormBuilder(new FormLayout(strings[3]));
         form.append(new JLabel(strings[1]), 5);
         addComboRow(form, strings[5], model.depthSet);
         addComboRow(form, strings[8], model.densitySet);
         // An empty label fills the first cell, so the formula row that follows starts in the next
         // column and spans three.
         form.append("");
         // The first formula row uses the model's formula, mode, clamp and unit holders with
         // DensityModel.mudlineEquations, and takes its unit choices from the model for these
         // settings.
         form.append(createRow(
                 model.formulaSelector,
                 model.modeSelector,
                 model.clampFlag,
                 DensityModel.mudlineEquations,
                 model.unitSelector,
                 strings[2],
                 strings[0],
                 model.getUnitChoices(settings)), 3);
         addComboRow(form, strings[7], model.gravitySet);
         form.append("");
         // The second formula row uses the gravity holders with DensityModel.densityEquations, and
         // takes its unit choices from the settings' GRAVITY layer.
         form.append(createRow(
                 model.gravityFormula,
                 model.gravityMode,
                 model.invertFlag,
                 DensityModel.densityEquations,
                 model.gravityUnit,
                 strings[4],
                 strings[7],
                 settings.getLayer(PhysicalQuantity.GRAVITY)), 3);
         addComboRow(form, strings[6], model.userSet);
         // Closes the last row before the panel is taken.
         form.nextLine();
         panel = form.getPanel();
      }
      return panel;
   }

   /**
    * Builds one formula row: a check box bound to clampHolder, the equation combo and the help
    * button on one line, with the nested field-and-unit panel on the line below. The result
    * wrapper supplies the unit combo's choices.
    */
   JComponent createRow(ObservableValue formulaHolder, ObservableValue modeHolder,
                        ObservableValue clampHolder, EquationChoice[] equations,
                        ObservableValue unitHolder, String helpTitle, String helpSuffix,
                        ValueWrapper result) {
      // The button text is strings[11] followed by the suffix; the title is helpTitle.
      JButton helpButton = LinkFactory.createLinkButton(strings[11] + helpSuffix,
              helpTitle, false, 600);

      JFormattedTextField field = ComponentFactory.createFormattedTextField(formulaHolder);
      JComboBox unitSelector = ComponentFactory.createBoundComboBox(unitHolder, result);
      JComboBox equationSelector = ComponentFactory.createArrayComboBox(modeHolder, equations);

      // Enables the equation combo, the field and the unit combo from clampHolder, which must be a
      // ValueWrapper for this cast to succeed.
      ComponentFactory.bindAllEnabled((ValueWrapper) clampHolder,
              new JComponent[]{equationSelector, field, unitSelector});

      DefaultFormBuilder form = new DefaultFormBuilder(new FormLayout(strings[9]));
      form.append("", field, unitSelector);
      JPanel nestedPanel = form.getPanel();

      // The nested panel's visibility is bound to Thunk.combine of clampHolder and
      // Thunk.withDefault(modeHolder, EquationChoice.UserFormula).
      ComponentFactory.bindVisibleAll(Thunk.combine(clampHolder,
              Thunk.withDefault(modeHolder, EquationChoice.UserFormula)),
              new JPanel[]{nestedPanel});

      DefaultFormBuilder rowForm = new DefaultFormBuilder(new FormLayout(strings[10]));
      rowForm.append(ComponentFactory.createCheckBox(strings[12], clampHolder),
              equationSelector, helpButton);
      // The nested panel goes on its own line and spans five columns.
      rowForm.append(nestedPanel, 5);
      return rowForm.getPanel();
   }

   /**
    * Appends three cells: the label, an editable combo for the layer's curve name, and a combo for
    * its position. Only the first well of the context is read, so the context must hold at least
    * one well.
    */
   private void addComboRow(DefaultFormBuilder form, String label, SeismicLayerModel sectionLayer) {
      WellLogModel wellData = context.getWells().get(0);
      ValueWrapper depthUnitHolder =
              wellData.valueLookup.lookup(sectionLayer.nameHolder);
      JComboBox unitSelector = ComponentFactory.createSelectionComboBox(sectionLayer.positionHolder,
              settings.optionsFor(depthUnitHolder));
      form.append(label);
      // The name combo offers the curves that the context gives for the layer's data set.
      form.append(ComponentFactory.createEditableSelectionComboBox(sectionLayer.nameHolder,
              context.getCurveForSample(sectionLayer.dataSet)));
      form.append(unitSelector);
   }

   // Decodes the concealed string constants.
   private static char[] toXorChars(String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= '\164';
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, len = chars.length; i < len; i++) {
         int key;
         // The key depends on the index modulo 5: index 0 uses 102, and index 6 uses 25.
         switch (i % 5) {
            case 0:
               key = 102;
               break;
            case 1:
               key = 25;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 116;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
