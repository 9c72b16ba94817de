package com.valrinix.util;

/**
 * Utility class that runs the invokeSendReport method.
 * 
 */
class CurveEntryList implements Runnable {
    final ErrorDialog owner;

    /**
     * Instantiates a new CurveEntryList.
     * 
     * @param owner
     *            the dialog passed to invokeSendReport
     */

    CurveEntryList(final ErrorDialog owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public void run() {
        ErrorDialog.invokeSendReport(owner);
    }
}
