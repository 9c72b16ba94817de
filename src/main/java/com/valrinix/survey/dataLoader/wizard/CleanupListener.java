/*
 * Listens on the model for enter and leave events. Only when the project type is Survey3D, it
 * clears the model's current survey configuration and refreshes the owning page's data source
 * view.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.survey.dataLoader.SurveyConfig;

/**
 * Clears the survey configuration and refreshes the view when a 3D survey page is entered or left
 */
class CleanupListener extends EmptyWizardListener {
        final AnalyseData3DPage owner;

        CleanupListener(AnalyseData3DPage owner) {
            this.owner=owner;
        }

        @Override
        public void onEnter(BaseDataLoaderPage to) {
            if(owner.context2.getProjectType()==ProjectType.Survey3D) release();
        }

        @Override
        public void onLeave(BaseDataLoaderPage to) {
            if(owner.context2.getProjectType()==ProjectType.Survey3D) release();
        }

        private void release() {
            // The cast on null selects the SurveyConfig overload of setCurrentPage.
            owner.context2.setCurrentPage((SurveyConfig) null);
            // The refresh is skipped when the owner page holds no view.
            if(AnalyseData3DPage.getView(owner)!=null) {
                AnalyseData3DPage.getView(owner).refresh();
            }
        }
    }
