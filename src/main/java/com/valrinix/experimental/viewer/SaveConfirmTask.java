/*
 * Builds a small form with a combo box for leftInput over selectedItems and one for rightInput
 * over HorizonPanel's sample types. It shows that form in a confirmation dialog headed with the
 * target file's name. Running the task through call returns the dialog's Boolean answer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

class SaveConfirmTask implements Callable {
    final HorizonPanel owner;
    final ObservableValue leftInput;
    final List selectedItems;
    final ObservableValue rightInput;
    final File targetFile;

    SaveConfirmTask(HorizonPanel owner, ObservableValue leftInput, List selectedItems, ObservableValue rightInput, File targetFile) {
        this.owner = owner;
        this.leftInput = leftInput;
        this.selectedItems = selectedItems;
        this.rightInput = rightInput;
        this.targetFile = targetFile;
    }

    /**
     * The dialog is parented on the owner's parent component; its heading is strings[2] followed
     * by only the file name, never the path.
     */
    public Boolean buildAndConfirm() throws Exception {
        DefaultFormBuilder bd = new DefaultFormBuilder(new FormLayout(strings[3]));
        bd.append(strings[0], ComponentFactory.createListComboBox(leftInput, selectedItems));
        bd.append(strings[1], ComponentFactory.createSelectionComboBox(rightInput, HorizonPanel.getSampleTypes()));

        return ComponentFactory.confirmDialog(owner.getParentComponent(), strings[2] + targetFile.getName(), bd.getPanel());
    }

    /**
     * Callable is raw here, so the Boolean comes back typed as Object.
     */
    @Override
    public Object call() throws Exception {
        return buildAndConfirm();
    }

    /**
     * Labels and the layout spec, built once at class load.
     */
    private static String[] strings = {
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars("")), //$NON-NLS-1$
            xorDecode(toXorChars(""))}; //$NON-NLS-1$

    /**
     * A one-character literal is XORed with 56 first, giving a net key of 21 ^ 56 = 45 after
     * xorDecode.
     */
    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= (char) 56;
        }
        return result;
    }

    /**
     * XORs in place with a five-key cycle chosen by i % 5, then interns the result.
     */
    private static String xorDecode(char[] result) {
        for (int i = 0, l = result.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 56;
                    break;
            }
            result[i] = (char) (result[i] ^ key);
        }
        return new String(result).intern();
    }
}
