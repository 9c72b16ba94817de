/*
 * Reader callback behind loadProject. It does not read the stream; it uses the chosen name as the
 * file part of a URL. It then clears the controller, the workflows and the editor, loads a
 * WellingtonTemplate from that URL, and queues the template for display through showLoaded.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.fileio.ResourceReader;
import com.valrinix.workflow.ProcessEditorPanel;

import java.io.Reader;
import java.net.URL;

class UrlLoadCallback implements ResourceReader {
    
    final WellLogController      owner;
    final ProcessEditorPanel    target;
    
    /**
     * Decoded once when the class loads, and used as the protocol argument of the URL built in
     * read.
     */
    private static String       baseUrl = xorDecode(toXorChars(""));
    
    UrlLoadCallback(
            final WellLogController owner, final ProcessEditorPanel target) {
        this.owner = owner;
        this.target = target;    
    }

    @Override
    public void read(final String name, final Reader reader) throws Exception {

        // Reset the panel and clear it
            
        this.owner.reset();
        // Clearing happens before the load so the old processes are not mixed with the loaded
        // ones. The owner's reset has also already set the curve sequence back to 1.
        WellLogController.getWorkflowContext(this.owner).resetWorkflows();        
        this.target.clearProcesses();
    
         // Do the tree load task here
        final WellingtonTemplate loaded =
            WellingtonTemplate.load(new URL(this.baseUrl, null, -1, name), this.target.getModel());
        this.owner.showLoaded(this.target, loaded);
        
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 124;
        return a;
    }

    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 29; break;
            case 1: k = 99; break;
            case 2: k = 22; break;
            case 3: k = 95; break;
            default: k = 124; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }

}
// End of UrlLoadCallback.java
