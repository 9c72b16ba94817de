package com.valrinix.earth.curve;

import com.valrinix.util.Component2;

/**
 * Abstract marker base class.
 */
public abstract class CurveSettingsBase extends Component2 {
}
