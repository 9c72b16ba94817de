/*
 * Writes lines of points to a text file, one output line per inner list, with each non-null point
 * written through PointFileCodec.writePoint.
 */
package com.valrinix.earth;

import com.valrinix.util.fileio.FileWriteAction;
import com.valrinix.util.math.Point3D;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class GridWriter implements FileWriteAction {
   final List lines;
   final PointFileCodec owner;

   GridWriter(PointFileCodec owner, List lines) {
      this.owner = owner;
      this.lines = lines;
   }

   public void write(FileWriter writer) throws IOException {
      // breakFlag is read once here; when it is non-zero, both loops stop after their first
      // element.
      int temp = CurveEntryList.breakFlag;
      Iterator itL = this.lines.iterator();

      while(itL.hasNext()) {
         List line = (List)itL.next();
         Iterator itV = line.iterator();

         while(itV.hasNext()) {
            Point3D pt = (Point3D)itV.next();
            if (pt != null) {
               PointFileCodec.writePoint(writer, pt);
            }

            if (temp != 0) {
               break;
            }
         }

         // A newline follows every inner list, so an empty or all-null list still gives a blank
         // line.
         writer.write(10);
         if (temp != 0) {
            break;
         }
      }

   }
}
