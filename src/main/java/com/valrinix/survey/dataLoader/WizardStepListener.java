/*
 * Wizard listener that reloads the file viewer whenever a wizard page is entered; other wizard
 * events keep EmptyWizardListener's handling.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.BaseDataLoaderPage;
import com.valrinix.survey.dataLoader.wizard.EmptyWizardListener;

class WizardStepListener extends EmptyWizardListener
{
  final SurveyFileViewer owner;
  WizardStepListener(SurveyFileViewer owner)
  {
    this.owner = owner;
  }
@Override
  public void onEnter(final BaseDataLoaderPage page)
  {
    this.owner.reload();
  }
}
