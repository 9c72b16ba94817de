/*
 * Accepts every RockGroup except the one that is, by identity, the parent of the held node; accept
 * casts its argument, so a non-RockGroup throws ClassCastException.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Acceptor;

class OtherItemFilter implements Acceptor
{
    final ModelNode dialog;

    OtherItemFilter(ModelNode dialog)
    {
        this.dialog = dialog;
    }

    public boolean isOtherItem(RockGroup item)
    {
        return item != dialog.getParent();
    }

    @Override
    public boolean accept(Object object)
    {
        return isOtherItem((RockGroup) object);
    }
}
