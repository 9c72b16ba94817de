/*
 * Base for settings panels: subclasses supply the value, the control built for a well and the
 * viewer model, and the shared code builds a form row for choosing how a selection snaps.
 * buildFormPanel pairs a snap-mode combo box with a panel bound to the same snap mode. That panel
 * holds the closest-item label and an item combo. The whole form is shown or hidden through the
 * owner's bound state. Its texts come from a string table decoded once when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.SnapMode;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractSettingsPanel {
    /** Run-time switches the code reads; off unless set. */
    public static int flag;

  /**
   * This is declared above encodedStrings but still sees the decoded table, because static
   * initializers finish before any instance field is set.
   */
  public final ItemList2 label = new ItemList2(encodedStrings[0]);
  protected ValueWrapper valueControl = new ObservableValue(encodedStrings[1],
      Boolean.valueOf(false));
  
  /**
   * Slots in use: 0 is the label list, 1 the name of the initial control value, 2 the separator
   * title and 3 the FormLayout column spec.
   */
  private static String[] encodedStrings = xorDecode(new String[] {
      "", "", "", "" });

  public abstract ObservableValue createValue();

  public abstract ObservableList createControl(WellDataViewModel well,
      Thunk valueSource);

  protected void setControl(ValueWrapper valueControl) {
    this.valueControl = valueControl;
  }

  public abstract AbstractViewerModel getModel();

  public static int instanceCount = 0;
  /** buildFormPanel, as the processing panel names it for a well's snap settings. */
  protected JPanel createWellPanel(ViewerItem2 vm) {
    return buildFormPanel(vm);
  }

  protected JPanel buildFormPanel(ViewerItem2 vm) {
    JComboBox comboBox1 = FieldFactory.createComboBox(vm.snapMode, SnapMode.values());
    JComboBox comboBox2 = FieldFactory.createComboBox(vm.selectedItem, vm.items);

    JLabel closestLabel = ComponentFactory
        .createLabel(vm.closestText);
    // The two children are added under the Closest and Select constant names, the values
    // vm.snapMode takes from comboBox1.
    JPanel panel2 = FieldFactory.createBoundPanel((ValueWrapper) vm.snapMode);
    panel2.add(closestLabel, SnapMode.Closest.toString());
    panel2.add(comboBox2, SnapMode.Select.toString());

    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
        encodedStrings[3]));
    builder.appendSeparator(encodedStrings[2]);
    builder.append(comboBox1, panel2);
    JPanel panel = builder.getPanel();
    
    // The form's visibility follows the owner's bound state mapped through the visibility
    // function.
    ComponentFactory.bindVisibleAll(
        (ValueWrapper) vm.owner.boundState.apply(Functions2.visibilityFunction),
        new JPanel[] { panel });
    return panel;
  }

  private static char[] xorToChars(String input) {
    char[] encrypted = input.toCharArray();
    // Only a one-character input gets this extra XOR with 0x41 before xorDecode runs.
    if (encrypted.length == 1) encrypted[0] ^= 0x41;
    return encrypted;
  }

  private static String xorDecode(char[] encrypted) {
    char[] output = encrypted;
    for (int i = 0, len = output.length; i < len; i++) {
      int mask;
      char c = output[i];
      // The mask cycles with the index mod 5, so index 7 uses the case-2 mask 0x53; the array is
      // changed in place and the result is interned.
      switch (i % 5) {
        case 0: mask = 0x33; break;
        case 1: mask = 0x3c; break;
        case 2: mask = 0x53; break;
        case 3: mask = 0x49; break;
        default: mask = 0x41; break;
      }
      c ^= mask;
      output[i] = c;
    }
    return new String(output).intern();
  }

  private static String[] xorDecode(String[] obfuscated) {
    String[] decoded = new String[obfuscated.length];
    for (int i = 0; i < obfuscated.length; i++) {
      decoded[i] = xorDecode(xorToChars(obfuscated[i]));
    }
    return decoded;
  }
}
