package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GeoReference;
import com.valrinix.util.ValidationException2;

/** The content of a survey-file wizard page: it takes the survey to start from and files, and builds the survey. */
public interface DataLoader2 {
    void setSource(SurveyConfig source);

    void loadFiles(String fileName);

    /**
     * Builds the survey from the source and files given, and throws when they do not make a valid
     * survey.
     */
    GeoReference load() throws ValidationException2;
}
