package com.valrinix.license;

import java.util.Iterator;
import java.util.List;

/**
 * Stores the licence records that the server sent, in one unit of work of the
 * local licence store of a {@link LicenseMessageHandler}: the store is opened
 * with <code>disconnect()</code>, committed with <code>refresh()</code> and
 * rolled back with <code>getStatus()</code> when a record fails.
 */
class ItemAddTask {
    final LicenseMessageHandler handler;
    final String title;
    final List items;

    ItemAddTask(LicenseMessageHandler handler, String title, List items) {
        this.handler = handler;
        this.title = title;
        this.items = items;
    }

    public void execute() throws LicenseException {
        LicenseService2 store = LicenseMessageHandler.getCallback(handler);
        // Opens the unit of work before prepare, so removals made by a subclass in prepare fall
        // inside it too.
        store.disconnect();
        try {
            prepare(store);
            for (Iterator it = items.iterator(); it.hasNext();) {
                // Each element must be a LicenseRecord; the first record that fails stops the
                // loop.
                apply(store, (LicenseRecord) it.next());
            }
            // Commits only once every record has been applied.
            store.refresh();
        } catch (LicenseException e) {
            // Per the class comment this rolls the store back; the status goes to the log and the
            // exception is rethrown.
            LicenseMessageHandler.getLog().warning(title + ' ' + store.getStatus());
            throw e;
        }
    }

    /** Called before the records are applied. */
    protected void prepare(LicenseService2 store) throws LicenseException {
    }

    protected void apply(LicenseService2 store, LicenseRecord record) throws LicenseException {
        store.activate(record);
    }
}
