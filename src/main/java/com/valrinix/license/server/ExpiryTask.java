package com.valrinix.license.server;

class ExpiryTask implements Runnable{
    /* Periodically syncs the server's licences from the database */
    final LicenseServer2 server;
    ExpiryTask(LicenseServer2 server){

        this.server = server;
    }
    @Override
    public void run() {
        try {
            LicenseServer2.runSyncTask(server);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
