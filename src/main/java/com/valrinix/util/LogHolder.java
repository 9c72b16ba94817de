/*
 * Gives package classes one shared logger named after this class.
 */
package com.valrinix.util;

import java.util.logging.Logger;

public class LogHolder {
  static Logger getLog() {
    return log;
  }
  private static final Logger log = Logger.getLogger(LogHolder.class
      .getName());
}
