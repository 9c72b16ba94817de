/*
 * Declares callbacks a listener receives when a ProgressPanel2 is added or removed.
 */
package com.valrinix.util.swing;

public interface WebListener {
    
    void onAdded(ProgressPanel2 webComponent);
    
    void onRemoved(ProgressPanel2 removed);
}
