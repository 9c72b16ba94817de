/*
 * Receives event and error callbacks, each with a section proxy and its Ice call context.
 */
package com.valrinix.experimental;

import Ice.Current;

public interface EventReceiver {
    void handleEvent(SectionPrx section, Current current);
    void handleError(SectionPrx section, Current current);
}
