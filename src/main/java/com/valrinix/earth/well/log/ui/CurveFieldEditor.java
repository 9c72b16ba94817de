/*
 * Builds three text fields for one curve table row from a CurveBinding: mnemonic, units and title.
 * createResult turns the edited text back into a new binding. The same LogCurve instance goes into
 * the result, so edits to its mnemonic change the original curve.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JTextField;

class CurveFieldEditor implements ValueSource
{
 public JTextField mnemonicField;
 public JTextField valueField;
 public JTextField titleField;

 private LogCurve curve;

 public CurveFieldEditor(CurveBinding binding)
 {
  curve = CurveBinding.curveOf(binding);
  CurveValue curveInfo = CurveBinding.curveInfoOf(binding);

  // The title is the info's description when info exists, otherwise the mnemonic's name.
  String title = (curveInfo == null) ?
   curve.getMnemonic().getName() : curveInfo.getDescription();

  // Units come from the curve's own unit first, then from a non-null info name, and are otherwise
  // empty.
  String units = (curve.getUnit() != null) ?
   curve.getUnit().toString() : ((curveInfo != null && curveInfo.getName() != null) ?
   curveInfo.getName() : "");

  mnemonicField = new JTextField(curve.getMnemonic().getDisplayName());
  valueField = new JTextField(units);
  titleField = new JTextField(title);
 }

 @Override
 public Component[] getComponents()
 {
  return new Component[] { mnemonicField, valueField, titleField };
 }

 public CurveBinding createResult() throws ValidationException2
 {
  // Renames the shared mnemonic object in place before the new info is built, so the curve keeps
  // the new name even if the returned binding is discarded.
  curve.getMnemonic().setName(mnemonicField.getText());
  // The units text and the title text become the second and fourth constructor arguments, with an
  // empty string as the third.
  CurveValue curveInfo = new CurveValue(curve.getMnemonic(), valueField.getText(), "", titleField.getText());
  return new CurveBinding(curve, curveInfo);
 }

 public boolean isValid()
 {
  return true;
 }

 @Override
 public Object createValue() throws ValidationException2
 {
  return createResult();
 }
}
