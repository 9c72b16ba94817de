/*
 * Change listener that checks the owning well panel's element each time its state changes, acting
 * only when that element is a WellDataViewModel. For gathers, it resets the refresh flag to false
 * and shows an error when the project lacks the GEOLOGY feature. When matching files exist, it
 * asks the user to confirm and resets the flag again if they decline.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValidationChangeListener implements ChangeListener {
  final WellSettingsPanel owner;
  private static String[] messages = xorDecode(new String[] {
      "",
      "",
      "" });

  ValidationChangeListener(WellSettingsPanel wellSettingsPanel) {
    this.owner = wellSettingsPanel;
  }

  @Override
  public void stateChanged(ChangeEvent ev) {
    if (!(owner.element instanceof WellDataViewModel))
      return;
    WellDataViewModel wellWrapper = (WellDataViewModel) owner.element;
    AbstractCurveModel activeWellbore = (AbstractCurveModel) owner.element.itemStore
        .getValue();
    // A non-gather element whose active wellbore is dirty has its busy state cleared. The method
    // then returns unless WellSettingsPanel.readOnly is set.
    if (!owner.element.getGather()
        && ((Boolean) activeWellbore.dirtyFlag.getValue()).booleanValue()) {
      owner.element.clearBusy();
      if (!WellSettingsPanel.readOnly) {
        return;
      }
    }
    boolean isWell = owner.element.getGather();
    if (isWell) {
      if (!owner.project.contains(FeatureFlag.GEOLOGY)) {
        owner.element.refreshFunction.setValue(Boolean.valueOf(false));
        // The error does not end the method: the file count and the confirmation below still run.
        ErrorDialogs.showError(null, messages[2]);
      }
      int markerCount = WellSettingsPanel.countMatchingFilesFor(owner,
          wellWrapper, messages[1]);
      // The question is asked only when the count is positive. Declining sets the refresh flag to
      // false; agreeing leaves it as it is.
      if (markerCount > 0
          && !ErrorDialogs.confirmYesNo((Component) null, (Object) messages[0]))
        owner.element.refreshFunction.setValue(Boolean.valueOf(false));
    }
  }
  private static char[] xorToChars(String input) {
    char[] encrypted = input.toCharArray();
    if (encrypted.length == 1) encrypted[0] ^= 0x6d;
    return encrypted;
  }

  private static String xorDecode(char[] encrypted) {
    char[] output = encrypted;
    for (int i = 0, len = output.length; i < len; i++) {
      int mask;
      char c = output[i];
      switch (i % 5) {
        case 0: mask = 0x61; break;
        case 1: mask = 0x35; break;
        case 2: mask = 0x57; break;
        case 3: mask = 0x23; break;
        default: mask = 0x6d; break;
      }
      c ^= mask;
      output[i] = c;
    }
    return new String(output).intern();
  }

  private static String[] xorDecode(String[] obfuscated) {
    String[] decoded = new String[obfuscated.length];
    for (int i = 0; i < obfuscated.length; i++) {
      decoded[i] = xorDecode(xorToChars(obfuscated[i]));
    }
    return decoded;
  }
}
