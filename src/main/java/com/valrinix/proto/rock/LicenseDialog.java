/*
 * Wraps the shared license dialog so that declining the license calls saveToFile on the
 * application with a null name.
 */
package com.valrinix.proto.rock;

import javax.swing.JFrame;

class LicenseDialog extends com.valrinix.license.LicenseDialog
{
  final RockApplication application;

  public LicenseDialog(RockApplication app, JFrame frame, String message)
  {
    super(frame, message);

    this.application = app;
  }

  @Override
  public void onDecline() {
    this.application.saveToFile((String)null);
  }
}
