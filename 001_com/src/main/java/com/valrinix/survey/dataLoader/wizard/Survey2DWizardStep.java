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
    WizardPanel2.modelOf(wizardState).setFileList(files);
  }

  public void checkWritable() {
    WizardPanel2.modelOf(wizardState).isWritable();
  }

  @Override
  public boolean isEditable() {
    WizardPanel2.modelOf(wizardState).getCurrentPage();
    return true;
  }

  @Override
  public Object getDisplayValue() {
    return getAnalyseStep();
  }

  @Override
  public Object getDefaultValue() {
    return getSettingsStep();
  }

  @Override
  public void onReset() {

  }
}
