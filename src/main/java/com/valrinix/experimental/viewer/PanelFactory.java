/*
 * Builds a form panel for an OverlayModel. An inner form holds symbol and size editors, the shared
 * rows from FormSupport.appendCommon and a points-visible row; it is wrapped in an outer form, and
 * the result is named after the model. Layout specifications and labels come from a string table
 * decoded when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.OverlayModel;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

/**
 * Factory for creating panels from models.
 *
 */
public class PanelFactory {

  private final OverlayModel model;

  private static String[] strings = {decode(xor("")), decode(xor("")),
      decode(xor("")), decode(xor("")),
      decode(xor(""))};

   public PanelFactory(OverlayModel model) {
    this.model = model;
  }

  public JPanel buildPanel() {
    // The mode is read once, so a flag change during the build doesn't affect the revision step
    // below.
    int mode = ViewerFlags.mode;
    DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[1]));
    DefaultFormBuilder nestedFormBuilder = new DefaultFormBuilder(new FormLayout(strings[2]));

    nestedFormBuilder.append(strings[3], FormSupport.editorFor(model.symbolProperty));
    nestedFormBuilder.append(strings[4], FormSupport.editorFor(model.sizeProperty));
    FormSupport.appendCommon(nestedFormBuilder, model);
    FormSupport.appendRow(nestedFormBuilder, strings[0], model.pointsVisible);

    formBuilder.append(nestedFormBuilder.getPanel());
    JPanel retVal = formBuilder.getPanel();
    // setName takes the name's value at build time, and nothing here updates it afterwards.
    retVal.setName((String) model.nameProperty.getValue());
    if (mode != 0) {
      // Each build in a nonzero mode raises the shared Memento.revision counter by one, so
      // building two panels adds two.
      Memento.revision++;
    }
    return retVal;
  }

  private static char[] xor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x27;
    }
    return chars;
  }

  private static String decode(char[] cryptic) {
    int size = cryptic.length;
    for (int index = 0; index < size; index++) {
      char key;
      switch (index % 5) {
        case 0:
          key = 0x4e;
          break;
        case 1:
          key = 0x6a;
          break;
        case 2:
          key = 0x5a;
          break;
        case 3:
          key = 0x4f;
          break;
        default:
          key = 0x27;
      }
      cryptic[index] ^= key;
    }
    return new String(cryptic).intern();
  }
}
