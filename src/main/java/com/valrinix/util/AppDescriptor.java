/*
 * Describes an app by its name, description, category and whether it is hidden.
 */
package com.valrinix.util;

public abstract interface AppDescriptor
{
  public abstract String getName();
  public abstract String getDescription();
  public abstract boolean isHiddenApp();
  public abstract String getCategory();	
}
