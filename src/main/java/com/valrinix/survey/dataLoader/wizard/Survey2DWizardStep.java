/*
 * Wizard step for creating or editing a 2D survey: it wraps a WizardPanel2 bound to the model,
 * moves forward to AnalyseData_2D and back to WriteDugioSettings, and maps the
 * ComponentModel-named overrides onto these step methods.
 */
package com.valrinix.survey.dataLoader.wizard;

import java.util.List;

public class Survey2DWizardStep extends WizardPage {

  private final WizardPanel2 wizardState;

  /**
   * @param step
   * @param wizard ;
   */
  Survey2DWizardStep(final WizardStep step, final DataLoaderModel wizard) {
    super(step, new WizardPanel2(wizard));
    // Reads back the panel given to super through getComponent and casts it.
    wizardState = (WizardPanel2) getComponent();
  }

  /**
   * @param wizard ;
   * @return ;
   */
  public static Survey2DWizardStep create(DataLoaderModel wizard) {
    return new Survey2DWizardStep(WizardStep.CreateOrEditSurvey_2D, wizard);
  }

  public WizardStep getAnalyseStep() {
    return WizardStep.AnalyseData_2D;
  }

  public WizardStep getSettingsStep() {
    return WizardStep.WriteDugioSettings;
  }

  public void setFileList(List files) {
    // Reaches the model through the panel's static accessor.
    WizardPanel2.modelOf(wizardState).setFileList(files);
  }

  public void checkWritable() {
    WizardPanel2.modelOf(wizardState).isWritable();
  }

  /**
   * Returns true on every call; isEditable relies on it.
   */
  public boolean acceptPage() {
    WizardPanel2.modelOf(wizardState).getCurrentPage();
    return true;
  }

  public Object getNextStep() {
    return getAnalyseStep();
  }

  public Object getPreviousStep() {
    return getSettingsStep();
  }

  public void reset() {

  }

  // the wizard reaches the steps above through ComponentModel's names
  @Override
  public boolean isEditable() {
    return acceptPage();
  }

  @Override
  public Object getDisplayValue() {
    return getNextStep();
  }

  @Override
  public Object getDefaultValue() {
    return getPreviousStep();
  }

  @Override
  public void onReset() {
    reset();
  }
}
