package com.valrinix.earth.project;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

/**
 * Memento for {@link Survey2D}.
 *
 */
public class LegacySurvey2D$Survey2DMemento extends Memento {
    /**
     * The name of the subrange.
     *
     */
    private String subrangeName;
    /**
     * The path to the survey file of the originator.
     *
     */
    private String surveyFilePath;
    /**
     * The increment of the originator.
     *
     */
    private Survey2DBuilderIncrementMemento increment;
    /**
     * The memento for the {@link Survey2DBuilder}, used when no survey file path is set.
     */
    private Survey2DBuilder$Survey2DBuilderMemento builderMemento;

    /**
     * Creates a new survey memento.
     *
     * @param survey parent survey.
     * @throws SerialisationException
     */
    public LegacySurvey2D$Survey2DMemento(Survey2D survey) throws SerialisationException {
        super(survey);
    }

    /**
     * Loads the survey from its file.
     */
    protected Survey2D buildOriginator() {
        if (surveyFilePath == null)
            surveyFilePath = builderMemento.getSurveyFilePath();
        return SurveyFiles.loadSurveyWithLoader(new File(surveyFilePath),
                subrangeName, (LengthSpec) increment.getOriginator());
    }

    public void refresh() throws SerialisationException {
        increment = (Survey2DBuilderIncrementMemento) Survey2D.getIncrement((Survey2D) getOriginator()).getMemento();
        subrangeName = Survey2D.getDescription((Survey2D) getOriginator());
        surveyFilePath = Survey2D.getFile((Survey2D) getOriginator()).getAbsolutePath();
    }
}
