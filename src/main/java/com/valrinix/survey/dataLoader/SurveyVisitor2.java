/*
 * A data loader that, when visited, casts the item to DataListener and reports itself hidden to
 * it.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public class SurveyVisitor2 extends AbstractDataLoader {
	public SurveyVisitor2(SurveyConfig config) {
		super(config);
	}

	public void visit(DataListener container){
		container.onItemHidden(this);
	}

	@Override
	public void visit(Visitable item) {
		visit((DataListener) item);
	}
}
