/*
 * Runnable that replays a fixed series of clicks on a DataComparePanel: the second-step button and
 * the third-step button each get two clicks, then the overwrite box and the merge box get one
 * click each.
 */
package com.valrinix.survey.dataLoader;

class ClickAllButtonsTask implements Runnable {

    final DataComparePanel owner;

    ClickAllButtonsTask(final DataComparePanel panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        // doClick fires each control's listeners at once, as a user click would, so the actions
        // run in exactly this order.
        DataComparePanel.getSecondStepButton(owner).doClick();
        DataComparePanel.getSecondStepButton(owner).doClick();
        DataComparePanel.getThirdStepButton(owner).doClick();
        DataComparePanel.getThirdStepButton(owner).doClick();
        DataComparePanel.getOverwriteBox(owner).doClick();
        DataComparePanel.getMergeBox(owner).doClick();
    }
}
