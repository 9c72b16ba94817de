/*
 * Callbacks for page transitions (enter, exit, next, back and leave), each taking the page
 * involved, plus visit, which AcceptingStep.accept calls with itself.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.Visitable;

public interface WizardListener extends Visitable {
    void onEnter(BaseDataLoaderPage to);

    void onExit(BaseDataLoaderPage from);

    void onNext(BaseDataLoaderPage next);

    void onBack(BaseDataLoaderPage from);

    void onLeave(BaseDataLoaderPage group);

    void visit(BaseDataLoaderPage group);
}
