/*
 * Builds the settings form for an RMOModel product: create makes an instance and calls the
 * inherited createPanel, and this class fills in the overridden hooks. Every hook casts product to
 * RMOModel, so the product passed to create must be one. createSubclassPanel makes its own titled
 * form. appendSubclassRows adds six combo boxes whose enabled state follows activeFlag, plus peak
 * type and repeat count rows. appendOptionalRows adds bounded numeric fields, two of them only for
 * depth imaging.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ParameterFormPanel2 extends ProductPanelBuilder {






  /**
   * XORs each char in place with a key chosen by index mod 5 (index 3 uses 82; index 9 gives 9 % 5
   * = 4 and so 35) and returns the interned result.
   */
  private static String decodeString(char[] schars)
  {

    int len = schars.length;

    for (int i=0;i<len;i++)
    {
      int eval=0;

      switch (i % 5)
      {
        case 0 : eval = 119; break;
        case 1 : eval = 90; break;
        case 2 : eval = 15; break;
        case 3 : eval = 82; break;
        default: eval = 35; break;

      }

      schars[i] = (char) (schars[i] ^ eval);
    }

    return new String(schars).intern();
  }

  /**
   * A one-char string has its char XORed with 35 before decodeString; longer strings are returned
   * as plain char arrays.
   */
  private static char[] toXorChars(String s)
  {
    char[] res = s.toCharArray();

    if (res.length ==  1)
    {
      res[0] = (char) (res[0] ^ 35);
    }

    return res;
  }

  /**
   * Entries serve as the layout spec (8), the title (6) and the row labels; each hook looks them
   * up by index, so reordering changes which label goes with which field.
   */
  private static String[] strings = {
           /*  0*/  decodeString(toXorChars("")),
           /*  1*/  decodeString(toXorChars("")),
           /*  2*/  decodeString(toXorChars("")),
           /*  3*/  decodeString(toXorChars("")),
           /*  4*/  decodeString(toXorChars("")),
           /*  5*/  decodeString(toXorChars("")),
           /*  6*/  decodeString(toXorChars("")),
           /*  7*/  decodeString(toXorChars("")),
           /*  8*/  decodeString(toXorChars("")),
           /*  9*/  decodeString(toXorChars("")),
           /* 10*/  decodeString(toXorChars("")),
           /* 11*/  decodeString(toXorChars("")),
           /* 12*/  decodeString(toXorChars("")),
           /* 13*/  decodeString(toXorChars("")),
           /* 14*/  decodeString(toXorChars("")),
           /* 15*/  decodeString(toXorChars("")),
           /* 16*/  decodeString(toXorChars("")),
           /* 17*/  decodeString(toXorChars("")),
           /* 18*/  decodeString(toXorChars(""))
  };

  public static JPanel create(SeismicViewerModel model, RMOModel product)
  {
    return new ParameterFormPanel2(model, product).createPanel();
  }

  private ParameterFormPanel2(SeismicViewerModel model, RMOModel product)
  {
    super (model, product);
  }

  @Override
  protected JPanel createSubclassPanel()
  {
    // strings[8] is the FormLayout column spec for this separate form, whose panel is returned
    // wrapped in a titled panel headed by strings[6].
    DefaultFormBuilder builder = new DefaultFormBuilder( new FormLayout( strings[8]));

    builder.append(strings[9], FieldFactory.createTargetField(((RMOModel) product).targetParam, ((RMOModel) product).allBindings));

    FieldFactory.appendCheckField(builder, strings[7], ((RMOModel) product).enabledFlag);

    builder.append(strings[5], FieldFactory.createModelField(product));

    builder.append(strings[10], FieldFactory.createModelComponent(product));

    return ToolBarFactory.createTitledPanel(builder.getPanel(), strings[6]);
  }

  @Override
  protected void appendSubclassRows(DefaultFormBuilder builder)
  {
    int level = ProductPanelBuilder.debugLevel;

    JComboBox targetCombo = FieldFactory.createComboBoxSelected(((RMOModel) product).productSetting, getFilteredList());

    JComboBox historyCombo = FieldFactory.createListComboBox(((RMOModel) product).colorMap, SeismicQuantity.ALL_TYPES);

    JComboBox primaryCombo = FieldFactory.createComboBoxSelected(((RMOModel) product).primaryParam, model.getAxisOptions());

    JComboBox secondaryCombo = FieldFactory.createComboBoxSelected(((RMOModel) product).secondaryParam, model.getAxisOptions());

    JComboBox spectrumCombo = FieldFactory.createComboBoxSelected(((RMOModel) product).spectrumParam, model.getValueOptions());

    JComboBox rangeCombo = FieldFactory.createComboBoxSelected(((RMOModel) product).rangeParam, model.levelOptions);

    // Gathering the six combos lets bindAllEnabled tie their enabled state to activeFlag in one
    // call; the peak type and repeat count rows added later are not in this array and stay
    // enabled.
    JComponent[] components = {targetCombo, historyCombo, primaryCombo, secondaryCombo, spectrumCombo, rangeCombo};

    FieldFactory.bindAllEnabled(Thunk.writeStringBinding(((RMOModel) product).activeFlag), components);

    builder.append(strings[13], targetCombo);

    builder.append(strings[11], historyCombo);

    builder.append(strings[12], primaryCombo);

    builder.append(strings[17], secondaryCombo);

    builder.append(strings[16], spectrumCombo);

    builder.append(strings[15], rangeCombo);


    builder.append(strings[18], FieldFactory.createArrayComboBox(((RMOModel) product).peakType, ExtremumType.values()));

    // Repeat count is an integer field limited to 0 through 9999.
    builder.append(strings[14], FieldFactory.createIntField(((RMOModel) product).repeatCount, 0, 9999, false));

    if (level != 0)
    {
      Memento.counter++;
    }
  }

  @Override
  protected void appendOptionalRows(DefaultFormBuilder builder)
  {
    // Each float field gets a range and a count of decimals: offset -0.5 to 0.5 with 2, maxValue 0
    // to 1 with 2, and minStep 0.001 to 0.1 with 3.
    builder.append(strings[0], FieldFactory.createFloatField(((RMOModel) product).offset, -0.5F, 0.5F, 2, false));

    builder.append(strings[2], FieldFactory.createFloatField(((RMOModel) product).maxValue, 0.0F, 1.0F, 2, false));

    builder.append(strings[4], FieldFactory.createFloatField(((RMOModel) product).minStep, 0.001F, 0.1F, 3, false));

    // The limitParam and step rows are added only when depthImaging is true at the moment this
    // method runs.
    if (((RMOModel) product).depthImaging)
    {
      builder.append(strings[3], FieldFactory.createIntField(((RMOModel) product).limitParam, 0, Integer.MAX_VALUE, false));

      builder.append(strings[1], FieldFactory.createFloatField(((RMOModel) product).step, 0.001F, 1.0F, 3, false));
    }

  }

  protected ObservableList getFilteredList()
  {
    // The product choices are the model's layer list mapped through a VolumeFilter3 bound to this
    // builder.
    return model.getLayerList().map2(new VolumeFilter3(this));
  }

}
