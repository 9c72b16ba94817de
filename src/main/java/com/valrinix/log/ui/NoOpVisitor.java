package com.valrinix.log.ui;

/**
 * A range listener that ignores every change.
 */
class NoOpVisitor implements ValueListener {

    /**
     * Every callback is empty, so this can stand in where a listener is required but no reaction
     * is wanted.
     */
    @Override
    public void onSecondChanged() {
    }

    @Override
    public void onFirstChanged() {
    }

    @Override
    public void updateBoth() {
    }
}
