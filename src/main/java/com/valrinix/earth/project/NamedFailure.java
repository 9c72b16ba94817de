package com.valrinix.earth.project;

/**
 * A failure with a name
 */
public class NamedFailure {
  public final String name;
  public final Throwable cause;

  /**
   * @param name of failure
   * @param cause of failure
   */
  public NamedFailure(String name, Throwable cause) {
    this.name = name;
    this.cause = cause;
  }

  public Throwable getCause() { return cause; }

  public String getCauseMessage(){ return cause.getMessage(); }

  public String getName(){ return name; }

}
