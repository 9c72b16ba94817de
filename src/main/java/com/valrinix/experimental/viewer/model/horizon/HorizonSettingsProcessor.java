/*
 * Horizon processor that also accepts an opacity and an integer index setting.
 */
package com.valrinix.experimental.viewer.model.horizon;

public interface HorizonSettingsProcessor extends HorizonProcessor {
	void setOpacity(float value1);
	void setIndex(int value2);
}
