/*
 * Opens an asynchronous save dialog for the owning HeaderMappingPanel, filtered by the panel's
 * header registry. The chosen file's writer goes to an ExportWriter, which calls the panel's save.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FileDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileChooserListener implements ActionListener {
    final HeaderMappingPanel owner;

    FileChooserListener(HeaderMappingPanel hmp) {
        this.owner = hmp;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {

        FileDialogs.saveAsync(labels[1], HeaderMappingPanel
                .getHeaderRegistry(), labels[0], this.owner, new ExportWriter(this));
    }

    // XOR key used to restore the encoded strings below
    private static char[] key = {118, 13, 115, 72, 41};
    /**
     * Built at class load after key, which is declared earlier and so is already set when decode
     * runs.
     */
    private static String[] labels = new String[]{
            decode(toXorChars("")),
            decode(toXorChars(""))
    };

    private static char[] toXorChars(String codeString){
        char[] codes = codeString.toCharArray();
        int size = codes.length;
        if(size== 1)
            codes[0] ^= 0x29;
        return codes;
    }
    private static String decode(char[] codes){
        // Each char is XORed in place with key[i % 5], so the key repeats every five characters.
        for(int i = 0,n= codes.length;i<n;i++)
            codes[i]=(char)(codes[i]^key[i%5]);
        return new String(codes).intern();
    }
}
