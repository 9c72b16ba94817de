package com.valrinix.earth.project;

import com.valrinix.earth.location.core.CoordinateSystem;

/**
 * An item of a project.
 *
 */
public interface ProjectItem {

  /**
   * Returns the type of this Project Item.
   * @return Enum of ProjectItem Type
   */
  ProjectType getType();
  /**
   * Returns the name of this item.
   *
   * @return the name.
   */
  String getName();

  /**
   * Returns the title of this item.
   *
   * @return the title.
   */
  String getTitle();

  /**
   * Returns if this item is enabled.
   *
   * @return true if the item is enabled.
   */
  boolean isEnabled();

  /**
   * @return the {@link CoordinateSystem} of this item.
   */
  CoordinateSystem getCoordinateSystem();
}
