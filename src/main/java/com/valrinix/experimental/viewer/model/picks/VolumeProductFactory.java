/*
 * Function that builds a VolumeProduct for a ViewerModel5 under one RMOModel. It names the product
 * after the model plus a fixed suffix, keeps that name following the model through a listener on
 * the model's name holder, and puts the product on the preset layer view.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import javax.swing.event.ChangeListener;

class VolumeProductFactory
  implements F
{
  /**
   * Replaced on each create call. Earlier listeners stay registered on the model's name holder,
   * but only the latest is kept here.
   */
  private ChangeListener listener;
  final RMOModel model;
  /**
   * Suffix appended to the model's name. It is built once at class initialisation.
   */
  private static String name = decodeChars(toXorChars(""));

  VolumeProductFactory(RMOModel model)
  {
    this.model = model;
  }

  public VolumeProduct create(ViewerModel5 source)
  {
    VolumeProduct product = RMOModel.createProduct(model, source);
    listener = new ProductChangeListener(this, product);
    product.nameHolder.setValueNotify((String)model.nameHolder.getValue() + name);
    model.nameHolder.addChangeListener(listener);
    // The preset view is fetched or added through the context's fields holder before it is set as
    // the active layer.
    ViewerModel3 layerModel = model.context.getFieldsHolder().getOrAddView(NamedRegistryItem.preset);
    product.activeLayer.setValueNotify(layerModel);
    return product;
  }

  @Override
  public Object f(Object o)
  {
    return create((ViewerModel5)o);
  }

  private static char[] toXorChars(String value)
  {
    // Only a one-character array is XORed here; others are returned unchanged.
    char[] arrayData = value.toCharArray();
    if (arrayData.length ==  1)
      arrayData[0] = (char)(arrayData[0] ^ '?');
    return arrayData;
  }

  // XOR-decodes an encoded string constant with a five-character key
  private static String decodeChars(char[] values)
  {
    char[] data = values;
    int index = 0;
    char[] xorCodeChars = data;
    for (int i = xorCodeChars.length; i > index; index++)
    {
      char ch = data[index];
      // The key character is chosen by position modulo 5. The array passed in is overwritten, and
      // the interned result is returned.
      switch (index % 5)
      {
      case 0:
        ch = (char)(ch ^ '9');
        break;
      case 1:
        ch = (char)(ch ^ 'b');
        break;
      case 2:
        ch = (char)(ch ^ 'S');
        break;
      case 3:
        ch = (char)(ch ^ 'r');
        break;
      default:
        ch = (char)(ch ^ '?');
      }
      data[index] = ch;
    }
    return new String(data).intern();
  }
}
