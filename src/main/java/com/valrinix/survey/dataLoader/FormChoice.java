package com.valrinix.survey.dataLoader;

/**
 * A choice of MappingFormPanel's radio group: the kind of survey the loaded data describes.
 */
public interface FormChoice extends LabeledTarget {
}
