package com.valrinix.survey.dataLoader;

import javax.swing.DefaultRowSorter;

/**
 * {@link DefaultRowSorter} without any changes to its behaviour.
 */
public class SurveyRowSorter extends DefaultRowSorter {
}
