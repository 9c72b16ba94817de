package com.valrinix.log.ui.fluid;

import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;
import java.util.List;

class ListExportCallback implements ResourceWriter {
    final List                  items ;
    final WellLogController     owner;
    
    ListExportCallback (
            final WellLogController owner, final List items) {
        
        this.owner = owner ;
        this.items = items ;
        
    }
    
    /**
     * Writes the current view template and the items to the stream, named after the file
     */
     
    @Override
    public void write(final String name, final Writer writer) throws Exception {
        final ViewTemplate context = WellLogController.getView(this.owner).saveState() ;
        final WellingtonTemplate wellTemplate = new WellingtonTemplate(context, items) ;
        wellTemplate.setName (
                FileNames.baseName(name)) ;
        wellTemplate.write(writer) ;
        
        // This might have changed
        
        WellLogController.getView(this.owner).setName (
                wellTemplate.getName());
    }
    

}
// End of ListExportCallback.java
