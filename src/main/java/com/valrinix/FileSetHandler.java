/*
 * Reacts when a path is set in a FileChooserPanel, expecting a folder and not a file. A plain file
 * is rejected: the selection is cleared and an error naming the path is shown. A folder that
 * Project already recognises as a project folder is accepted without a prompt. Any other path
 * brings up a yes/no prompt, where yes opens it through Project.open and no removes it from the
 * panel.
 */
package com.valrinix;

import com.valrinix.util.ui.FileSetListener2;
import com.valrinix.util.ui.FileChooserPanel;

import java.awt.Component;
import java.io.File;

final class FileSetHandler implements FileSetListener2 {
    final FileChooserPanel panel;

    FileSetHandler(FileChooserPanel panel) {
        this.panel = panel;
    }

    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    @Override
    public void fileSet(String path) {
        final File file = new File(path);
        
        // isFile is false for directories and for paths that do not exist, so both fall through to
        // the folder branch.
        if(file.isFile()) {            
            panel.setSelectedFile((File) null);
            com.valrinix.util.ui.ErrorDialogs.showError(
                    null,
                    path+strings[1]
            );
        }else{
            if(Project.isProjectFolder(file))return;

            if(!com.valrinix.util.ui.ErrorDialogs.confirmYesNo(
                    (Component) null,
                    (Object) (strings[0]+path+strings[2])
            )){
                panel.removeCurrentFile();
            }else{
                Project.open(path);
            }
        }
    }


    private static char[] toXorChars(String a) {
        final char[] chars = a.toCharArray();
        if(chars.length== 1) chars[0]= (char) (chars[0]^0x3f);
        return chars;
    }

    private static String xorDecode(char[] data){
        for(int i=0,n=data.length;i<n;i++){
            int key = 0;
            switch (i%5){

                case 0:
                    key=0x2e;
                    break;
                case 1:
                    key=0x55;
                    break;
                case 2:
                    key=0x6b;
                    break;
                case 3:
                    key=0x68;
                    break;
                default:
                    key=0x3f;
                    break;
            }
            data[i]= (char) (data[i]^key);
        }
        return new String(data).intern();
    }
}
