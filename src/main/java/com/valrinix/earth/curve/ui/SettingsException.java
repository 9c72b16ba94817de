/*
 * Checked exception carrying a message for failed settings loads.
 */
package com.valrinix.earth.curve.ui;

public class SettingsException extends Exception
{
    public SettingsException(String msg)
    {
        super(msg);
    }
}
