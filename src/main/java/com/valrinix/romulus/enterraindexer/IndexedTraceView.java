/*
 * A data source over one indexed data file. Most calls pass straight through to the wrapped trace
 * source. Queries instead go through IndexedQueryIterable instances built from indexes loaded once
 * at construction, cached per Criteria so that equal queries reuse one iterable while it stays
 * reachable. refresh refreshes the wrapped source first and then revalidates through the owning
 * IndexedTraceSource, which throws if the index file changed outside it.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.FileOpenException;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.romulus.enterraindexer.index.IndexStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

public class IndexedTraceView extends DataSource
{
  private final TraceSource source;
  private final File file;
  private final IndexedTraceSource indexedSource;
  private final Map columnCache;
  private final Collection indexes;

  private static final String strings = decodeString(decodeChars(""));

  protected IndexedTraceView(File file, TraceSource view, IndexedTraceSource source1)
  {
    super(view.getHeader());
    // Using ReferenceMap's type codes, keys are held softly and values weakly; with purging on, an
    // entry disappears once its iterable has been collected.
    columnCache = Collections.synchronizedMap(new ReferenceMap(1, 2, true));
    source = view;
    indexedSource = source1;
    this.file = file;
    // Loaded once here and shared by every query iterable this view creates.
    indexes = IndexStore.loadIndexes(file, true);
  }

  @Override
  public Endianess getFormat()
  {
    return source.getFormat();
  }

  @Override
  public ResultRow lookup(String context)
  {
    return source.lookup(context);
  }

  @Override
  public String getKeyName(ResultRow key)
  {
    return source.getKeyName(key);
  }

  @Override
  public boolean isIndexed()
  {
    // Always reports indexed, whatever the wrapped source would report.
    return true;
  }

  @Override
  public Iterator openIterator()
  {
    // Full iteration skips the indexes and reads the wrapped source directly.
    return source.iterator();
  }

  @Override
  protected synchronized Iterable doQuery(Criteria criteria)
  {
    IndexedQueryIterable result = (IndexedQueryIterable) columnCache.get(criteria);
    if (result == null)
    {
      columnCache.put(criteria, result = new IndexedQueryIterable(file, indexedSource, source, criteria, indexes));
    }
    return result;
  }

  @Override
  public void refresh()
  {
    // The wrapped source refreshes first; after that, validateIndexes may throw
    // IllegalStateException if the index file changed.
    source.refresh();
    indexedSource.validateIndexes();
  }

  @Override
  public void close()
  {
    source.close();
  }

  @Override
  public Format2 getEndianness()
  {
    return source.getEndianness();
  }

  @Override
  public boolean isValid()
  {
    return source.isValid();
  }

  @Override
  public int getSizeHint()
  {
    return source.getSizeHint();
  }

  @Override
  public TraceSourceMetaData getMetaData() throws FileNotFoundException, FileOpenException
  {
    return source.getMetaData();
  }

  @Override
  public String toString()
  {
    // Returns a fixed label followed by the path of the file this view was built for.
    return strings + file.getPath();
  }

  @Override
  public File getFile()
  {
    // Returns the wrapped source's file, not the file field used for the indexes and toString.
    return source.getFile();
  }

  private static char[] decodeChars(String input)
  {
    char[] buf = input.toCharArray();
    if (buf.length == 1)
    {
      buf[0] ^= 44;
    }
    return buf;
  }

  /**
   * XORs each character with a key that cycles every five positions, then interns the result.
   */
  private static String decodeString(char[] buf)
  {
    for (int i = 0, l = buf.length; i < l; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 45;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 50;
          break;
        default:
          key = 44;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }
}
