package com.valrinix.survey.dataLoader;

/**
 * Task that sets the given text on the viewer's content area.
 */
class SetTextTask implements Runnable {

    SetTextTask(SurveyFileViewer outer, String s) {
        owner = outer;
        text = s;
    }

    @Override
    public void run() {
        SurveyFileViewer.getContentArea(owner).setText(text);
    }

    final SurveyFileViewer owner;
    final String text;
}
