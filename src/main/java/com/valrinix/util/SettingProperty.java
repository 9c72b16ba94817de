package com.valrinix.util;

/**
 * A setting as the project settings writers take it (ProjectSettingsLoader): the
 * {@link ObservableValue} fields of a scene, written by {@link AbstractWriter}.
 */
public interface SettingProperty extends ValueSource {
}
