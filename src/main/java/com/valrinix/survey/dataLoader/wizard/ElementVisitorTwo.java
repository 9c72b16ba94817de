/*
 * A wizard page whose accept casts the visitor to WizardListener and calls onExit with this page,
 * so any other visitor type fails with ClassCastException.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Visitable;

public class ElementVisitorTwo extends BaseDataLoaderPage {

	

	public ElementVisitorTwo(DataLoaderModel dataLoaderModel) {
		super(dataLoaderModel);
		
	}

	public void visitTwo(WizardListener listener){
		listener.onExit(this);
		
	}

	@Override
	public void accept(Visitable visitor) {
		this.visitTwo((WizardListener) visitor);
	}
}
