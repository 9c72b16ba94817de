/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrinix.survey.dataLoader.wizard;

class WizardHelper {
}
