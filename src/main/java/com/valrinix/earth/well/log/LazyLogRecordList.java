package com.valrinix.earth.well.log;

import com.valrinix.util.ui.MessageList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Lazily built log record list.  This class delays the initialization
 * of its contents and rebuilds them whenever lines are added
 * to it.  
 *
 */
public abstract class LazyLogRecordList extends LogRecordList {
	protected final LogRecordList source;
	private boolean dirty = true;
	
	public LazyLogRecordList(Parser parser) {
		super(new NullLineParser());
		source = new LogRecordList(parser);
	}
	@Override
	public synchronized void addLine(String line) {
		source.addLine(line);
		dirty = true;
	}
	/**
	 * Abstract method used to rebuild the internal state of this list.
	 */
	protected abstract void rebuild();
	private synchronized final void refresh() {
		if (dirty) {
			dirty = false;
			super.clear();
			messages.addAll(source.getMessages());
			rebuild();
		}
	}
	
	/**
	 * Perform clear operation and also clear the source list.
	 */
	@Override
	public void clear() {
		super.clear();
		source.clear();
	}
	
//////////
// methods implementing List, call refresh as necessary
//////////

	/**
	 * Refresh lazy load list and call parent contains method.
	 */
	@Override
	public boolean contains(Object arg0) {
		refresh();
		return super.contains(arg0);
	}
	
	/**
	 * Refresh lazy load list and call parent containsAll method.
	 */
	@Override
	public boolean containsAll(Collection arg0) {
		refresh();
		return super.containsAll(arg0);
	}

	/**
	 * Refresh lazy load list and call parent equals method.
	 */
	@Override
	public boolean equals(Object obj) {
		refresh();
		return super.equals(obj);
	}
	
	/**
	 * Refresh lazy load list and call parent get method.
	 */
	@Override
	public Object get(int index) {
		refresh();
		return super.get(index);
	}
	
	@Override
	public MessageList getMessages() {
		refresh();
		return super.getMessages();
	}

	/**
	 * Refresh lazy load list and call parent hashCode method.
	 */
	@Override
	public int hashCode() {
		refresh();
		return super.hashCode();
	}
	
	/**
	 * Refresh lazy load list and call parent indexOf method.
	 */
	@Override
	public int indexOf(Object obj) {
		refresh();
		return super.indexOf(obj);
	}
	
	/**
	 * Refresh lazy load list and call parent isEmpty method.
	 */
	@Override
	public boolean isEmpty() {
		refresh();
		return super.isEmpty();
	}
	
	/**
	 * Refresh lazy load list and call parent iterator method.
	 */
	@Override
	public Iterator iterator() {
		refresh();
		return super.iterator();
	}
	
	/**
	 * Refresh lazy load list and call parent lastIndexOf method.
	 */
	@Override
	public int lastIndexOf(Object obj) {
		refresh();
		return super.lastIndexOf(obj);
	}
	
	/**
	 * Refresh lazy load list and call parent listIterator method.
	 */
	@Override
	public ListIterator listIterator() {
		refresh();
		return super.listIterator();
	}
	
	/**
	 * Refresh lazy load list and call parent listIterator method.
	 */
	@Override
	public ListIterator listIterator(int index) {
		refresh();
		return super.listIterator(index);
	}
	
	/**
	 * Refresh lazy load list and call parent retainAll method.
	 */
	@Override
	public boolean retainAll(Collection arg0) {
		refresh();
		return super.retainAll(arg0);
	}
	
	/**
	 * Refresh lazy load list and call parent set method.
	 */
	@Override
	public Object set(int index, Object obj) {
		refresh();
		return super.set(index, obj);
	}
	
	/**
	 * Refresh lazy load list and call parent size method.
	 */
	@Override
	public int size() {
		refresh();
		return super.size();
	}
	
	/**
	 * Refresh lazy load list and call parent subList method.
	 */
	@Override
	public List subList(int fromIndex, int toIndex) {
		refresh();
		return super.subList(fromIndex, toIndex);
	}
	
	/**
	 * Refresh lazy load list and call parent toArray method.
	 */
	@Override
	public Object[] toArray() {
		refresh();
		return super.toArray();
	}
	
	/**
	 * Refresh lazy load list and call parent toArray method.
	 */
	@Override
	public Object[] toArray(Object[] arg0) {
		refresh();
		return super.toArray(arg0);
	}
}
