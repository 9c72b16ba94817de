/*
 * Item type whose visitor hook reports itself to a DataListener as an added item.
 */
package com.valrinix.survey.dataLoader;

public class Setting extends AbstractDataLoader {

	public Setting(SurveyConfig config) {
		super(config);
	}

	@Override
	public void accept(DataListener listener) {
		listener.onItemAdded(this);
	}

}
