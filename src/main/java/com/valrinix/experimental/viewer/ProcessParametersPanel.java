/*
 * Builds a JGoodies form for editing a VelocityConversionProcess: createPanel constructs the panel
 * over the viewer model and processor, then buildForm appends labelled fields bound to the
 * processor's settings. The data-class combo lists what computeValues returns, which is
 * getFirstValues from the base class, while the source and target combos offer every
 * SeismicQuantity. The numeric fields carry fixed range arguments, and the form ends with a colour
 * panel for the product group. The finished component is named after the processor's current name
 * value.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.process.VelocityConversionProcess;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ComponentFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class ProcessParametersPanel extends AbstractDerivedValues
{
  public static JComponent createPanel(VelocityConversionProcess processor_, SeismicViewerModel model)
  {
    // The constructor is private, so within this class this factory is the only way to get a
    // panel; the panel object serves just to build and return the form.
    return new ProcessParametersPanel(model, processor_).buildForm();
  }

  private ProcessParametersPanel(SeismicViewerModel model, VelocityConversionProcess processor_)
  {
    super(model, processor_);
  }

  private JComponent buildForm()
  {
    // labels[4] is the column specification; the other entries are field labels, appended in form
    // order rather than index order.
    FormLayout layout = new FormLayout(labels[4]);

    DefaultFormBuilder builder = new DefaultFormBuilder(layout);

    // computeValues is called here while the form is built, so the combo gets the values present
    // at this moment.
    builder.append(
labels[3],
      FieldFactory.createComboBoxSelected(((VelocityConversionProcess) processor).dataClassSetting, computeValues())
    );

    builder.append(
labels[6],
      FieldFactory.createArrayComboBox(((VelocityConversionProcess) processor).sourceDataClass, SeismicQuantity.values())
    );

    builder.append(
labels[0],
      FieldFactory.createArrayComboBox(((VelocityConversionProcess) processor).targetDataClass, SeismicQuantity.values())
    );

    // The float fields receive the bound setting, two float range arguments, an int and a flag:
    // 0.1 to 1000, 1 and true here, against 0.0 to 5000, 1 and false for the default velocity.
    builder.append(
labels[5],
      FieldFactory.createFloatField(((VelocityConversionProcess) processor).velocityUnits, 0.1f, 1000.0f, 1, true)
    );

    // The int field takes a range from 1 to 999999 together with a true flag.
    builder.append(
labels[1],
      FieldFactory.createIntField(
        ((VelocityConversionProcess) processor).velocityType, 1, 999999, true)
    );

    builder.append(
labels[2],
      FieldFactory.createFloatField(
        ((VelocityConversionProcess) processor).defaultVelocity, 0.0f, 5000.0f, 1, false)
    );

    // The colour panel spans 3 columns of the layout.
    builder.append(ComponentFactory.createColorPanel(((VelocityConversionProcess) processor).productGroup), 3);
    JComponent panel = builder.getPanel();

    // Casting assumes nameValue currently holds a String; the value is read once when the form is
    // built.
    panel.setName((String) ((VelocityConversionProcess) processor).nameValue.getValue());

    return panel;
  }

  @Override
  protected ObservableList computeValues()
  {
    // Overrides the base-class hook so the data-class combo is filled from getFirstValues.
    return getFirstValues();
  }

  private static String[] labels =
    {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
    };

  private static char[] toChars(String s)
  {
    char[] ca;
    ca = s.toCharArray();
    // A one-character input is XORed with 0x54 here, on top of the key applied in decode.
    if (ca.length == 1) ca[0] ^= 0x54;
    return ca;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decode(char [] ca)
  {
    char [] s = ca;
    char [] s2 = (char [])s;
    int l = s2.length;
    for (int i=0;l>i;i++)
    {
      s = s2;
      int di = i;
      char [] s3 = s;
      char c = s3[di];
      s3[di]= (char) (c^keyAt(i%5));
    }

    return new String(s2).intern();
  }

  /**
   * decode passes i % 5, so i is always 0 to 4 and the default branch serves index 4.
   */
  private static int keyAt(int i)
  {
    switch (i) {
      case 0:
        return 21;
      case 1:
        return 37;
      case 2:
        return 71;
      case 3:
        return 53;
      default:
        return 84;
    }
  }
}
