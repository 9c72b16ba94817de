/*
 * Persists a data file's indexes in one companion file named by getTempFile, which holds a
 * FileSnapshot header followed by Index objects. Each object is written with its own
 * ObjectOutputStream and read back with its own ObjectInputStream until end of file. loadIndexes
 * reads that file and can refresh the header, saveIndexes rewrites it from a list, and createIndex
 * writes one new index. deleteIndex removes the file and the siblings sharing the name prefix
 * built by buildIndexName. loadIndexes, saveIndexes and createIndex share the class lock, so they
 * do not interleave.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.TestAssertions;
import com.valrinix.util.fileio.FileMode;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Loads and saves indexes to a file.
 */

public class IndexStore {
	public static synchronized List loadIndexes(File f, boolean autoUpdate) {
		int counter = IndexKey.counter;
		
		try
		{
			FileUtil.checkDirectory(f);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		
		List result = new LinkedList();
		
		File indexFile = getTempFile(f);
		
		TestAssertions.traceArgsIfFlagged(strings[6], new Object[] {""+indexFile});
		TestAssertions.traceArgsIfFlagged(strings[7], new Object[] {""+indexFile.length()});
		
		try {
	
			// The whole index file is in memory after this call, so rewriting its header below
			// does not disturb the objects still to be read.
			InputStream is = openStream(indexFile);
			

			try {
				FileSnapshot s = FileSnapshot.read(is);
				
				if (autoUpdate)
				{
					// Only when update returns true is the snapshot written back, through a
					// RandomAccessFile newly opened at the start of the index file.
					if (s.update(f))
					{
						RandomAccessFile ras = (RandomAccessFile)FileUtil.openWith(indexFile, new ReadWriteOpener(), FileMode.READ_WRITE);
						try
						{
							s.write(ras);
						}
						finally
						{
							ras.close();
						}
					}
				}
				
				
				TestAssertions.traceArgsIfFlagged(strings[5], new Object[0]);

				while(true) {
					TestAssertions.traceArgsIfFlagged(strings[8], new Object[0]);
					try
					{
						// A fresh ObjectInputStream per object matches the fresh
						// ObjectOutputStream used per index when writing, since each one begins
						// with its own stream header.
						ObjectInputStream ois = new ObjectInputStream(is);
						Object o = ois.readObject();
						
						if (o instanceof Index) {
							Index index = (Index)o;
							index.resetFileOnDeserialisation(f);
							
							result.add(index);
							
							// Only an Index read while counter, taken at entry, is zero moves on
							// to the next object; anything else ends the load with a
							// RuntimeException.
							if (counter == 0)
							{
								TestAssertions.traceArgsIfFlagged(strings[3], new Object[0]);
								continue;
							}
						}
						
						throw new RuntimeException(strings[4]+indexFile.getAbsolutePath()+strings[1]);
					}
					catch (EOFException e)
					{
						TestAssertions.traceArgsIfFlagged(strings[2], new Object[0]);
						break;
					}
				}
			}
			finally
			{
				is.close();
			}
		}
		catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
		catch (FileNotFoundException e)
		{
			// An absent index file is not an error and the empty list is returned; a file that
			// exists but cannot be opened is rethrown unchecked.
			if (indexFile.exists())
			{
				throw new RuntimeException(e);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		
		return result;
	}

	/**
	 * Lets FileNotFoundException through so loadIndexes can tell a missing file apart, and wraps
	 * any other IOException.
	 */
	private static InputStream openStream(File indexFile) throws FileNotFoundException
	{
		InputStream is;
		
		
		try
		{
			// Read the whole file into memory.
			is = (InputStream)FileUtil.openWith(indexFile, new FileBytesReader(), FileMode.READ);
		}
		catch (FileNotFoundException e) {
			throw e ;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		return is;
	}
	public static File getTempFile(File f)
	{
		// Names the index file after the data file plus strings[11], in the same directory; when f
		// has no parent, the result is just that name.
		return new File(f.getParent(), f.getName()+strings[11]);
	}
	/**
	 * 
	 * Save a list of Indexes to a file.
	 */
	public static synchronized void saveIndexes(File f, List indexes) {		
		int counter = IndexKey.counter;
		
		File newIndex = getTempFile(f);

		// Any previous index file is deleted first, so an empty list leaves no index file at all.
		newIndex.delete();
		
		
		if (indexes.size() == 0)
		{
			return;
		}
		try {
			FileUtil.createFile(newIndex);
			
			// writeHeader puts the snapshot at the start, and the indexes then follow it through
			// an appending stream.
			writeHeader(newIndex, f);
			
			OutputStream os = new FileOutputStream(newIndex,true);
			try {
				
				for (Iterator itr = indexes.iterator(); itr.hasNext();) {
					Index i = (Index) itr.next();

					ObjectOutputStream oos = new ObjectOutputStream(os);
					oos.writeObject(i);
				
					if (counter != 0)
						break;
				}
			
			}
			finally
			{
				os.close();
			}
		
			
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		
		
	}

	/**
	 * Writes one newly built index after the header through an appending stream and returns the
	 * same object that was written.
	 */
	public static synchronized Index createIndex(File f, ColumnInfo[] columns) {
		int counter = IndexKey.counter;

		File newIndex = getTempFile(f);

		Index result;
		try {
			if (newIndex.exists())
			{
				FileUtil.createFile(newIndex);
			}
			
			writeHeader(newIndex, f);

			OutputStream os = new FileOutputStream(newIndex, true);
			try
			{
				ObjectOutputStream oos = new ObjectOutputStream(os);
				
				Index index = newIndex(f,columns);
				
				oos.writeObject(index);		
				oos.close();
				result = index;
			}
			finally
			{
				os.close();
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		
		if (Memento.counter != 0)
		{
			++counter;
			IndexKey.counter = counter;
		}
		return result;
	}

	private static void writeHeader(File indexTmp, File dataFile) throws IOException
	{
		// A missing or empty file gets a new snapshot of the data file; otherwise the stored
		// snapshot is read, and it is rewritten at offset 0 only when update returns true.
		if (indexTmp.exists() == false || indexTmp.length()==0)
		{
			OutputStream os = new FileOutputStream(indexTmp);
			
			try {
				FileSnapshot snapshot = new FileSnapshot(dataFile);
				snapshot.write(os);
			} finally {
				os.close();
			}
			
			if (IndexKey.counter == 0)
				return;
		}
		
		RandomAccessFile raf = new RandomAccessFile(indexTmp, strings[0]);
		try {
			FileSnapshot snapshot = FileSnapshot.deserialize(raf);
			
			if (snapshot.update(dataFile))
			{
				raf.seek(0);
				snapshot.write(raf);
			}
		} finally {
			raf.close();
		}
	}

	public static Index newIndex(File f, ColumnInfo[] columns) {
		return new Index(f, buildIndexName(f,columns), columns);
	}

	/**
	 * With counter zero, a data file t.dat with columns a and b gives t.dat, then strings[10],
	 * then ab; deleteIndex matches on that prefix.
	 */
	private static String buildIndexName(File f, ColumnInfo[] columns) {
		int counter = IndexKey.counter;
		
		StringBuffer indexName = new StringBuffer();
		
		int i = 0;
		
		while(i<columns.length)
		{
			ColumnInfo c = columns[i];
			
			if (c==null)
			{
				System.out.println(strings[12]);
				
				if (counter == 0)
					break;
			}
			
			indexName.append("").append(c.getName());
			
			if (counter!=0)
				break;
			
			++i;
		}
		return f.getName()+strings[10]+indexName.toString();
	}
	
	
	public static void deleteIndex(File tableName)
	{
		int counter = IndexKey.counter;
		
		if (tableName == null)
			throw new NullPointerException(strings[9]);

		
		// Scans the data file's directory for names beginning with the same prefix that
		// buildIndexName produces; failed deletes are ignored.
		if (tableName.getParentFile() != null)
		{
			File[] indexFiles = tableName.getParentFile().listFiles();
			
			int i = 0;
			
			while(i<indexFiles.length)
		
			{
				File f = indexFiles[i];
				
				if (f.getName().startsWith(tableName.getName()+strings[10]))
					f.delete();
				
				if (counter != 0)
					break;
				
				++i;
			}
		}
		
		File f = getTempFile(tableName);
		
		f.delete();
	}
	
	
	private static char[] decodeChars(String data)
	{
		char []result = data.toCharArray();
		
		if (result.length ==  1)
		{
			result[0] = (char) (result[0]^6);
		}
		
		return result;
	}
	
	/**
	 * Rewrites each char in place with an XOR key chosen by its index modulo 5 and returns the
	 * interned result; decodeChars applies an extra XOR first when the input is one char long.
	 */
	private static String decodeString(char[] xis) {
		for (int i = 0, len = xis.length; i < len; ++i)
		{
			int xor;
			
			switch((i%5))
			{
				case 0:
					xor = 76;
					break;
				case 1:
					xor = 127;
					break;
				case 2:
					xor = 84;
					break;
				case 3:
					xor = 51;
					break;
				default:
					xor = 6;
					break;
			}
			xis[i] = (char) (xis[i] ^ xor);
		}
		
		return new String(xis).intern();

	}

	/**
	 * Built once at class load; strings[10] and strings[11] go into file names, so reordering the
	 * array changes which files are read and deleted.
	 */
	private static String[] strings = 
		{ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")) };
	
}
