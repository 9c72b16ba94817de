/*
 * A scheduled job that runs the server's update check and prints any exception, so later scheduled
 * runs still happen.
 */
package com.valrinix.license.server;

class SyncTask implements Runnable{

    final LicenseServer2 server;
    SyncTask(LicenseServer2 server){
        this.server = server;
    }


    @Override
    public void run() {
        try {
            LicenseServer2.runUpdateTask(server);
        } catch (Exception mx) {
            mx.printStackTrace();
        }
    }

}
