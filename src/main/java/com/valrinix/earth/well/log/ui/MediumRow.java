/*
 * One editable row in a MediumListPanel. It has a name label, plus bulk-modulus and density fields
 * filled from a Medium, and a close button that removes the row. createMedium reads the fields
 * back into a new GenericMedium tied to the source medium's workflow class.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.medium.GenericMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.QuantityField;
import com.valrinix.workflow.WorkflowClass;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.VolumetricDensity;

class MediumRow
{
 private final JLabel nameLabel;
 private final QuantityField pressureField;
 private final QuantityField densityField;
 private final JButton closeButton;
 /**
  * createMedium casts this to MediumType, so the source medium's workflow class must be of that
  * type.
  */
 private WorkflowClass mediumModel;

 final MediumListPanel owner;

 MediumRow(MediumListPanel owner, Medium medium)
 {
  this.owner = owner;

  mediumModel = medium.getWorkflowClass();
  nameLabel = new JLabel(mediumModel.getClassName());
  // Created empty with elastic-modulus units and then filled with the bulk modulus. The density
  // field is built straight from its value.
  pressureField = new QuantityField(null, 3, GeophysicsUnits.elasticModulusUnits);
  pressureField.setQuantity(medium.getBulkModulus());
  densityField = new QuantityField(medium.getDensity(), 3);
  closeButton = new JButton(IconType.CLOSE.getImageIcon());

  // The listener receives this row and the same owner panel. On click it drops the row from the
  // panel's item list and rebuilds the panel.
  closeButton.addActionListener(new RowRemoveListener(this, owner));
  // Caps the icon button at 24x24 so it does not stretch inside the row layout.
  closeButton.setMaximumSize(new Dimension(24, 24));
 }

 public Medium createMedium() throws Exception
 {
  // The name is the label text, which is the workflow class name set at construction. The casts
  // require the fields to hold a pressure and a volumetric density.
  GenericMedium result = new GenericMedium(nameLabel.getText(), (Pressure)pressureField.getQuantity(),
   (VolumetricDensity)densityField.getQuantity());

  result.setWorkflow((MediumType)mediumModel);

  return result;
 }

 static JLabel getNameLabel(MediumRow row)
 {
  return row.nameLabel; 
 }

 static QuantityField getPressureField(MediumRow row)
 {
  return row.pressureField; 
 }

 static QuantityField getDensityField(MediumRow row)
 {
  return row.densityField; 
 }
}
