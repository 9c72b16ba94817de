/*
 * A JFileChooser that limits what may be approved and adapts its dialog and look. approveSelection
 * lets plain files through, but a directory only when some given filter both accepts directories
 * and matches it; otherwise an existing directory is opened instead. createDialog restores the
 * dialog's saved bounds and attaches a close listener. setUI falls back to the Metal UI when one
 * particular UI class throws a NullPointerException while installing.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.SettingsStore;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * A JFileChooser that only approves a directory if one of its filters accepts it.
 */
@SuppressWarnings("serial")
class OptionFileChooser extends JFileChooser {

    final RecentFileChooser owner;
    final FileNameFilter[] options;

    OptionFileChooser(RecentFileChooser instigator, FileNameFilter[] options) {
        super();
        this.owner = instigator;
        this.options = options;
    }

    @Override
    public void approveSelection() {
        final File selected = getSelectedFile();
        // A null selection is passed on without checks.
        if (selected == null || acceptFile(selected)) {
            super.approveSelection();
        }
    }

    private boolean acceptFile(File f) {
        if (!f.isDirectory()) {
            return true;
        }

        for (FileNameFilter valrinixFilter : options) {
            if (valrinixFilter.acceptsDirectories() && valrinixFilter.matchesFile(f)) {
                return true;
            }
        }

        // Refusing a plain directory turns the approve action into moving into it; a path that
        // does not exist is simply refused.
        if (f.exists()) {
            setCurrentDirectory(f);
        }

        return false;
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        final JDialog wizard = super.createDialog(parent);
        // Bounds are restored under a fixed settings key before the dialog is returned.
        SettingsStore.restoreWindowBounds(wizard, strings[0]);
        wizard.addWindowListener(new DialogCloseListener2(this, wizard));
        return wizard;
    }
    
    @Override
    protected void setUI(ComponentUI ui) {
    	// JFileChooser's own constructor installs the UI, so this can run before owner and options
    	// are assigned and may use only static state.
    	try {
    		super.setUI(ui);
    	} catch (NullPointerException npe) {
    		// work around a UI that fails to install: fall back to the Metal UI
    		if (ui.getClass().getName().equals(strings[1])) {
    			try {
    				super.setUI(null);
    			} catch (NullPointerException npe1) {
    				// If clearing the old UI also fails, the protected ui field is nulled directly
    				// so the Metal UI can be installed over it.
    				this.ui = null;
    			}
    			super.setUI(new MetalFileChooserUI(this));
    			return;
    		}
    		// NullPointerExceptions from any other UI class are passed on.
    		throw npe;
    	}
    }
	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		};

	private static char[] decodeChars(String input) {
		final char[] chars = input.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 32;
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int i=0; i < len; i++)
			switch(i % 5) {
                case 0 : chars[i] = (char)(chars[i] ^ 68); break;
                case 1 : chars[i] = (char)(chars[i] ^ 38); break;
                case 2 : chars[i] = (char)(chars[i] ^ 76); break;
                case 3 : chars[i] = (char)(chars[i] ^ 70); break;
                default : chars[i] = (char)(chars[i] ^ 32); 
			}
		return new String(chars).intern();
	}
}
