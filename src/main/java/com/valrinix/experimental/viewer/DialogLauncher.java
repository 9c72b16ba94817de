/*
 * Shows a dialog holding a settings panel for one ViewerModel3. The panel sits inside a
 * ModelToggleButton whose toggle, buttons and enabled state are all switched off. Each launcher
 * builds its dialog on the first show and reuses it afterwards. A static field, shared by every
 * launcher, holds a dialog that is hidden at the start of the next show.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.swing.SwingDialogs;

public class DialogLauncher
{

    public DialogLauncher(ViewerModel3 model)
    {
        cachedDialog = null;
        this.model = model;
    }

    private ModelToggleButton createToggleButton()
    {
        ItemList2 items = new ItemList2();
        items.addItem(model);
        VolumeSettingsPanel2 settingsPanel = new VolumeSettingsPanel2(model);
        // The one-item list holding the model is passed for two parameters. No extra components
        // are given.
        ModelToggleButton button = new ModelToggleButton(settingsPanel.createPanel(), items, items, model, new JComponent[0]);
        button.setButtonsVisible(false);
        button.setToggleEnabled(false);
        button.setEnabled(false);
        button.expanded.set(Boolean.valueOf(false));
        return button;
    }

    public void show(Component component)
    {
        // Hides whichever dialog the shared field holds, which may belong to another launcher.
        if(dialog != null)
            dialog.setVisible(false);
        // This runs before the cached dialog is created. After a launcher's first show, the shared
        // field is therefore still null, and it records the dialog only on later shows.
        dialog = cachedDialog;
        // A new panel is built on every show, but it is placed in a dialog only when the dialog is
        // first created. Later shows display the cached dialog with its original panel.
        JPanel panel = createToggleButton();
        panel.setPreferredSize(new Dimension(400, 600));
        if(cachedDialog == null)
        {
            cachedDialog = SwingDialogs.createDialog(component, panel, title, null, null, true, false);
            ComponentFactory.applyFocusPolicy(cachedDialog);
        }
        // Brings an already open, reused dialog to the front as well as showing it.
        cachedDialog.toFront();
        cachedDialog.setVisible(true);
    }

    private static JDialog dialog;
    public final ViewerModel3 model;
    private JDialog cachedDialog;
    private static String title;

    static 
    {
        title = decodeString(toChars(""));
    }

    private static char[] toChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x3d);
        return chars;
    }

    private static String decodeString(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ "~<qR=".charAt(i % 5));

        return (new String(chars)).intern();
    }
}
