/*
 * Adds a modifiable list of member names to the ProjectFlags state.
 */
package com.valrinix.earth.project;

import java.util.ArrayList;
import java.util.List;

/**
 * collection of named location-specifications
 */
public class LocationGroup extends ProjectFlags {

  /**
   * Raw-typed list; the reference is final, but entries can change.
   */
  public final List memberNames = new ArrayList<>();


}
