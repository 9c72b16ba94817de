/*
 * Wraps a row iterator so each row handed out is also passed to the inherited add, and reaching
 * the end calls the inherited finish.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.ResultRow;

import java.util.Iterator;

public class RecordIterator extends RecordSummary implements Iterator {

   private final Iterator source;

   public RecordIterator(Iterator source) {
      this.source = source;
   }

   public boolean hasNext() {
      boolean has = source.hasNext();
      if (!has) {
         // Runs on every hasNext that finds the source empty, so repeated checks after the end
         // call finish again.
         finish();
      }
      return has;
   }

   public ResultRow nextRecord() {
      ResultRow row = (ResultRow) source.next();
      add(row);
      return row;
   }

   /*
    * (non-Javadoc) @see java.util.Iterator#remove()
    */
   public void remove() {
      throw new UnsupportedOperationException();
   }

   /*
    * (non-Javadoc) @see java.util.Iterator#next()
    */
   public Object next() {
      return nextRecord();
   }

}
