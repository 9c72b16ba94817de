/*
 * Submits the registration dialog through RegistrationDialog.submitWith, using the dialog's own
 * callback, and clears rememberOption beforehand. If that callback has not finished afterwards,
 * the option is set back to true.
 */
package com.valrinix.license;

class ValidationTask implements Runnable {

    final ExecuteActionListener owner;

    ValidationTask(ExecuteActionListener executeActionListener) {
        owner = executeActionListener;
    }

    @Override
    public void run() {
        try {
            owner.owner.rememberOption.setValueNotify(Boolean.valueOf(false));
            RegistrationDialog.submitWith(owner.owner, RegistrationDialog.getCallback(owner.owner));
        } finally {
            // Because this check is in finally, it also runs when submitWith throws. A finished
            // callback leaves the option false.
            if (!RegistrationDialog.getCallback(owner.owner).isFinished()) {
                owner.owner.rememberOption.setValueNotify(Boolean.valueOf(true));
            }
        }
    }
}
