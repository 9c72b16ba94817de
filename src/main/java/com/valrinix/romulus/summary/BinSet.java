/*
 * Builds one bin per header key of the rows it sees, creating each bin on first sight and picking
 * FloatBin for float-typed headers and IntBin for any other type.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class BinSet {

   public BinSet() {
   }

   private final Map bins = new HashMap();

   /**
    * @return Returns the bins.
    */
   public Map getBins() {
      return bins;
   }

   public void accumulate(final ResultRow row) {
      for (Iterator it = row.getHeader().getHeaders().iterator(); it.hasNext();) {
         // do we need to initialize the entry?
         HeaderEntry entry = (HeaderEntry) it.next();
         Bin bin = (Bin) bins.get(entry.getHeaderKey());
         if (bin == null) {
            // The new bin is seeded from this row, and the call below then adds the same row once
            // more.
            bin = entry.getHeaderType().equals(HeaderType.FLOAT_TYPE) ? new FloatBin(this, entry, row) : new IntBin(this, entry, row);
            bins.put(entry.getHeaderKey(), bin);
         }
         bin.accumulate(row);
      }
   }

   public void reset() {
   }

}
