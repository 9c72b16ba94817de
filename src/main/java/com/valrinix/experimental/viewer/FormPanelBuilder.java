/*
 * Builds the settings form for a trace-mute process. create is the only public entry: it makes a
 * builder over the viewer model and the process settings and returns the panel from buildForm. The
 * form holds a mute-start combo filled from computeValues and editable mute-end and mute-offset
 * combos filled from getDefaultOptions. It also has a field bound to muteEnabled. The panel is
 * named after the process title. All labels and the layout spec come from the labels array, built
 * once at class load.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.TraceMuteProcessModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.swing.FormComponent;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class FormPanelBuilder extends AbstractDerivedValues {
  private static String[] labels = new String[]{
      decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars("")), decode(toXorChars("")),
      decode(toXorChars(""))};

  public static JComponent create(TraceMuteProcessModel settings, SeismicViewerModel model) {
    return (new FormPanelBuilder(model, settings)).buildForm();
  }

  private FormPanelBuilder(SeismicViewerModel model, TraceMuteProcessModel settings) {
    super(model, settings);
  }

  private JComponent buildForm() {
    // labels[4] is the column spec for FormLayout; labels[2], [0], [1] and [3] caption the four
    // fields in order.
    FormLayout layout = new FormLayout(labels[4]);
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder
        .append(
            labels[2],
            FieldFactory.createComboBoxSelected(((TraceMuteProcessModel) this.processor).muteStart,
                this.computeValues()));
    JComboBox end =
        FieldFactory.createEditableSelectionComboBox(((TraceMuteProcessModel) this.processor).muteEnd,
            getDefaultOptions());
    builder.append(labels[0], end);
    JComboBox offset =
        FieldFactory.createEditableSelectionComboBox(((TraceMuteProcessModel) this.processor).muteOffset,
            getDefaultOptions());
    builder.append(labels[1], offset);
    FormComponent swapBox =
        FieldFactory.createEditableComboBox(labels[3], ((TraceMuteProcessModel) this.processor).muteEnabled);
    builder.append(swapBox, swapBox.asComponent());
    JComponent panel = builder.getPanel();
    // The panel's name is the title's value at build time; later title changes do not rename it.
    panel.setName((String) ((TraceMuteProcessModel) this.processor).titleProperty.getValue());
    return panel;
  }

  @Override
  protected ObservableList computeValues() {
    // Start choices are the base class's third value list.
    return this.getThirdValues();
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x33;
    }
    return chars;
  }

  // Applies the rolling XOR key and interns the decoded text.
  private static String decode(char[] chars) {
    int length = chars.length;
    // Index 4 and every fifth index after it, for example 9, fall through to the default key 51.
    for (int i = 0; length > i; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 51;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
