/*
 * Writes one section that describes a ViewTemplate through the writer given to DelegatingPrinter.
 * The section holds a value from the string table, then the template's name, its show-all-gathers
 * flag, and the chart model's settings under a further label. The labels come from a four-entry
 * table decoded when the class loads.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

/**
 * Saves the workflow tree to a stream
 */
 
class WorkflowSaveTask extends DelegatingPrinter {
    
    final ViewTemplate          context ;
    
    private static String []    strings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };
    
    public WorkflowSaveTask(final ViewTemplate context, final AbstractWriter writer) {
        super(writer) ;
        
    	this.context    = context ;
    	
    }
    
    /**
     * Writes the template settings and its chart model
     */
     
    public void execute() {
        this.writeValue(strings[1]) ;
        
        try {
            this.writePair(strings[3], this.context.getName()) ;
            this.writeBoolean(strings[2], this.context.isShowAllGathers()) ;
            this.context.getChartModel().exportSettings(this.delegate, strings[0], false) ;
        }    
        finally {
            // closeSection runs in finally, so it is still called when getName, the boolean write
            // or the chart export throws.
            this.closeSection();
        }
        
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 127;
        return a;
    }

    /**
     * The XOR key cycles by index mod 5 through 25, 126, 105, 40 and 127, and the result is
     * interned.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 25; break;
            case 1: k = 126; break;
            case 2: k = 105; break;
            case 3: k = 40; break;
            default: k = 127; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }

}
// End of WorkflowSaveTask.java
