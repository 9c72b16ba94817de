package com.valrinix.license;

import java.util.List;

/**
 * Removes the licence records that the server withdrew from the local store.
 */
class ItemRemoveTask extends ItemAddTask {

    ItemRemoveTask(LicenseMessageHandler handler, String title, List items) {
        super(handler, title, items);
    }

    @Override
    protected void apply(LicenseService2 store, LicenseRecord record) throws LicenseException {
        // Same unit of work and rollback as adding; only the per-record step differs.
        store.removeLicense(record);
    }
}
