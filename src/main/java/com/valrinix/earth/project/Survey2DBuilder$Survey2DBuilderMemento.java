package com.valrinix.earth.project;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for the builder used to construct a 2D survey.
 *
 */
public class Survey2DBuilder$Survey2DBuilderMemento extends Memento {
    /**
     * The path of the survey file.
     *
     */
    private String surveyFilePath;

    /**
     * Creates a new memento for the builder.
     *
     * @param builder to return a memento for.
     * @throws SerialisationException
     */
    public Survey2DBuilder$Survey2DBuilderMemento(Survey2DBuilder builder) throws SerialisationException {
        super(builder);
    }

    /**
     * @return the surveyFilePath.
     */
    public String getSurveyFilePath() {
        return surveyFilePath;
    }

    public void refresh() throws SerialisationException {
        // nothing to do
    }

    protected Survey2DBuilder buildOriginator() {
        return null;
    }
}
