/*
 * Action whose icon comes from the well's metadata: Well's reference to its Well3 yields the meta
 * type, which must hold a ResourceIcon or the cast fails.
 */
package com.valrinix.earth.well;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ui.ResourceIcon;

import javax.swing.ImageIcon;

class IconProvider extends ActionBase {

  final Well owner;

  @Override
  protected ImageIcon compute() {
    return ((ResourceIcon)((Well3)Well.getWellRef( owner )
        .getValue()).getMeta().type.getValue()).getImageIcon();
  }

  IconProvider( Well well ) {
    owner = well;
  }
}
