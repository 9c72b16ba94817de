/*
 * Builds a form with one row per choice of a radio button group created for the FormBean enum;
 * each row is a radio button followed by its description label. One SaveActionListener is hooked
 * to every button. The group and the DataLoaderModel passed in are exposed to that listener
 * through the static package accessors at the bottom. main shows the panel on its own in a frame
 * with a new model.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Panel with a radio button and a description for each choice of the form model.
 */
public class MappingFormPanel extends JPanel {

  /**
   * Field initialisers run before the constructor body, so the group exists when buildForm reads
   * its choices.
   */
  private final RadioButtonGroup formModel = RadioButtonGroup.forEnum(FormBean.class, null);
  private final DataLoaderModel wizardState;

  public MappingFormPanel(final DataLoaderModel wizardState) {
    this.wizardState = wizardState;
    buildForm();
  }

  /**
   * Also initialised before the constructor body even though it is declared after it, so it is
   * non-null when buildForm attaches it.
   */
  private final ActionListener actionListener = new SaveActionListener(this);

  /**
   * Holds the form layout's column and row specs (indexes 2 and 1) and the BorderLayout constraint
   * for the form (index 0). Each entry is passed through decodeChars and decodeString at class
   * load.
   */
  private static String[] encodedStrings = {
      // value 0
      decodeString(decodeChars(""))
      , // value 1
          decodeString(decodeChars(""))
      , // value 2
          decodeString(decodeChars(""))
  };

  private void buildForm() {
    boolean testMode = LoaderFrame.testMode;

    final DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(encodedStrings[2],
        encodedStrings[1]));
    formModel.addActionListenerToAll(actionListener);

    // Each choice becomes one row with an empty label; in test mode the loop stops after the first
    // row.
    for (FormChoice converter : (Set<FormChoice>) formModel.getChoices()) {
      formBuilder.append("", formModel.getRadioButton(converter), formModel.getDescriptionLabel(converter));
      if (!testMode) continue;
      break;
    }
    final JPanel form = formBuilder.getPanel();
    form.setOpaque(false);
    setLayout(new BorderLayout());
    add(form, encodedStrings[0]);
    setOpaque(false);
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    MappingFormPanel panel = new MappingFormPanel(new DataLoaderModel());
    frame.getContentPane().add(panel);
    JFrame.setDefaultLookAndFeelDecorated(true);
    frame.pack();
    frame.setVisible(true);
  }

  /**
   * A one-character input gets an extra XOR with the last key. decodeString then XORs every
   * character with one of five keys chosen by index modulo 5 and interns the result.
   */
  private static char[] decodeChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7d;
    }
    return chars;
  }

  private static String decodeString(char[] encodedChars) {
    int i = 0;
    for (int len = encodedChars.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 0x3a;
          break;
        case 1:
          key = 0x68;
          break;
        case 2:
          key = 0x26;
          break;
        case 3:
          key = 0x5c;
          break;
        default:
          key = 0x7d;
          break;
      }
      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }
    return new String(encodedChars).intern();
  }

  static RadioButtonGroup getFormModel(MappingFormPanel panel) {
    return panel.formModel;
  }

  static DataLoaderModel getWizardState(MappingFormPanel panel) {
    return panel.wizardState;
  }
}
