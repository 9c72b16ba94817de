/*
 * Toolbar action that passes clicks to a ScreenCapture built over the given component, and turns
 * that capture tool's two callbacks into undo and redo on a WellLogController. The action's
 * property text comes from a static string table that the two private helpers build once, when the
 * class loads. setOwner must be called before either callback fires, because both callbacks use
 * the owner without checking it for null.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.Handler2;
import com.valrinix.util.ui.ScreenCapture;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Screen capture action
 */

public class CaptureAction extends AbstractAction implements Handler2 {
    
    private ScreenCapture                                       delegate;
    private WellLogController                                           owner ;
    
    private static String []                                     strings;
    
    static {
        strings = new String[] {
                xorDecode(toXorChars("")),
                xorDecode(toXorChars(""))
        } ;
    }
    
    /**
     * Basic constructor
     */
     
    public CaptureAction(final JComponent container) {        
        super("", IconType.CAPTURE_IMAGE.getImageIcon()) ;
        
        // The string table is used as a key/value pair: strings[1] is the property key and
        // strings[0] is its value.
        this.putValue(this.strings[1], this.strings[0]);
        
        this.delegate = new ScreenCapture(container, true);
        // Registering this object as the listener is what routes the capture tool's primary and
        // secondary events to onPrimary and onSecondary.
        this.delegate.setListener(this);
    }
    
    /**
     * Runs the default screen capture tool
     */
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.delegate.getAction().actionPerformed(event);
        
    }

    public void setOwner(final WellLogController owner) {
        this.owner = owner;   
    }
    
    @Override
    public void onPrimary() {
        this.owner.undo() ;    
    }

    @Override
    public void onSecondary() {
        this.owner.redo() ;
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 64;
        return a;
    }

    /**
     * Each char is XORed with a key chosen by its index mod 5 (26, 37, 84, 55, 64 in turn), and
     * the result is interned. A one-character input has already been XORed with 64 in toXorChars.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 26; break;
            case 1: k = 37; break;
            case 2: k = 84; break;
            case 3: k = 55; break;
            default: k = 64; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }
}
// End of CaptureAction.java
