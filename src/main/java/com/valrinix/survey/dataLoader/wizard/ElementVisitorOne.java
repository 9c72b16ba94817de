/*
 * A wizard page whose accept casts the visitor to WizardListener and calls onEnter with this page,
 * so any other visitor type fails with ClassCastException.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Visitable;

public class ElementVisitorOne extends BaseDataLoaderPage {
	
	public ElementVisitorOne(DataLoaderModel dataLoaderModel) {
		super(dataLoaderModel);

	}


	public void visitOne(WizardListener listener) {
		listener.onEnter(this);
		
	}


	@Override
	public void accept(Visitable visitor) {
		this.visitOne((WizardListener) visitor);
		
	}
	

}
