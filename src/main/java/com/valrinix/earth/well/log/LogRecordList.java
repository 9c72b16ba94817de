package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * List implementation that parses and stores log line data.
 *
 */
public class LogRecordList implements List {
	protected final List rows = new ArrayList();
	protected final List pendingLines = new LinkedList();
	protected MessageList messages = new MessageList();
	
	/**
	 * Parser used to create raw data objects from log lines.
	 */
	private Parser lineParser;

	/**
	 * Create a log record list with the specified line parser.
	 */
	public LogRecordList(Parser lineParser) {
		this.lineParser = lineParser;
	}
	
	/**
	 * Set a different line parser for this list.
	 * Note that lines added before calling this method will not be affected, 
	 * and they may already be cached internally.  If a list should behave 
	 * differently as a result of setting the line parser, then it should 
	 * be cleared and re-populated.
	 */
	public void setLineParser(Parser lineParser) {
		this.lineParser = lineParser;
	}
	
	/**
	 * @return the list of messages generated while parsing raw item log lines.
	 */
	public MessageList getMessages() {
		return messages;
	}

	/**
	 * Add a line of raw item log data for parsing.  This method may change the size of
	 * this collection.
	 */
	public void addLine(String line) {
		Object row = lineParser.parse(line);
		if (row != null) {
			add(row);
		}
		Message message = lineParser.takeMessage();
		if (message != null) {
			messages.addItem(message);
		}
	}
	
	/**
	 * Add a line of raw item log data to the internal queue.
	 * This method does not change the size of this collection.
	 *
	 * @see #addLine(String)
	 */
	public void queueLine(String line) {
		pendingLines.add(line);
	}
	
	/**
	 * Discard all contents of the list.
	 */
	@Override
	public void clear() {
		rows.clear();
		messages.clear();
		pendingLines.clear();
	}

//////////
// methods implementing List, pass directly to rows delegate
//////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(int index, Object arg1) {
		rows.add(index, arg1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean add(Object arg0) {
		return rows.add(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(Collection arg0) {
		return rows.addAll(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(int index, Collection arg1) {
		return rows.addAll(index, arg1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(Object arg0) {
		return rows.contains(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsAll(Collection arg0) {
		return rows.containsAll(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		return rows.equals(obj);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object get(int index) {
		return rows.get(index);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return rows.hashCode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int indexOf(Object obj) {
		return rows.indexOf(obj);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return rows.isEmpty();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator iterator() {
		return rows.iterator();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int lastIndexOf(Object obj) {
		return rows.lastIndexOf(obj);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListIterator listIterator() {
		return rows.listIterator();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListIterator listIterator(int index) {
		return rows.listIterator(index);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object remove(int index) {
		return rows.remove(index);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean remove(Object obj) {
		return rows.remove(obj);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean removeAll(Collection arg0) {
		return rows.removeAll(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean retainAll(Collection arg0) {
		return rows.retainAll(arg0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object set(int index, Object obj) {
		return rows.set(index, obj);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return rows.size();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List subList(int fromIndex, int toIndex) {
		return rows.subList(fromIndex, toIndex);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] toArray() {
		return rows.toArray();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] toArray(Object[] arg0) {
		return rows.toArray(arg0);
	}

//////////
// static utility methods
//////////
	
	public static Map indexByMnemonic(LogRecordList list) {
		boolean testNow = AbstractParser.testMode;
		
		Map retVal = new HashMap();
		for ( Iterator i = list.iterator(); i.hasNext(); ) {
			CurveValue curve = (CurveValue) i.next();
			retVal.put(curve.getIdentifier(), curve);
			if (testNow)
				break;
		}
		return retVal;
	}
}
