/*
 * Action that builds a frame holding a DataFormPanel the first time it fires and keeps that frame
 * afterwards. Creation is guarded by a lock on CacheRegistry.class, so concurrent events cannot
 * build two frames. A WindowCloseHandler attached to the frame receives this opener and the panel,
 * and setFrame lets other code replace or clear the stored frame.
 */
package com.valrinix.util;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class LazyFrameOpener implements ActionListener {
    private JFrame frame;
    /**
     * Frame title, produced by the decode helpers at class load.
     */
    private static String title =  decodeString(decodeChars(""));

    @Override
    public void actionPerformed(ActionEvent event) {
        synchronized (CacheRegistry.class) {
            // Later events find frame set and do nothing here, so the frame is built once until
            // setFrame resets it.
            if (frame == null) {
                DataFormPanel panel = new DataFormPanel();

                frame = SwingDialogs.createFrame(title, panel, 2);
                frame.pack();
                frame.addWindowListener(new WindowCloseHandler(this, panel));
            }
        }
    }

    /**
     * Static setter that returns its argument; storing null makes the next action build a new
     * frame.
     */
    static JFrame setFrame(LazyFrameOpener opener, JFrame frame) {
        opener.frame = frame;
        return frame;
    }

    /**
     * For a one-character input, that character is XORed with 0x64; other inputs pass through
     * unchanged.
     */
    private static char[] decodeChars (String value) {
        char[] encoded = value.toCharArray();
        if (encoded.length == 1) 
           encoded[0] ^= 0x64;
        return encoded;
    }

    // XORs each character with a five-value repeating key
    private static String decodeString (char[] encoded) { 
        // Decodes in place and interns the result.
        char[] decoded = encoded;
        for (int j = 0, len = decoded.length; j < len; j++)
            switch (j % 5) {
                case 3:
                    decoded[j] ^= 0x4F;
                break;
                case 0:
                    decoded[j] ^= 0x0D;
                break;
                case 2:
                    decoded[j] ^= 0x1D;
                break;
                case 4:
                    decoded[j] ^= 0x64;
                break;
                case 1:
                    decoded[j] ^= 0x5C;
                break;
            }
        return new String(decoded).intern();
    }

}
