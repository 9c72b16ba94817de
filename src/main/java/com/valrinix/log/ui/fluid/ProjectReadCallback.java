/*
 * Reader callback for view-template import: it parses a ViewTemplate from the stream and restores
 * the controller's view from it. The resource name is not used.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

class ProjectReadCallback implements ResourceReader {

    final WellLogController  owner;
    
    ProjectReadCallback (
            final WellLogController owner) {

        this.owner = owner;
    }

    @Override
    public void read(final String name, final Reader reader) throws Exception {
        final ViewTemplate template = ViewTemplate.load(reader);
        
        // Then apply it to the view
            
        WellLogController.getView(this.owner).restoreState(template);
    }

}
// End of ProjectReadCallback.java
