/*
 * Listener dispatcher bound to one ObservableList, using that list's shared fallback strategy and
 * executor, and keeping the list as owner.
 */
package com.valrinix.util;

class OwnedChild
    extends AsyncListenerDispatcher
{

    public OwnedChild(ObservableList list, ValueListener listener)
    {
        super(list, listener, ObservableList.fallbackStrategy, ObservableList.getExecutor());
        owner = list;
    }

    final ObservableList owner;
}
