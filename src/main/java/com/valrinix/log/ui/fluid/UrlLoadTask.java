package com.valrinix.log.ui.fluid;

import com.valrinix.util.swing.ProgressTask;

import java.net.URL;

/**
 * Loads a URL and sets up the panel
 */
 
class UrlLoadTask extends ProgressTask {
   
    final MapItemListener   owner;
     
    UrlLoadTask(final MapItemListener owner) {
        this.owner = owner;
    }
    
    /**
     * Finishes off and updates the panel
     */
    
    @Override
    public void onFinished() {
        // First delete existing items in the tree
         
        WellApplication.getWorkflow(this.owner.ding).resetWorkflows() ;
        
        // Try to load the file
        
        final URL url = (URL) this.owner.items.get(this.owner.key) ;
        if (url == null) return;
         
        final WellingtonTemplate loaded = FluidWorkflowLoader.loadProject (
            url, WellApplication.getWorkflow(this.owner.ding)) ;
         
        if(loaded == null) return ;
         
        WellApplication.getDataPanel(this.owner.ding).showLoaded (
            WellApplication.getWorkflowPanel(this.owner.ding), loaded) ;
                
    }

}
// End of UrlLoadTask.java
