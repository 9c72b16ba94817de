/*
 * Base class for record writers. Each constructed writer is registered in a static list of weak
 * references, so closeAll can close every writer still alive and drop the ones already collected.
 * Subclasses supply write(ResultRow) and close. The List, array and Iterable overloads all feed
 * records one by one into that single-record write. wrapWithFilter puts a FilteringWriter in front
 * of this writer, and validateRecord checks a record's samples for NaN according to the
 * ReadOptions.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.GridIndexConverter;
import com.valrinix.util.fileio.Tally;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

public abstract class AbstractRecordWriter implements ResultDocument {

    /**
     * Only stored by setEnabled and read by isEnabled; none of the write methods here consult it.
     */
    private boolean enabled = true;
    
    /**
     * Weak references let registration avoid keeping a writer reachable; the list is static and
     * shared by every instance and subclass.
     */
    private static final List openWriters = new ArrayList();
    /**
     * Entries whose writer was collected are removed while iterating. A live writer is closed but
     * stays in the list, so a second call closes it again. An exception from one close is printed
     * and the loop goes on to the rest.
     */
    public static void closeAll() {
        ListIterator list2 = openWriters.listIterator();
        while (list2.hasNext()) {
            AbstractRecordWriter writer = (AbstractRecordWriter) ((WeakReference) list2.next()).get();
            if (writer == null) {
                list2.remove();
            }
            else {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public AbstractRecordWriter(ReadOptions settings) {
        // Every construction adds one entry, wrappers included, so a FilteringWriter and the
        // writer it wraps are both closed by closeAll.
        openWriters.add(new WeakReference(this));
        this.options = settings;
    }
    
    public ReadOptions getOptions() {
        return options;
    }
    
    private final ReadOptions options;

    /**
     * Writes the given record.
     * @param context the record to write
     */
    public abstract void write(ResultRow context);

    /** write, as the volume exporters hand over their traces. */
    public void add(ResultRow row) {
        write(row);
    }
    /**
     * Each element is cast to ResultRow, so any other element type fails with ClassCastException.
     * When TraceSource.breakAfterFirst is true, only the first record is written.
     */
    public void write(List ctxs) {
        Iterator iterator = ctxs.iterator();
        while(iterator.hasNext()) {
            ResultRow context = (ResultRow) iterator.next();
            write(context);
            if (!TraceSource.breakAfterFirst)
                continue;

            break;
        }
    }
    
    /**
     * Null elements are skipped, but with breakAfterFirst set the loop still stops after index 0.
     * For example, {null, r1} then writes nothing.
     */
    public void write(ResultRow rpd[]) {
        ResultRow record[] = rpd;
        int k = ((ResultRow []) (record)).length;

        for(int j = 0; j < k;)
        {
        	ResultRow element = record[j];
            if(element != null)
                write(element);
            j++;
            if (!TraceSource.breakAfterFirst)
                continue;

            break;
        }

    }

    /**
     * Enables/disables the writer.
     * @param writing turns writing on or off.
     */
    public void setEnabled(boolean writing) {
        enabled = writing;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public abstract void close();
    
    /**
     * Same loop as the List overload, but final and open to any Iterable.
     */
    public final void write(Iterable iterable) {
        Iterator iterator = iterable.iterator();

        while(iterator.hasNext()) 
        {
        	ResultRow record = (ResultRow) iterator.next();
            write(record);
            if (!TraceSource.breakAfterFirst)
                continue;

            break;
        }

    }

    /**
     * The layout comes from the options' storage, which ReadOptions.setFormat selects.
     */
    public HeaderRegistry getLayout() {
        return options.getStorage();
    }
    
    @Override
    protected void finalize() throws Throwable {
    }

    /**
     * A new Tally is built on every call, so duplicate tracking is never shared between two
     * wrappers. This writer is passed both as the wrapped writer and as the downstream target.
     */
    public AbstractRecordWriter wrapWithFilter(boolean isFiltering) {
        Tally tally = new Tally(new GridIndexConverter());
        return new FilteringWriter(this, getOptions(), isFiltering, tally, this);
    }
    
    public AbstractRecordWriter unfiltered() {
        return wrapWithFilter(false);
    }
    
    /**
     * Does nothing unless validating or failOnNaN is set. Otherwise it scans all samples and keeps
     * the first and last NaN index: samples [1, NaN, 2, NaN] give first=1 and last=3. If any NaN
     * is found, the message holds the record's height and width and either the single index or the
     * range. It is logged when validating, and an exception is thrown when failOnNaN; with both
     * flags set, it is logged and then thrown.
     */
    protected void validateRecord(ResultRow record) {
        ReadOptions settings = getOptions();
        if (!(settings.isValidating() || settings.isFailOnNaN()))
            return;
        
        float samples[] = record.getFloatSamples();
        int first = -1;
        int last = first;
        for (int i = 0; i < samples.length; i++) {
            if (Float.isNaN(samples[i])) {
                if (first < 0) // not initialized yet
                    first = i;
                last = i;
            }
        }
        
        if (first >= 0) {
            
            String msg = strings[3] +  record.getHeight() + strings[1] + record.getWidth() + strings[4];
            if (first == last)
                msg += strings[0] + first;
            else
                msg += strings[2] + first + "" + last;
            
            if (settings.isValidating()) {
                Logger.getLogger(getClass().getName()).warning(msg);
            }
            if (settings.isFailOnNaN())
                throw new IllegalArgumentException(msg);
        }
    }
    /**
     * Only a one-character input is changed (XOR 25); longer inputs come back as their unchanged
     * char array.
     */
    private static char [] xorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 25;
		return chars;
	}
	/**
	 * XORs each character with a key chosen by its index modulo 5 and interns the result.
	 */
	private static String xorString(char[] charArray)
	{
		final StringBuilder stringBuilder = new StringBuilder(charArray.length);
		for(int i = 0; charArray.length > i; i++)
		{
			char charTrace = (char)(charArray[i] ^ 

									(i % 5 == 2 ? '=' :
									(i % 5 == 4 ? '\031' :
									(i % 5 == 0 ? ',' :
									(i % 5 == 3 ? '\020' :
									(i % 5 == 1 ? 'n' : '\031'))))));
			stringBuilder.append(charTrace);
		}
		return stringBuilder.toString().intern();
	}
	/*
	 * Encoded strings, decoded when the class is initialised.
	 */
	private static String[] strings = new String[]
	{ xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
	xorString(xorChars("")) };
 
}
