/*
 * Runnable that, when run, makes its layout task's owner recompute its axis ranges.
 */
package com.valrinix.survey.dataLoader;

class RefreshTask2 implements Runnable {
    final DividerLayoutTask owner;

    RefreshTask2(DividerLayoutTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.updateAxisRanges();
    }

}
