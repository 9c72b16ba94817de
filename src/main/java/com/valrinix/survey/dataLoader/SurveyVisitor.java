/*
 * Loader built from a SurveyConfig; accepting a visitable casts it to DataListener and reports
 * this loader to it as removed.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public class SurveyVisitor extends AbstractDataLoader {

	public SurveyVisitor(SurveyConfig cfg) {
		super(cfg);
	}
	
	public void visit(DataListener listener){
		listener.onItemRemoved(this);
	}

	@Override
	public void accept(Visitable visitable) {
		visit((DataListener)visitable);
		
	}

}
