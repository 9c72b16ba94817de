package com.valrinix.experimental;

public interface Labelled {
  public String getName();

  public String getDescription();

  /** The name, as the model importer matches it. */
  default String getLabel() { return getName(); }
}
