/*
 * A trace source backed by on-disk column indexes for one data file. saveBands builds indexes for
 * header patterns and, if the stored indexes fail with one of three exceptions, resets them and
 * rebuilds once. loadBands and storeBands read back or remove index definitions, and loadPage
 * validates the indexes before returning an IndexedTraceView over them. The modification time of a
 * temp file from IndexStore is recorded so that validateIndexes can detect outside changes.
 * buildIndexes, storeBands and loadPage each end by calling refreshFileState to accept the new
 * time.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.FileSource2;
import com.valrinix.romulus.core.HeaderPattern;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo;
import com.valrinix.romulus.enterraindexer.index.FileValidationException;
import com.valrinix.romulus.enterraindexer.index.Index;
import com.valrinix.romulus.enterraindexer.index.IndexFileException;
import com.valrinix.romulus.enterraindexer.index.IndexMerger;
import com.valrinix.romulus.enterraindexer.index.IndexStore;
import com.valrinix.romulus.enterraindexer.index.ShortPairValidationException;
import com.valrinix.romulus.enterraindexer.index.TrailerFile;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class IndexedTraceSource extends FileSource2
{
  /**
   * Maps column names to ColumnInfo; getHeaderMap builds it lazily on first use.
   */
  private Map headerMap;
  /**
   * The index file's modification time as last accepted; validateIndexes compares the file against
   * it.
   */
  private long lastModified;
  private File indexFile;

  private static final String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars(""))
  };

  public IndexedTraceSource(File file, TraceSource openDataSource)
  {
    super(file, openDataSource);
    // Records the index file's time at construction, so a later change from elsewhere makes
    // validateIndexes throw.
    indexFile = IndexStore.getTempFile(file);
    lastModified = indexFile.lastModified();
  }

  @Override
  public void saveBands(HeaderPattern[] headerPatterns)
  {
    // Each caught failure deletes the stored index and rebuilds exactly once; a failure during
    // that second build reaches the caller.
    try
    {
      buildIndexes(headerPatterns);
    }
    catch (FileValidationException e)
    {
      reset();
      buildIndexes(headerPatterns);
    }
    catch (IndexFileException e)
    {
      reset();
      buildIndexes(headerPatterns);
    }
    catch (ShortPairValidationException e)
    {
      reset();
      buildIndexes(headerPatterns);
    }
  }

  /**
   * Collects a new index for each pattern that no existing index covers, skipping patterns already
   * covered. It checks each existing index file's trailer before the coverage test. IndexMerger
   * then fills all the new indexes from a single read of the data file.
   */
  void buildIndexes(HeaderPattern[] patterns)
  {
    File dataFile = getFile();
    Collection values = IndexStore.loadIndexes(dataFile, true);
    Collection indexes = new LinkedList();

    label:
    for (HeaderPattern pattern: patterns)
    {
      ColumnInfo[] infos = columnInfosFor(pattern);
      for (Iterator iterator = values.iterator(); iterator.hasNext(); )
      {
        Index idx = (Index) iterator.next();
        TrailerFile tf = new TrailerFile(idx.getIndexFile());
        tf.verifyTrailer();
        // an existing index already covers these columns
        if (idx.containsColumns(infos) && !loopBreakFlag)
        {
          continue label;
        }
        if (!loopBreakFlag)
        {
          continue;
        }
        indexes.add(IndexStore.createIndex(dataFile, infos));
        break label;
      }

      indexes.add(IndexStore.createIndex(dataFile, infos));
      if (loopBreakFlag)
      {
        break;
      }
    }

    // All the new indexes are populated together through one FileRecordReader over the data file.
    IndexMerger.merge(indexes, new FileRecordReader(dataFile));
    // Accepts the index file's new time, so the next validateIndexes does not treat this build as
    // an outside change.
    refreshFileState();
  }

  /**
   * Turns the pattern's headers into column names, then looks each name up in the header map. A
   * name missing from the map leaves null at that position in the result.
   */
  private ColumnInfo[] columnInfosFor(HeaderPattern pattern)
  {
    String[] names = getOptions().getHeader().namesOf(pattern.getHeaders());
    Map index = getHeaderMap();
    ColumnInfo[] infos = new ColumnInfo[names.length];
    int i = 0;
    do
    {
      if (i >= names.length)
      {
        break;
      }
      infos[i] = (ColumnInfo) index.get(names[i]);
      if (loopBreakFlag)
      {
        break;
      }
      i++;
    } while (true);
    return infos;
  }

  /**
   * Synchronized so that concurrent first callers build the map only once.
   */
  protected synchronized Map getHeaderMap()
  {
    if (headerMap == null)
    {
      headerMap = ColumnMapper.buildColumnInfos(getOptions().getHeader());
    }
    return headerMap;
  }

  /**
   * Turns each stored index into a header pattern, keeping the order in which IndexStore returns
   * them.
   */
  @Override
  public HeaderPattern[] loadBands()
  {
    Collection bands = new LinkedList();
    Iterator i = IndexStore.loadIndexes(getFile(), false).iterator();
    do
    {
      if (!i.hasNext())
      {
        break;
      }
      Index index = (Index) i.next();
      bands.add(headersForIndex(index));
    } while (!loopBreakFlag);
    return (HeaderPattern[]) bands.toArray(new HeaderPattern[bands.size()]);
  }

  /**
   * For each indexed column, scans the header-to-name map for a name equal to the column name
   * ignoring case, and the first match wins. For example, a column named offset matches a header
   * mapped to OFFSET. A column with no matching header throws a RuntimeException naming that
   * column.
   */
  private HeaderPattern headersForIndex(Index index)
  {
    ColumnInfo[] columns = index.getColumns();
    StandardHeader[] headers = new StandardHeader[columns.length];
    Map map = getOptions().getHeader().getNamesByHeader();
    for (int i = 0; i < headers.length; i++)
    {
      for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
      {
        Map.Entry e = (Map.Entry) iterator.next();
        if (((String) e.getValue()).equalsIgnoreCase(columns[i].getName()))
        {
          headers[i] = (StandardHeader) e.getKey();
          if (!loopBreakFlag)
          {
            break;
          }
        }
        if (!loopBreakFlag)
        {
          continue;
        }

        break;
      }

      if (headers[i] == null)
      {
        throw new RuntimeException(strings[1] + columns[i].getName() + "");
      }
      if (loopBreakFlag)
      {
        break;
      }
    }

    return new HeaderPattern(headers);
  }

  @Override
  public DataSource loadPage(TraceSource view)
  {
    try
    {
      validateIndexes();
      return new IndexedTraceView(getFile(), view, this);
    }
    finally
    {
      // Runs even when validation throws, so the recorded time always ends up matching the file's
      // current time.
      refreshFileState();
    }
  }

  /**
   * Ready when at least one index loads; if loading throws ShortPairValidationException, readiness
   * falls back to looking for index files on disk.
   */
  @Override
  public boolean isReady()
  {
    try
    {
      return !IndexStore.loadIndexes(getFile(), false).isEmpty();
    }
    catch (ShortPairValidationException e)
    {
      return hasIndexFiles(getFile());
    }
  }

  /**
   * The path made from the data file's path plus a fixed suffix must exist. The parent directory
   * is then listed with IndexFileFilter, and the source is ready only if at least one name
   * matches.
   */
  private boolean hasIndexFiles(File dataFile)
  {
    String s = dataFile.getPath() + strings[3];
    if (new File(s).exists())
    {
      String[] indexes = dataFile.getParentFile().list(new IndexFileFilter(this, dataFile));
      return indexes.length > 0;
    }
    else
    {
      return false;
    }
  }

  /**
   * Removes the given bands in three steps: it builds an index descriptor for each pattern,
   * deletes each one's file if present, and drops matching entries from the stored list before
   * saving it. Matching depends on Index equality through list.contains.
   */
  @Override
  public void storeBands(HeaderPattern[] bands)
  {
    List list = new ArrayList();

    for (HeaderPattern header: bands)
    {
      list.add(IndexStore.newIndex(getFile(), columnInfosFor(header)));
      if (loopBreakFlag)
      {
        Memento.counter++;
        break;
      }
    }

    for (Iterator indexes = list.iterator(); indexes.hasNext();)
    {
      Index idx = (Index) indexes.next();
      if (idx.getIndexFile().exists())
      {
        idx.getIndexFile().delete();
      }

      if (!loopBreakFlag)
      {
        continue;
      }
      break;
    }

    List indexes = IndexStore.loadIndexes(getFile(), false);
    for (ListIterator itr = indexes.listIterator(); itr.hasNext(); )
    {
      Index index = (Index) itr.next();
      if (list.contains(index))
      {
        itr.remove();
      }
      if (loopBreakFlag)
      {
        break;
      }
    }

    IndexStore.saveIndexes(getFile(), indexes);
    refreshFileState();
  }

  /**
   * Makes a fresh File for the same absolute path and stores its current modification time as the
   * accepted baseline.
   */
  private void refreshFileState()
  {
    indexFile = new File(indexFile.getAbsolutePath());
    lastModified = indexFile.lastModified();
  }

  @Override
  public void flush()
  {
    // This source does not support flushing, so the call always throws.
    throw new UnsupportedOperationException(strings[0]);
  }

  @Override
  public void reset()
  {
    // Deletes the stored index data for the data file; saveBands calls this before its single
    // rebuild.
    IndexStore.deleteIndex(getFile());
  }

  /**
   * Throws IllegalStateException if the index file's time differs from the recorded time.
   * Otherwise it validates each loaded index and, if the file's time changed during validation,
   * accepts the new time.
   */
  public void validateIndexes()
  {
    if (lastModified != indexFile.lastModified())
    {
      throw new IllegalStateException(String.format(strings[2], indexFile.getAbsolutePath()));
    }

    Iterator i1 = IndexStore.loadIndexes(getFile(), true).iterator();
    do
    {
      if (!i1.hasNext())
      {
        break;
      }
      Index index = (Index) i1.next();
      index.validate();
    } while (!loopBreakFlag);
    if (lastModified != indexFile.lastModified())
    {
      refreshFileState();
    }
  }

  private static char[] decodeChars(String input)
  {
    char[] buf = input.toCharArray();
    if (buf.length == 1)
    {
      buf[0] ^= 98;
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
          key = 51;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 98;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }

  public static boolean loopBreakFlag;
}
