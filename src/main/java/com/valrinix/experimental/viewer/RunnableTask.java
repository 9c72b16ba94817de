/*
 * Refreshes the list panel, then removes the panel's change listener from the model's sample map.
 * After one run, later sample map changes no longer reach that listener.
 */
package com.valrinix.experimental.viewer;

class RunnableTask implements Runnable {
    final ListPanel target;
    
    RunnableTask(ListPanel target0) {
        target = target0;
    }

    public void run() {
        ListPanel.refresh(target);
        target.model.sampleMap
                .removeChangeListener(ListPanel.getChangeListener(target));
    }
}
