package com.valrinix.survey.dataLoader;

/**
 * Whether the data go into a survey that exists (a survey file) or not: the choice of SurveyDataPanel, whose
 * value is true for an existing survey.
 */
public enum StructuralHorizonSourceBuilderILCLFile implements LabeledTarget {
    HasSurvey("Existing survey", "Load the data into a survey read from its survey file", Boolean.TRUE),
    NoSurvey("No survey", "Make the survey from the data", Boolean.FALSE);

    private final String label;
    private final String description;
    private final Boolean value;

    StructuralHorizonSourceBuilderILCLFile(String label, String description, Boolean value) {
        this.label = label;
        this.description = description;
        this.value = value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Object getTargetValue() {
        return value;
    }
}
