package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;

/**
 * The survey kinds MappingFormPanel offers; the selected one's project type is set on the wizard model
 * (SaveActionListener).
 */
public enum FormBean implements FormChoice {
    /**
     * The constant names match the ProjectType names; renaming a constant does not change the type
     * it maps to.
     */
    Survey2D("2D", "Two-dimensional survey lines", ProjectType.Survey2D),
    Survey3D("3D", "Three-dimensional survey", ProjectType.Survey3D);

    private final String label;
    private final String description;
    private final ProjectType type;

    FormBean(String label, String description, ProjectType type) {
        this.label = label;
        this.description = description;
        this.type = type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * The ProjectType is what the wizard model receives; the label and description are only shown.
     */
    @Override
    public Object getTargetValue() {
        return type;
    }
}
