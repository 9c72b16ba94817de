/*
 * Implements every WizardListener callback as a no-op, so subclasses such as CleanupListener
 * override only the events they handle.
 */
package com.valrinix.survey.dataLoader.wizard;

public class EmptyWizardListener implements WizardListener {
    @Override
    public void onNext(BaseDataLoaderPage group) {

    }

    @Override
    public void onBack(BaseDataLoaderPage group) {

    }

    @Override
    public void onEnter(BaseDataLoaderPage group) {

    }

    @Override
    public void onExit(BaseDataLoaderPage group) {

    }

    @Override
    public void onLeave(BaseDataLoaderPage group) {

    }

    /**
     * visit is also empty, so AcceptingStep.accept has no effect on this listener unless a
     * subclass overrides visit.
     */
    @Override
    public void visit(BaseDataLoaderPage group) {

    }
}
