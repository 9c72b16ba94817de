/*
 * A data loader that, when visited, calls onItemEnabled with itself on the handler.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public class ItemEnabledLoader extends AbstractDataLoader  {

	public ItemEnabledLoader(SurveyConfig config) {
		super(config ); 
	}

	public void handle(DataListener handler) {
		handler.onItemEnabled(this);
	}
	

	@Override
	 public void accept(Visitable handler) {
		// The visitor is cast to DataListener. Any other Visitable causes a ClassCastException.
		handle((DataListener)handler); 
	 }

}
