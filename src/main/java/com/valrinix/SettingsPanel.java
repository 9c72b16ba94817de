/*
 * Builds a two-row form for one tracked item and keeps the finished JPanel, which getPanel hands
 * out. The first row is a file chooser bound to the item's nameHolder; it starts in the viewer's
 * rockphysics layer and filters for archive files. The second row is a non-editable combo box
 * bound to the item's derivedProperty. The constructor does all the building. Labels, chooser text
 * and the FormLayout column spec come from the static strings table, which class loading fills by
 * passing each entry through clinit and then decode.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileNameFilter;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SettingsPanel
{
    private final JPanel panel;

    /**
     * Filled once at class load, so the constructor can read it. Index 3 is the FormLayout column
     * spec, 0 and 4 are row labels, and 1 and 2 go to the file chooser.
     */
    private static String[] strings = new String[]
    {
        decode(clinit("")), decode(clinit("")), decode(clinit("")), decode(clinit("")), decode(clinit("")), 
    };

    public SettingsPanel(SeismicViewerModel viewer, TrackedItem item)
    {
        // DefaultFormBuilder lays each append out as a label column plus a component column,
        // following the spec in strings[3].
        DefaultFormBuilder flds = new DefaultFormBuilder(new FormLayout(strings[3]));

        flds.append(strings[0], ComponentFactory.createFileChooser(strings[2], item.nameHolder, strings[1], viewer.getLayer(SurveyConstants.rockphysics), new FileNameFilter[]{
            FileNameFilter.ARCHIVE_FILTER}));

        JComboBox cursor = ComponentFactory.createSelectionComboBox(new ObservableValue(), item.derivedProperty);
        // With editing off, the user can only pick an entry from the list and cannot type a free
        // value.
        cursor.setEditable(false);
        flds.append(strings[4], cursor);

        // Read only after both rows are appended, so the stored panel holds the whole form.
        panel = flds.getPanel();
    }

    public Component getPanel()
    {
        return panel;
    }




    /**
     * Copies the text into a char array. Only a one-character string has its character XORed with
     * 'b' here; longer ones pass unchanged to decode.
     */
    private static char[] clinit(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 'b';
        return chars;
    }

    /**
     * Works in place on the given array, since cArr2 is the same array. Each character is XORed
     * with a key picked by its position mod 5: '1', 127, 17, '&', 'b', and then the cycle repeats.
     * For example, position 6 gives 6 mod 5 = 1, so key 127. The result is interned, so equal
     * texts share one String instance.
     */
    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ '1');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 127);
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 17);
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ '&');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ 'b');
                    break;
            }
        }
        return new String(cArr2).intern();
    }

}
