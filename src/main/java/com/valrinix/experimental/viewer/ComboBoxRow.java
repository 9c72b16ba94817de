/*
 * Abstract form row that appends a labelled combo box to a JGoodies form builder. Subclasses
 * supply the option list through getOptions, and buildForm adds the user's unit setting to that
 * list's dependencies before wiring it to a new combo box. The label text is built once in a
 * static initializer, through the same char-XOR helpers as the other viewer classes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.experimental.viewer.model.volume.ExportableVolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.FontSize;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.JComboBox;

abstract class ComboBoxRow extends VolumeProductEditor
{

    ComboBoxRow(SeismicViewerModel model, ExportableVolumeProduct product)
    {
        super(model, product);
    }

    protected void buildForm(DefaultFormBuilder builder)
    {
        // getOptions is called on every buildForm, and the unit dependency is added to whatever
        // Thunk it returns.
        Thunk options = getOptions();
        options.addDependencies(new ChangeSource[] {
            UserPreferences.INSTANCE.unitSetting
        });
        // The box is bound to a fresh ObservableValue, so its selection starts unlinked to any
        // value held elsewhere.
        JComboBox box = FieldFactory.createComboBox(new ObservableValue(), options);
        // The box does not take keyboard focus and uses the normal UI font size.
        box.setFocusable(false);
        box.setFont(FontSize.NORMAL.getFont());
        builder.append(label, box);
    }

    protected abstract Thunk getOptions();

    private static String label;

    static 
    {
        label = decodeString(toChars(""));
    }

    private static char[] toChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only a one-char array gets this extra XOR with its own constant before decodeString
        // runs.
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x52);
        return chars;
    }

    private static String decodeString(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ "YJs\005R".charAt(i % 5));

        return (new String(chars)).intern();
    }
}
