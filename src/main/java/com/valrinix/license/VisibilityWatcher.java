package com.valrinix.license;

/**
 * Polls the product of the <code>RegistrationDialog</code> and hides the
 * dialog once the check succeeds.
 */
class VisibilityWatcher implements Runnable
{
    final RegistrationDialog window;


    VisibilityWatcher(RegistrationDialog dialog) {
        window = dialog;
    }


    @Override
    public void run() {
        try {
            do {
                try {
                    Thread.sleep(5000L);
                }
                catch (InterruptedException e) {
                    // ignored, poll again
                }
            } while (!window.product.isLicensed());
            window.setVisible(false);
        }
        finally {
            RegistrationDialog.setBusy(window, false);
        }
    }
}
