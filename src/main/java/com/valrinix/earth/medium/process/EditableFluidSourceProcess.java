/*
 * Presents a form for a fluid's name, velocity and density, and turns what is entered into either
 * a workflow result or a saved memento. The constructor builds the panel once from the three
 * fields. buildProcess reads those fields into a single EditableTrendyFluidSource. The static
 * getSource and setSource convert between the form and a TrendyFluid, and setSource samples the
 * fluid at zero length to fill the fields. getMemento delegates to getEditableMemento, which asks
 * Memento for an instance of the builder memento class bound to this process.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.FunctionFactory;
import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.QuantityField;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class EditableFluidSourceProcess
  extends AbstractWorkflow
{
  private final JTextField nameField = new JTextField(10);
  /**
   * Starts at zero velocity and offers the units listed in GeophysicsUnits.velocities.
   */
  private final QuantityField velocityField = new QuantityField(Velocity.ZERO, 0.05D, 2, GeophysicsUnits.velocities);
  /**
   * Starts at zero grams per cubic centimetre and offers the units listed in
   * GeophysicsUnits.densities.
   */
  private final QuantityField densityField = new QuantityField(Quantity.valueOf(0.0D, GeophysicsUnits.gramPerCubicCentimeter), 
    0.05D, 2, GeophysicsUnits.densities);

  private JPanel panel;
  /**
   * Instance initialisers run only after the class's static initialisation, so labels[0] is
   * already filled in when this label is created.
   */
  private JLabel label = new JLabel(labels[0]);

  /**
   * Built once when the class is initialised, with each entry passed through toCharArrayMasked and
   * then unmaskString. Index 0 captions the velocity row, 1 the name row, 2 is the FormLayout
   * column specification and 3 is the title.
   */
  private static String[] labels = { 
    unmaskString(toCharArrayMasked("")), 
    unmaskString(toCharArrayMasked("")), 
    unmaskString(toCharArrayMasked("")), 
    unmaskString(toCharArrayMasked("")) };

  public EditableFluidSourceProcess(WorkflowCaretaker caretaker)
  {
    super(caretaker);

    // The whole column layout comes from labels[2], so the rows appended below must fit that
    // specification.
    FormLayout layout = new FormLayout(labels[2]);
    DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
    formBuilder.append(labels[1], this.nameField);
    formBuilder.append(this.label, this.velocityField);
    // The density row gets an empty caption string.
    formBuilder.append("", this.densityField);

    // Kept in a field so that getProcessDataEntryPanel hands back this same panel on every call.
    this.panel = formBuilder.getPanel();
  }

  @Override
  public Container getProcessDataEntryPanel()
  {
    return this.panel;
  }

  @Override
  public List buildProcess()
  {
    // Both casts rely on the fields holding a Velocity and a VolumetricDensity; a quantity of any
    // other kind throws ClassCastException here.
    Velocity velo = (Velocity)this.velocityField.getQuantity();
    VolumetricDensity rhof = (VolumetricDensity)this.densityField.getQuantity();

    return Collections.singletonList(new EditableTrendyFluidSource(this.nameField.getText(), velo, rhof));
  }

  public EditableTrendyFluidSourceBuilder$EditableTrendyFluidSourceBuilderMemento getEditableMemento() throws SerialisationException {
    return (EditableTrendyFluidSourceBuilder$EditableTrendyFluidSourceBuilderMemento)Memento.getForInstance(this, EditableTrendyFluidSourceBuilder$EditableTrendyFluidSourceBuilderMemento.class);
  }

  /**
   * Makes a new FunctionFactory on each call and wraps the current constant field values into
   * velocity and density functions of a fresh TrendyFluid.
   */
  static TrendyFluid getSource(EditableFluidSourceProcess o)
  {
    FunctionFactory factory = new FunctionFactory();
    return new TrendyFluid(o.nameField.getText(), factory.createVelocityFunction((Velocity)o.velocityField.getQuantity()),
      factory.createDensityFunction((VolumetricDensity)o.densityField.getQuantity()));
  }

  static void setSource(EditableFluidSourceProcess o, TrendyFluid source)
  {
    // The fluid is evaluated only at Length.ZERO, so the fields receive the P velocity and density
    // at that single point, not the whole trend.
    FluidMedium fluid = source.computeFluid(Length.ZERO);
    o.nameField.setText(source.getName());
    o.velocityField.setQuantity(fluid.getVelocityP());
    o.densityField.setQuantity(fluid.getDensity());
  }

  public String getTitle()
  {
    return labels[3];
  }

  @Override
  public Memento getMemento() throws SerialisationException
  {
    // Returns the builder-specific memento, typed here as the general Memento.
    return getEditableMemento();
  }

  /**
   * XORs the character only when the string has exactly one character; a string of any other
   * length comes back as its unchanged characters.
   */
  private static char[] toCharArrayMasked(String s) {
    char[] arr = s.toCharArray();
    if (arr.length ==  1) {
      arr[0] = (char)(arr[0] ^ 0x1F);
    }
    return arr;
  }

  // Reverses the XOR mask applied to the string constants
  private static String unmaskString(char[] s) {
    // The key is picked by i % 5, so it repeats every five characters; for example index 7 gives 7
    // % 5 = 2 and uses case 2. The result is interned, so equal labels share one String instance.
    for (int i = 0; i < s.length; i++) {
      int b;
      switch (i % 5) {
      case 0:
        b = 82;
        break;
      case 1:
        b = 43;
        break;
      case 2:
        b = 36;
        break;
      case 3:
        b = 91;
        break;
      default:
        b = 31;
      }
      s[i] = (char)(s[i] ^ b);
    }
    return new String(s).intern();
  }
}
