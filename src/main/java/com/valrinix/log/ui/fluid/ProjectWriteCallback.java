/*
 * Writer callback for view-template export: it takes a snapshot of the controller's view with
 * saveState and saves that snapshot to the stream. The resource name is not used.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

class ProjectWriteCallback implements ResourceWriter {

    final WellLogController         owner;

    ProjectWriteCallback(
            final WellLogController owner) {

        this.owner = owner;

    }
    
    /**
     * Writes the current view template to the stream
     */
    @Override
    public void write(final String name, final Writer writer) throws Exception {
        WellLogController.getView(this.owner).saveState().save(writer) ;     
    }

    
}
// End of ProjectWriteCallback.java
