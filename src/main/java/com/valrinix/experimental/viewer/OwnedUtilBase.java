/*
 * An ItemList2 that starts empty and keeps a reference to the ViewerSettings it was created for.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ItemList2;

class OwnedUtilBase extends ItemList2 {

    final ViewerSettings owner;

    OwnedUtilBase(ViewerSettings _owner) {
        super();
        owner = _owner;
    }

}
