/*
 * Computes a new ViewerPanelFactory from a fixed key and the owner's current scene viewer, which
 * is read from sceneViewerHolder on each compute call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.SceneViewer;
import com.valrinix.experimental.viewer.ViewerPanelFactory;
import com.valrinix.util.ActionBase;

class ModelFactoryProvider extends ActionBase
{

  final com.valrinix.experimental.viewer.model.SeismicViewerModel owner;
  private static String modelKey;

  ModelFactoryProvider(SeismicViewerModel seismicviewermodel)
  {
    super();
    owner = seismicviewermodel;
  }

  protected com.valrinix.experimental.viewer.ViewerPanelFactory createModel()
  {
    return new ViewerPanelFactory(modelKey, (SceneViewer) owner.sceneViewerHolder.getValue());
  }

  @Override
  protected Object compute()
  {
    return createModel();
  }

  /**
   * XORs each character with a key picked by its position modulo 5, after a one-character string
   * first gets an extra XOR with 0x16, then interns the result.
   */
  private static String decode(String s)
  {
    char chars[];
    int length;
    chars = s.toCharArray();
    length = chars.length;
    if (length == 1) chars[0] = (char) (chars[0] ^ 0x16);
    for (int i = 0; length > i; i++)
      chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 22 : 17 : 20 : 11 : 52));

    return (new String(chars)).intern();
  }

  /**
   * This block runs when the class loads, so modelKey is set before any instance can compute.
   */
  static
  {
    modelKey = decode("");
  }
}
