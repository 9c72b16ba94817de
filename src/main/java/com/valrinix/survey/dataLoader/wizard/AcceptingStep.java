package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Visitable;

/**
 * Page that hands itself to a {@link WizardListener} visitor
 */
public class AcceptingStep extends BaseDataLoaderPage{
    public AcceptingStep(DataLoaderModel context) {
        super(context);
    }

    @Override
    public void accept(Visitable visitor) {
        ((WizardListener) visitor).visit(this);
    }
}
