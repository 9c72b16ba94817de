/*
 * Appends a fixed run of spaces to the buffer and always returns true; a level of 4 appends four
 * spaces.
 */
package com.valrinix.util;

import org.apache.commons.lang.StringUtils;

class IndentWriter implements StringBufferTest {

  private String indent;

  public IndentWriter(int indentLevels) {
    indent = StringUtils.repeat(" ", indentLevels);
  }

  @Override
  public boolean test(StringBuffer action) {
    action.append(indent);
    return true;
  }
}
