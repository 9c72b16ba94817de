/*
 * Runnable that applies a loaded WellingtonTemplate to the controller's view and to a process
 * editor. WellLogController.showLoaded queues it with invokeLater, so these Swing updates run on
 * the event thread.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.workflow.ProcessEditorPanel;

class LoadedCallback implements Runnable {
    
    final WellingtonTemplate   loaded;
    final ProcessEditorPanel    target;
    final WellLogController             owner;

    LoadedCallback(
            WellLogController owner,
            final WellingtonTemplate source, final ProcessEditorPanel target) {
        this.owner      = owner;
        this.loaded    = source;
        this.target     = target;
    }

    @Override
    public void run() {

        // Nothing was loaded.
        if(this.loaded == null) return ;
        
        // View settings are restored first, then the processes are set, and the view name is set
        // last.
        final ViewTemplate context = this.loaded.getSettings() ;

        WellLogController.getView(this.owner).restoreState(context);

        this.target.setProcesses(this.loaded.getItems());

        // Set the name shown by the view
        
        WellLogController.getView(owner).setName(this.loaded.getName()) ;
        
    }

}
// End of LoadedCallback.java
