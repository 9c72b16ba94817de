/*
 * Base Swing page for the loader wizard: the constructor places a form with a label and a file
 * chooser above the subclass's content panel, then hands that wrapper with the subclass's name,
 * help and title keys and the model to DataLoader3DWizard. Subclasses supply the DataLoader2, the
 * content panel and the keys. The file chooser reports to a FileSetListener built on this page,
 * and getDataset loads through the subclass's loader.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.GeoReference;
import com.valrinix.survey.dataLoader.DataLoader2;
import com.valrinix.survey.dataLoader.SurveyConfig;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class WizardPage2 extends JPanel {

  private FileChooserPanel buttonPanelUi;

  private JPanel formPanel;

  private JPanel wrapperPanel;

  private final DataLoaderModel loaderHolder;

  /**
   * Initialized before the constructor body runs buildLayout, so it is non-null when
   * getButtonPanel registers it.
   */
  private FileSetListener2 pageListener = new FileSetListener(this);

  public WizardPage2(DataLoaderModel loader) {
    loaderHolder = loader;
    buildLayout();
  }

  /**
   * Runs from the constructor, so the abstract methods it calls run on a subclass whose own field
   * initializers have not run yet.
   */
  private void buildLayout() {
    wrapperPanel = new JPanel(new BorderLayout());

    wrapperPanel.add(getFormPanel(), obfuscatedStrings[2]);
    // Added without a constraint, so BorderLayout puts the content in the center.
    wrapperPanel.add(getContentPanel());

    wrapperPanel.setOpaque(false);

    DataLoader3DWizard.layoutPanelForState(this, getNameKey(), wrapperPanel, getHelpKey(), getTitleKey(),
        loaderHolder);
  }

  public DataLoaderModel getModel() {
    return loaderHolder;
  }

  /**
   * Created once; the selection starts empty and the preferred directory is the surveys folder of
   * config, set only when config was loaded.
   */
  synchronized FileChooserPanel getButtonPanel() {
    if (buttonPanelUi == null) {
      buttonPanelUi = new FileChooserPanel(obfuscatedStrings[1], obfuscatedStrings[0],
          new FileNameFilter[] { DataLoader3DWizard.dataType });
      buttonPanelUi.setOpaque(false);

      buttonPanelUi.setSelectedFile((File) null);
      buttonPanelUi.addFileListener(pageListener);

      if (loaderHolder.config != null)
        buttonPanelUi.savePreferredDirectoryFile(loaderHolder.config.getFolder(SurveyConstants.surveys));
    }
    return buttonPanelUi;
  }

  private synchronized JPanel getFormPanel() {
    if (formPanel == null) {
      formPanel = new JPanel();
      DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(obfuscatedStrings[4]), formPanel);

      formBuilder.append(obfuscatedStrings[3]);
      formBuilder.append(getButtonPanel());

      formPanel.setOpaque(false);
      // Leaves 5 pixels above and 15 below the form.
      formPanel.setBorder(new EmptyBorder(5, 0, 15, 0));
    }
    return formPanel;
  }

  public void setWizardTarget(SurveyConfig loader) {
    // Points the subclass's loader at the given SurveyConfig.
    getLoader().setSource(loader);
  }

  public abstract DataLoader2 getLoader();

  /**
   * @return <b>JPanel</b> the page content;
   */
  public abstract JPanel getContentPanel();

  public abstract String getTitleKey();

  public abstract String getHelpKey();

  public abstract String getNameKey();

  public GeoReference getDataset() throws ValidationException2 {
    // A ValidationException2 from the loader passes straight to the caller.
    return getLoader().load();
  }

  private static String[] obfuscatedStrings = { fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
  };

  /**
   * First decoding step: converts the input to characters, flipping a lone character.
   */
  private static char[] toXorChars(final String input) {
    char[] returnChars = input.toCharArray();
    if (returnChars.length == 1)
      returnChars[0] ^= 91;
    return returnChars;
  }

  /**
   * Second decoding step: XORs each character with a five-value key and interns the result.
   */
  private static String fromXorChars(final char[] input) {
    char[] returnChars = input;
    final int len = returnChars.length;
    for (int i = 0; i < len; i++)
      returnChars[i] = (char) (returnChars[i] ^ (i % 5 == 0 ? 110 : i % 5 == 1 ? 34 : i % 5 == 2 ? 38 : i % 5 == 3 ? 17
          : 91));
    return new String(returnChars).intern();
  }
}
