/*
 * A wizard page whose accept casts the visitor to WizardListener and calls onLeave with this page,
 * so any other visitor type fails with ClassCastException.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Visitable;

public class ElementVisitorThree extends BaseDataLoaderPage {
	
	public ElementVisitorThree(DataLoaderModel dataLoaderModel) {
		super(dataLoaderModel);

	}

	

	public void visitThree(WizardListener listener){
		listener.onLeave(this);
		
	}

	@Override
	public void accept(Visitable visitor) {
		this.visitThree((WizardListener) visitor);
	}
	

}
