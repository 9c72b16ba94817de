package com.valrinix.license;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replaces the records of the local store by the list that the server holds.
 */
class ItemSyncTask extends ItemAddTask {

    ItemSyncTask(LicenseMessageHandler handler, String title, List items) {
        super(handler, title, items);
    }

    @Override
    protected void prepare(LicenseService2 store) throws LicenseException {
        // Entries are copied first so removals do not run while the store's own iterator is open.
        List existing = new ArrayList();
        for (Iterator it = store.getEntries(); it.hasNext();) {
            existing.add(it.next());
        }
        for (Iterator it = existing.iterator(); it.hasNext();) {
            // Emptying runs inside the add task's unit of work, so a failed record rolls these
            // removals back too.
            store.removeLicense((LicenseRecord) it.next());
        }
    }
}
