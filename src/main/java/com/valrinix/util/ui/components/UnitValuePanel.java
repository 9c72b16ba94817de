/*
 * Pairs a numeric text field with a combo box of length units. getRawValue returns the number as
 * typed, and getValue converts it from the chosen unit into the unit held by UnitSettings. Changes
 * in either widget go to ChangeRefresher and ItemStateForwarder, and fireActionPerformed sends one
 * event to every registered listener. The bind methods hand the panel and a key string to
 * EditorRefresher or UnitPanelRestorer.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.swing.NumericTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * An aggregator component for selecting/inputting a value with units.
 */
public class UnitValuePanel extends JPanel {

  /** the unit selector */
  private JComboBox unitCombo;

  /** the value selector */
  private NumericTextField valueField;

  /** listeners for 'value committed' events */
  private List listeners;
  /**
   * A static initializer, so the values exist before any constructor reads strings[2] for the
   * layout.
   */
  private static String[] strings = {
          decode(xorEncode("")),
          decode(xorEncode("")),
          decode(xorEncode("")),
          decode(xorEncode("")),
          decode(xorEncode(""))
  };


  public UnitValuePanel() {
    this(null);
  }

  /**
   *
   * @param factory - formatter factory, if any
   */
  public UnitValuePanel(DefaultFormatterFactory factory) {
    FormLayout layout = new FormLayout(
      strings[2]);
    DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
    // Without a factory, the field comes from NumericTextField.createIntField(2, true); with one,
    // a plain field uses the given formatter factory.
    if ((factory == null)) {
      valueField = NumericTextField.createIntField(2, true);
    }
    else {
      valueField = new NumericTextField();
      valueField.setFormatterFactory(factory);
    }
    unitCombo = new JComboBox(GeophysicsUnits.lengthUnits);
    Unit u = UnitSettings.getInstance().getUnit();
    // setSelectedItem on a non-editable combo ignores items not in its list, so a project unit
    // missing from lengthUnits leaves the default selection.
    unitCombo.setSelectedItem(u);
    listeners = new ArrayList();
    valueField.addPropertyChangeListener(new ChangeRefresher(this));
    unitCombo.addItemListener(new ItemStateForwarder(this));
    builder.append(valueField);
    builder.append(unitCombo);
  }

  /**
   * Get the value from the widget, in the project setting units.
   *
   * @return the current value of the component, or {@value Double#NaN}
   * if the field is empty or the result does not parse properly
   */
  public double getValue() {
    // Skips conversion when the units are equal. For example, 33 entered with FOOT selected and
    // METER as the project unit gives 33 × 0.3048 = 10.0584.
    double d = getRawValue();
    Unit from = getSelectedUnit();
    Unit to = UnitSettings.getInstance().getUnit();
    if ((!from.equals(to))) {
      d = from.getConverterTo(to).convert(d);
    }
    return d;
  }

  /**
   * Get the value from the widget, as entered by the user.
   *
   * @return the value as entered
   */
  public double getRawValue() {
    // Blank or whitespace-only text gives NaN without parsing, and a ValidationException2 from
    // parsing also gives NaN.
    double d = Double.NaN;
    if (!valueField.getText().trim().equals("")) {
      try {
        d = valueField.getDoubleValue(strings[0]);
      }
      catch (ValidationException2 e) {
        d = Double.NaN;
      }
    }
    return d;
  }

  /**
   * NaN clears the field, which getRawValue reads back as NaN, so NaN round-trips.
   */
  public void setValue(double value) {
    if ((Double.isNaN(value))) {
      valueField.setText("");
      return;
    }
    valueField.setValue(Double.valueOf(value));
  }

  public Unit getSelectedUnit() {
    Object o = unitCombo.getSelectedItem();
    // A null or non-Unit selection falls back to SI.METER.
    return (((o != null) && (o instanceof Unit)) ? ((Unit)o) : SI.METER);
  }

  public void setSelectedUnit(Unit u) {
    unitCombo.setSelectedItem(u);
  }

  /**
   * A null name means the project unit's toString. Every item whose toString matches is selected
   * in turn, so the last match wins; no match leaves the selection unchanged.
   */
  public void setUnitByName(String s) {
    if ((s == null)) {
      s = UnitSettings.getInstance().getUnit().toString();
    }
    for (int i = 0; unitCombo.getItemCount() > i; ++i) {
      if (s.equals(unitCombo.getItemAt(i).toString())) {
        unitCombo.setSelectedIndex(i);
      }
    }
  }

  public synchronized void addActionListener(ActionListener a) {
    listeners.add(a);
  }

  /**
   * Holds the panel's lock while each listener runs, the same lock addActionListener takes.
   */
  public synchronized void fireActionPerformed() {
    ActionEvent e = new ActionEvent(this, 0, strings[1]);
    for (ActionListener o : ((List<ActionListener>)listeners)) {
      o.actionPerformed(e);
    }
  }

  /**
   * Switches only the two child widgets; super.setEnabled is not called, so the panel's own
   * enabled flag does not change.
   */
  @Override
  public void setEnabled(boolean b) {
    valueField.setEnabled(b);
    unitCombo.setEnabled(b);
  }

  /**
   * Creates a new EditorRefresher on each call and applies the values stored under the key.
   */
  public void bind(AbstractWriter abstractWriter, String string) {
    new EditorRefresher(this, abstractWriter).applyValues(string);
  }

  /**
   * Creates a new UnitPanelRestorer on each call and restores the state stored under the key.
   */
  public void bind(GraphSettingsStore graphSettingsStore, String string) {
    new UnitPanelRestorer(this, graphSettingsStore).restoreState(string);
  }

  /**
   *
   * @return a JPanel containing a UnitValuePanel, and a button to pass a value
   * into it.
   */
  public static JPanel createDemoPanel() {
    // The demo starts at 33 in FOOT; its button goes in the BorderLayout region named by
    // strings[4] and is wired to UnitPanelActionListener.
    JPanel content = new JPanel();
    content.setLayout(new BorderLayout());
    UnitValuePanel demo = new UnitValuePanel();
    demo.setValue(33.0);
    demo.setSelectedUnit(NonSI.FOOT);
    content.add(demo);
    JButton b = new JButton(strings[3]);
    content.add(b, strings[4]);
    b.addActionListener(new UnitPanelActionListener(demo));
    return content;
  }

  /** demo */
  public static void main(String[] args) {
    JFrame f = new JFrame();
    f.getContentPane().add(createDemoPanel());
    f.pack();
    // The explicit size replaces the size that pack computed.
    f.setSize(400, 400);
    f.setVisible(true);
  }


  static NumericTextField getValueField(UnitValuePanel unitValuePanel) {
    return unitValuePanel.valueField;
  }


  static JComboBox getUnitCombo(UnitValuePanel unitValuePanel) {
    return unitValuePanel.unitCombo;
  }

  /**
   * XORs the character with a constant only when the input has exactly one character; any other
   * length comes back unchanged.
   */
  private static char[] xorEncode(String s) {
    char[] chars = s.toCharArray();
    if ((chars.length ==  1)) {
      char[] toProcess = chars;
      int toXor = 0;
      char xor = 'H';
      toProcess[toXor] = ((char)(chars[toXor] ^ xor));
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five keys chosen by its index modulo 5, then interns
   * the result.
   */
  private static String decode(char[] chars) {
    int length = chars.length;
    char[] toProcess = chars;
    for (int i = 0; (length = length) > i; ++i) {
      char[] a = toProcess;
      int i1 = i;
      char c = a[i1];
      int n3;
      switch (i % 5) {
        case 0:
          n3 = 65;
          break;
        case 1:
          n3 = 91;
          break;
        case 2:
          n3 = 32;
          break;
        case 3:
          n3 = 26;
          break;
        default:
          n3 = 72;
          break;
      }
      int xor = n3;
      a[i1] = (char)(c ^ xor);
    }
    return new String(toProcess).intern();
  }


  // --- the names that the earth workflow panels call --------------------------

  public void bindProperty(GraphSettingsStore graphSettingsStore, String string) {
    // bindProperty and readValue both run UnitPanelRestorer.restoreState through bind.
    bind(graphSettingsStore, string);
  }

  public void readValue(GraphSettingsStore graphSettingsStore, String string) {
    bind(graphSettingsStore, string);
  }

  public void writeTo(AbstractWriter abstractWriter, String string) {
    // writeTo and writeValue both run EditorRefresher.applyValues through bind.
    bind(abstractWriter, string);
  }

  public void writeValue(AbstractWriter abstractWriter, String string) {
    bind(abstractWriter, string);
  }
}
