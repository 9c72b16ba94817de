/*
 * Wizard step SelectSurvey over a SurveyDataLoaderPanel. It blocks moving on until a survey is
 * selected, then routes to the 2D or 3D data-file step according to the model's project type. It
 * remembers the type it last showed, so the loader resets only when the type changed between
 * visits.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.ProjectItem;
import com.valrinix.earth.project.ProjectType;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.ui.Message;

import java.util.List;

public class SelectSurveyPage extends WizardPage {
    private final SurveyDataLoaderPanel panel;
    /**
     * Null until the first onShow, so the first show resets the loader unless the project type is
     * also null.
     */
    private ProjectType dimension;
    private static String errorMessage =
            xorDecode(stringToChars(""));

    public static SelectSurveyPage create(DataLoaderModel context) {
        return new SelectSurveyPage(WizardStep.SelectSurvey, context);
    }

    private SelectSurveyPage(WizardStep state, DataLoaderModel context) {
        super(state, new SurveyDataLoaderPanel(context));
        panel = (SurveyDataLoaderPanel) getComponent();
    }

    public WizardStep selectNextPage() {
        // Switching on a null project type throws NullPointerException. Any type other than
        // Survey2D and Survey3D falls through to InvalidEnumException.
        switch (context2.getProjectType()) {
            case Survey2D:
                return WizardStep.SelectDataFiles2D;
            case Survey3D:
                return WizardStep.SelectDataFiles3D;
        }
        throw new InvalidEnumException(context2.getProjectType());
    }

    @Override
    public void onShow() {
        if (dimension != context2.getProjectType()) {
            SurveyDataLoaderPanel.getLoader(panel).reset();
        }
        // This is updated after the comparison so that the next visit compares against this one.
        dimension = context2.getProjectType();
    }

    @Override
    public void onReset() {
        // On reset, a loader with no survey clears the model's project definition. The cast to
        // ProjectItem selects which setProjectDefinition overload receives the null.
        if (!SurveyDataLoaderPanel.getLoader(panel).isSurveyPresent()) {
            context2.setProjectDefinition((ProjectItem) null);
        }
    }

    public WizardStep selectPreviousPage() {
        return WizardStep.SelectGatherDimension;
    }

    @Override
    public void populateItems(List items) {
        // Only a null selection in the loader's form model blocks the page, and it adds at most
        // one message.
        if (SurveyDataLoaderPanel.getLoader(panel).formModel.getSelectedValue() == null) {
            items.add(Message.error(errorMessage));
        }

    }

    @Override
    public Object getDisplayValue() {
        return selectPreviousPage();
    }

    @Override
    public Object getDefaultValue() {
        return selectNextPage();
    }

    /**
     * A lone char is XORed with a constant before decoding; other strings pass through unchanged.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key for its index mod 5, and the result is interned.
     */
    private static String xorDecode(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 22;
                case 1 -> 19;
                case 2 -> 66;
                case 3 -> 'u';
                default -> 16;
            };
        }
        return new String(chArrays).intern();
    }
}
