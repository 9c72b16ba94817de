/*
 * Updates a LicenseDialog after a license attempt. It hides the status view, and on success shows
 * the license panel in pending mode with the result, resized and centered on its parent. It then
 * shows the progress dialog and, while holding the dialog's lock, schedules the trial timer unless
 * the dialog is enabled.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;

class ResultDisplayTask implements Runnable {
        ResultDisplayTask( LicenseDialog owner, boolean isSuccess,
           LicenseJNI.LicenseResult status )
        {
            this.owner = owner;
            showResult = isSuccess;
            result = status;
        }

        public void run()
        {
            LicenseDialog.getStatusView( owner ).setVisible( false );

            if( showResult )
            {
                LicenseDialog.getLicensePanel( owner ).disableSaveButton();
                LicenseDialog.getLicensePanel( owner ).enterPendingMode();
                LicenseDialog.getLicensePanel( owner ).updateStatus( result );
                LicenseDialog.getLicensePanel( owner ).pack();
                LicenseDialog.getLicensePanel( owner ).setLocationRelativeTo( LicenseDialog.getLicensePanel( owner ).getParent() );
                LicenseDialog.getLicensePanel( owner ).setVisible( true );
                // On success, the progress dialog and trial-timer steps are skipped when
                // LicenseManager2.instanceCount is zero.
                if( LicenseManager2.instanceCount == 0 ) return;
            }
            
            LicenseDialog.getProgressDialog( owner ).setVisible( true );

            synchronized( LicenseDialog.getLock( owner ) )
            {
                if( !LicenseDialog.getEnabled( owner ) )
                    LicenseDialog.getTrialTimer( owner ).scheduleTask();
            }
        }

        final LicenseDialog owner;
        final boolean showResult;
        final LicenseJNI.LicenseResult result;
    }
