/*
 * Writes a list of HorizonSet rows to a file. Each point of each set goes through
 * PointFileCodec.writePoint, and each set is followed by a newline character. The items list must
 * hold only HorizonSet elements, and each set must hold only Point3D elements; any other element
 * makes the cast throw ClassCastException.
 */
package com.valrinix.experimental;

import com.valrinix.earth.HorizonSet;
import com.valrinix.earth.PointFileCodec;
import com.valrinix.util.fileio.FileWriteAction;
import com.valrinix.util.math.Point3D;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class RowWriter implements FileWriteAction {
   final List items;
   final DirectoryExporter owner;

   RowWriter(DirectoryExporter owner, List items) {
      this.owner = owner;
      this.items = items;
   }

   @Override
   public void write(FileWriter w) throws IOException {
      int guard = ProjectLoader2.loopGuard;
      Iterator rows = this.items.iterator();

      while(rows.hasNext()) {
         HorizonSet row = (HorizonSet)rows.next();

         Iterator points = row.iterator();

         while(points.hasNext()) {
            Point3D point = (Point3D)points.next();
            PointFileCodec.writePoint(w, point);
            if(guard != 0) {
               break;
            }
         }

         // each set ends with a line break
         w.write(10);
         if(guard != 0) {
            break;
         }
      }

   }
}
