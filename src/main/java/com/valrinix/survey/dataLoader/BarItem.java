/*
 * Item type whose visitor hook reports itself to a DataListener as a disabled item.
 */
package com.valrinix.survey.dataLoader;

public class BarItem extends AbstractDataLoader {
	
	public BarItem(SurveyConfig config) {
		super(config);
	}

	@Override
	public void accept(DataListener listener) {
		listener.onItemDisabled(this);
		
	}

}
