package com.valrinix.util;

/** ComponentFactory's form fields (formatted text field, check field), as the horizon form names the factory. */
public class FormFieldFactory extends ComponentFactory {
}
