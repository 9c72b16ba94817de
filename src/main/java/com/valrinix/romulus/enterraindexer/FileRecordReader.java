/*
 * Reads parsed trace rows from one input file, opened read-only, and hands them to an index in
 * batches as CompositeRow objects. The column layout from configure must be set before locate,
 * because toRecord passes it to ColumnMapper for every row. If no metadata file exists beside the
 * input, the row iterator is wrapped in a RecordIterator. Once the last row is consumed, locate
 * closes the string store and data source, and saves a summary built from that wrapper next to the
 * file.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo;
import com.valrinix.romulus.enterraindexer.index.CompositeRow;
import com.valrinix.romulus.enterraindexer.index.IndexAccessor;
import com.valrinix.romulus.enterraindexer.index.IndexKey;
import com.valrinix.romulus.enterraindexer.index.Row;
import com.valrinix.romulus.summary.RecordIterator;
import com.valrinix.romulus.summary.SummaryBuilder;

import java.io.File;
import java.util.Iterator;

public class FileRecordReader implements IndexAccessor {
   private final DataSource reader;
   private final StringStore lookup;
   private File file;
   private Iterator iterator;
   private ColumnInfo[] columns;

   public FileRecordReader(File inputSEGY) {
      PropertyType segy = PropertyType.open(inputSEGY);
      segy.setWritable(false);
      this.reader = TraceFiles.openParsed(segy);
      this.iterator = this.reader.iterator();
      // The wrapper is only added when metadata is missing, so the summary step at the end of
      // locate runs only for such files.
      if (!TraceSourceMetaData.getMetadataFile(inputSEGY).exists()) {
         this.iterator = new RecordIterator(this.iterator);
      }

      this.lookup = new StringStore(inputSEGY);
      this.file = inputSEGY;
   }

   @Override
   public void configure(ColumnInfo[] columns) {
      this.columns = columns;
   }

   @Override
   public int locate(Row[] chunks) {
      int i;
      // Fills slots from index 0 until the array is full or rows run out, so a return smaller than
      // chunks.length means the input ended during this call.
      for(i = 0; i < chunks.length && this.iterator.hasNext(); ++i) {
         ResultRow resultRow = (ResultRow)this.iterator.next();
         chunks[i] = this.toRecord(resultRow);
      }

      // Cleanup runs in the same call that consumed the last row, so the caller gets that final
      // batch and the resources are released together.
      if (!this.iterator.hasNext()) {
         this.lookup.close();
         this.reader.close();
         if (this.iterator instanceof RecordIterator) {
            SummaryBuilder.build(this.file, (RecordIterator)this.iterator).saveNextTo(this.file);
         }
      }

      return i;
   }

   private CompositeRow toRecord(ResultRow resultRow) {
      IndexKey[] keys = ColumnMapper.createColumnAccessors(this.columns, resultRow);
      int key = this.parseRowKey(resultRow);
      return new CompositeRow(key, keys);
   }

   /**
    * Numeric key names are used as parsed; any other name goes into the string store and the value
    * k it returns is mapped to -1 - k, so 0 gives -1 and 3 gives -4.
    */
   private int parseRowKey(ResultRow resultRow) {
      String rowKey = this.reader.getKeyName(resultRow);

      int key;
      try {
         key = Integer.parseInt(rowKey);
         return key;
      } catch (NumberFormatException e) {
         key = this.lookup.writeString(rowKey);
         return -1 - key;
      }
   }
}
