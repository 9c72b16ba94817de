/*
 * A StringCallback whose accept ignores its argument, so any messages sent to it are dropped.
 */
package com.valrinix.util.ui;

import com.valrinix.util.StringCallback;

final class SilentLogger implements StringCallback {
   @Override
   public void accept(final String arg) {
   }
}
