/*
 * Holds two mutable raw lists, primary and secondary, open to code in the package.
 */
package com.valrinix.experimental;

import java.util.ArrayList;
import java.util.List;

public class SelectionLists {
  List primary = new ArrayList();
  List secondary = new ArrayList();
}
