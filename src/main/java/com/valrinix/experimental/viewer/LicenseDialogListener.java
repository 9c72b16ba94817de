/*
 * On each action, shows the owner's proxy settings dialog. The dialog is created lazily on the
 * first action and stored back in the owner, so later actions reuse that one instance.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.license.ProxySettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseDialogListener implements ActionListener {

	LicenseDialogListener(SettingsDialog settingsdialog) {
		
		owner = settingsdialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
	    if (SettingsDialog.getLicense(owner) == null)
	        SettingsDialog.setLicense(owner,new ProxySettingsDialog(owner));
	
	    SettingsDialog.getLicense(owner).setVisible(true);
	}
	
	final SettingsDialog owner;
}
