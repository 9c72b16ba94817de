/*
 * Keeps a circular selection window, from head up to end, over the records of a list of data
 * files, and feeds every record in that window to a sorted set of HeaderStats models. addFile
 * grows the total record count. select, advance and rewind move the window with wraparound through
 * wrapIndex, then call reload. reload resets the models, reads the window in one or two ranges
 * through loadRange, and schedules a PropertyFirer on the Swing event thread. The object's own
 * monitor guards files and models, while lock guards the window fields.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

public class CircularDataLoader
{
	/**
	 * Models keyed by their header and ordered by RecordComparator; getEntry looks them up with
	 * the same kind of key.
	 */
	private Map entries = new TreeMap(new RecordComparator());
	private List files = new ArrayList();
	/**
	 * head is the first selected index and end is one past the last; when end is at or below head
	 * the window wraps past the last record. The defaults select only record 0.
	 */
	private int head = 0;
	private int end = 1;
	/**
	 * Total record count over all files, summed from each loader's count in addFile and reset by
	 * clear.
	 */
	private int size = 0;
	private int modCount = 0;
	/**
	 * Checked after each record in loadRange, so another thread can cut a long load short.
	 */
	public static volatile boolean cancelled = false;
	public final Object lock = new Object();
	public final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private Map properties;
	public static int loopBreakFlag;
	/**
	 * Text pieces joined with the bad argument in the IllegalArgumentException messages of rewind,
	 * advance and select.
	 */
	private static String[] messages = {
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	static
	{
		cancelled = false;
	}

	public void addModel(HeaderStats aModel)
	{
		synchronized(this)
		{
			synchronized(lock)
			{
				entries.put(aModel.getHeader(), aModel);
				modCount++;
			}

		}
	}

	public HeaderStats getEntry(com.valrinix.romulus.SegyHeaderField2 aUid)
	{
		if(aUid == null)
			return null;
		HeaderStats model;
		synchronized(this)
		{
			model = (HeaderStats)entries.get(aUid);
		}
		return model;
	}

	public void clear()
	{
		synchronized(this)
		{
			synchronized(lock)
			{
				head = 0;
				end = 1;
				size = 0;
				files.clear();
			}
		}
	}

	public void addFile(File aFile)
		throws IOException
	{
		if(aFile == null)
			return;
		synchronized(this)
		{
			// The loader is built with the current properties; setProperties rebuilds every engine
			// later if they change.
			DataFileLoader loader = new DataFileLoader(aFile, properties);
			files.add(loader);
			synchronized(lock)
			{
				size += loader.getCount();
			}
		}
	}

	public void refreshEntries()
	{
		int i = loopBreakFlag;
		synchronized(this)
		{
			for(Iterator iterator = entries.values().iterator(); iterator.hasNext();)
			{
				HeaderStats model = (HeaderStats)iterator.next();
				model.reset();
				if(i != 0)
					break;
			}

		}
	}

	public void reload()
		throws IOException
	{
		synchronized(this)
		{
			if(files.isEmpty())
				return;
			refreshEntries();
			// A plain window is one contiguous range; a wrapped one is read as head to size and
			// then 0 to end.
			if(head < end)
			{
				loadRange(head, end);
				if(loopBreakFlag != 0)
				{
					loadRange(head, size);
					loadRange(0, end);
				}
			} else
			{
				// the selection wraps around the end of the data
				loadRange(head, size);
				loadRange(0, end);
			}
			// Listeners are notified on the event thread only after the whole window has been
			// read.
			SwingUtilities.invokeLater(new PropertyFirer(this));
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener aListener)
	{
		changeSupport.addPropertyChangeListener(aListener);
	}

	public void setProperties(Map aProperties)
		throws IOException
	{
		int i = loopBreakFlag;
		properties = aProperties;
		for(Iterator iterator = files.iterator(); iterator.hasNext();)
		{
			DataFileLoader loader = (DataFileLoader)iterator.next();
			loader.createEngine(properties);
			if(i != 0)
				break;
		}

		reload();
	}

	// Feeds the records from aHead up to aEnd to every model, moving on to the
	// next file when the current one returns no record.
	private void loadRange(int aHead, int aEnd)
		throws IOException
	{
		int i = loopBreakFlag;
		if(files.isEmpty())
			return;
		synchronized(this)
		{
			try
			{
				Iterator iterator = files.iterator();
				DataFileLoader loader = (DataFileLoader)iterator.next();
				// base is the global index of the current file's first record, so j - base is the
				// index inside that file.
				int base = 0;
				for(int j = aHead; j < aEnd; j++)
				{
					ByteBuffer buffer = loader.engine.getRawTrace(j - base);
					// When the file yields no record, base moves past it and j is stepped back so
					// the same global index is retried in the next file. For example, with 100
					// records in the first file, j = 105 is retried as record 5 of the second.
					if(buffer == null)
					{
						if(!iterator.hasNext() && i == 0)
							break;
						base += loader.getCount();
						loader = (DataFileLoader)iterator.next();
						j--;
						if(i == 0)
							continue;
					}
					for(Iterator modelIterator = entries.values().iterator(); modelIterator.hasNext();)
					{
						HeaderStats model = (HeaderStats)modelIterator.next();
						model.read(buffer);
						if(i != 0)
							break;
					}

					if(cancelled && i == 0)
						break;
					if(i != 0)
						break;
				}

			}
			catch(IOException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				// Other failures are wrapped so callers only handle IOException.
				throw new IOException(e);
			}
		}
	}

	public int forward(int aDelta)
	{
		synchronized(lock)
		{
			if(size <= 0)
				return 0;
			// size is subtracted only once, so the result stays in range only while head + aDelta
			// < 2 * size. For example, size 10, head 8 and delta 5 give 3.
			if(head + aDelta < size)
				return head + aDelta;
			else
				return (head + aDelta - size);
		}
	}

	public int wrapIndex(int aIndex)
	{
		synchronized(lock)
		{
			if(size <= 0)
				return 0;
			// A negative remainder is shifted up by size. For example, -3 with size 10 gives 7.
			if(aIndex >= 0)
				return aIndex % size;
			else
				return size + aIndex % size;
		}
	}

	public int getLength()
	{
		synchronized(lock)
		{
			if(end == -1)
				return 0;
			if(end == head)
				return getSize();
			else
				return (wrapIndex(end - head - 1) + 1);
		}
	}

	public void selectAll()
	{
		synchronized(lock)
		{
			head = 0;
			end = size;
		}
	}

	public boolean isFull()
	{
		boolean result;
		synchronized(lock)
		{
			result = end == size && head == 0;
		}
		return result;
	}

	public boolean isExhausted()
	{
		boolean result;
		synchronized(lock)
		{
			result = end <= head;
		}
		return result;
	}

	public int getSize()
	{
		return size;
	}

	public void rewind(int aLength)
		throws IOException
	{
		if(aLength < 0)
			throw new IllegalArgumentException(messages[0] + aLength + messages[1]);
		synchronized(lock)
		{
			// head moves back and the length grows by the same amount, so end stays where it was;
			// select wraps a negative head.
			select(head - aLength, getLength() + aLength);
		}
	}

	public void advance(int aLength)
		throws IOException
	{
		if(aLength < 0)
			throw new IllegalArgumentException(messages[2] + aLength + messages[1]);
		synchronized(lock)
		{
			select(head, getLength() + aLength);
		}
	}

	public void select(int aHead, int aLength)
		throws IOException
	{
		if(aLength < 0)
			throw new IllegalArgumentException(messages[4] + aHead + messages[3] + aLength + messages[5]);
		synchronized(lock)
		{
			// Any length of at least the total count selects all records.
			if(aLength >= getSize())
			{
				selectAll();
				if(loopBreakFlag != 0)
				{
					head = wrapIndex(aHead);
					end = wrapIndex((aHead + aLength) - 1) + 1;
				}
			} else
			{
				head = wrapIndex(aHead);
				// end is taken from the last selected index plus one, so it lies between 1 and
				// size. For example, head 8 and length 5 with size 10 give end 3.
				end = wrapIndex((aHead + aLength) - 1) + 1;
			}
		}
		reload();
	}

	public int getHead()
	{
		return head;
	}

	public int getEnd()
	{
		return end;
	}

	public int getEntryCount()
	{
		int i;
		synchronized(this)
		{
			i = entries.size();
		}
		return i;
	}

	public HeaderStats resolveEntry(com.valrinix.romulus.ColumnSource aUid)
	{
		HeaderStats model;
		// The column kind is mapped to a case. Case 1 returns an existing model, case 2 builds one
		// from a header field of the first file, and case 3 builds one from a constant value.
		switch(DataTypeIndexMap.typeIndex[aUid.getKind().ordinal()])
		{
		case 1: // '\001'
			model = getEntry(((com.valrinix.romulus.SetPositions)aUid).getTrace());
			break;

		case 2: // '\002'
			if(files.size() == 0)
				return null;
			model = new HeaderStats(((DataFileLoader)files.get(0)).engine.readHeaderField(((com.valrinix.romulus.BinaryHeaderRef)aUid).getHeader()));
			break;

		case 3: // '\003'
			model = new HeaderStats((int)((com.valrinix.romulus.FloatConstant)aUid).getValue());
			break;

		default:
			return null;
		}
		return model;
	}

	public List getFiles()
	{
		// Returns the internal list itself, so changes made by the caller change what loadRange
		// reads.
		return files;
	}

	private static char[] decodeChars(String aStr)
	{
		char chars[] = aStr.toCharArray();
		// A one-character string gets an extra XOR with 8 before decodeString applies the key.
		if(chars.length == 1)
			chars[0] ^= 8;
		return chars;
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(char chars[])
	{
		int i = chars.length;
		char decoded[] = chars;
		for(int j = 0; i > j; j++)
		{
			char c = decoded[j];
			int key;
			switch(j % 5)
			{
			case 0: // '\0'
				key = 104;
				break;

			case 1: // '\001'
				key = 18;
				break;

			case 2: // '\002'
				key = 104;
				break;

			case 3: // '\003'
				key = 79;
				break;

			default:
				key = 8;
				break;
			}
			decoded[j] = (char)(c ^ key);
		}

		String result = new String(decoded);
		return result.intern();
	}


}
