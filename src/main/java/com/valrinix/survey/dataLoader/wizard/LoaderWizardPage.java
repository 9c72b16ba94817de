/*
 * Concrete WizardPage2 whose loader and content panel are the same SettingsPanel2, created lazily
 * around a lazily created SurveyConfig and the page's model.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.DataLoader2;
import com.valrinix.survey.dataLoader.SettingsPanel2;
import com.valrinix.survey.dataLoader.SurveyConfig;

import javax.swing.JPanel;

public class LoaderWizardPage extends WizardPage2 {

  /**
   * Created at most once and handed to the settings panel.
   */
  private SurveyConfig loaderHolder2;
  
  SettingsPanel2 panel;

  /**
   * @param wizard
   */
  public LoaderWizardPage(final DataLoaderModel wizard) {
    // The super constructor builds the layout and calls getContentPanel, so the panel already
    // exists when this returns; that works because these fields have no initializers, which Java
    // would otherwise run after super and so reset them.
    super(wizard);
  }

  @Override
  public DataLoader2 getLoader() {
    return getOrCreatePanel();
  }

  @Override
  public JPanel getContentPanel() {
    return getOrCreatePanel();
  }

  /**
   * Synchronized on the page, so racing first calls share one SurveyConfig; getOrCreatePanel holds
   * the same lock and calls this reentrantly.
   */
  private synchronized SurveyConfig getOrCreateLoader() {
    if (loaderHolder2 == null) {
      loaderHolder2 = new SurveyConfig();
    }

    return loaderHolder2;
  }

  private synchronized SettingsPanel2 getOrCreatePanel() {
    if (panel == null) {
      panel = new SettingsPanel2(getModel(), getOrCreateLoader());
    }

    return panel;
  }

  @Override
  public String getTitleKey() {
    return PANEL_NAME;
  }

  private static final String PANEL_TITLE = fromXorChars(toXorChars(""));

  @Override
  public String getNameKey() {
    return PANEL_HELP;
  }

  @Override
  public String getHelpKey() {
    return PANEL_HELP;
  }

  static SettingsPanel2 settingsPanelOf(LoaderWizardPage page) {
    return page.getOrCreatePanel();
  }

  private static final String PANEL_NAME = fromXorChars(toXorChars(""));
  private static final String PANEL_HELP = fromXorChars(toXorChars(""));

  /**
   * First decoding step: converts the input to characters, flipping a lone character.
   */
  private static char[] toXorChars(final String input) {
    char[] returnChars = input.toCharArray();
    if (returnChars.length == 1)
      returnChars[0] ^= 103;
    return returnChars;
  }

  /**
   * Second decoding step: XORs each character with a five-value key and interns the result.
   */
  private static String fromXorChars(final char[] input) {
    char[] returnChars = input;
    final int len = returnChars.length;
    for (int i = 0; i < len; i++)
      returnChars[i] = (char) (returnChars[i] ^ (i % 5 == 0 ? 88 : i % 5 == 1 ? 47 : i % 5 == 2 ? 113 : i % 5 == 3 ? 62
          : 103));
    return new String(returnChars).intern();
  }

}
