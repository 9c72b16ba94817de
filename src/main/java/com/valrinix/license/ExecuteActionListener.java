/*
 * Handles an action on the registration dialog by passing a new ValidationTask to
 * ThreadPools2.DEFAULT_POOL; the task reaches the dialog through this listener's owner field.
 */
package com.valrinix.license;

import com.valrinix.util.ThreadPools2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener {

    final RegistrationDialog owner;

    ExecuteActionListener(RegistrationDialog paramOwner) {
        owner = paramOwner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ThreadPools2.DEFAULT_POOL.execute(new ValidationTask(this));
    }
}
