/*
 * Keeps a newest-first list of recent entries, mirrors it into a JMenu and stores it in the
 * SettingsStore. Each change (addRecent, removeRecent, moveToFront, reload) edits items, then
 * calls rebuildMenu and then save. Entries come from the store under key, optionally merged with a
 * second list under altKey; save writes to altKey when it is set, otherwise to key. The handler
 * decides which entries appear in the menu, and each item's RecentItemListener reports clicks back
 * through getHandler and moveToFrontOf.
 */
package com.valrinix.viz.captaincook.viewer;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.SettingsStore;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/*
 * Encapsulates the Recent Files menu.
 */

public class RecentFilesMenu {

	private static final String menuLabel =
			xorToString(
					toXorChars(""));

	private JMenu menu;

	private int maxSize;

	/**
	 * Raw list of String entries, with index 0 the newest; it can hold entries the handler hides
	 * from the menu.
	 */
	private List items;

	private String key;
	private RecentItemHandler handler;
	private String altKey;
	public static boolean trackingFlag;
	
	RecentFilesMenu(String _menuLabel, String _key, int _maxSize, RecentItemHandler _handler) {
		this.menu = new JMenu(_menuLabel);

		this.maxSize = _maxSize;
		this.key = _key;
		this.handler = _handler;

		// Unlike reload, this copy has no null check, so the store must return a collection for
		// _key here.
		items = new ArrayList(SettingsStore.getInstance().getList(_key));

		rebuildMenu();
	}

	public RecentFilesMenu(String _label, String _key, RecentItemHandler _handler) {
		this(_label, _key, 8, _handler);
	}
	

	public JMenu getMenu() {
		return menu;
	}

	/**
	 * With trackingFlag clear, every copy of name is removed, name is put first, and the list is
	 * trimmed from the end. Example with maxSize 4: [a,b,c,d] plus e gives [e,a,b,c,d] and then
	 * [e,a,b,c]; [a,b,c,d] plus c gives [c,a,b,d]. With the flag set, each loop stops after one
	 * pass.
	 */
	public synchronized void addRecent(String name) {
		boolean loopFlag_ = trackingFlag;
		
		do {
			if (!items.contains(name)) break;
			
			items.remove(name);
			if (loopFlag_) break;
		} while (true);

		items.add(0, name);

		do {
			if (items.size()<=maxSize) break;

			items.remove(items.size() - 1);
			if (loopFlag_) break;
		} while (true);

		rebuildMenu();

		save();
		// While Memento.counter is nonzero, trackingFlag is flipped from the value read on entry.
		if (Memento.counter != 0) trackingFlag = !loopFlag_;
	}


	public synchronized List getItems() {
		// Read-only view of the live list, so later changes show through it; save hands it to the
		// store.
		return Collections.unmodifiableList(items);
	}

	private void save() {
		SettingsStore.getInstance().setList(altKey != null ? altKey : key,
				getItems());
	}

	/**
	 * Rebuilds items from the main list, keeping only entries the handler accepts. It then appends
	 * entries of the _altKey list that are not yet present, without the availability check, and
	 * saves the merged result under _altKey when that is non-null.
	 */
	public synchronized void reload(String _altKey) {
		boolean loopFlag_ = trackingFlag;
		
		this.altKey = _altKey;

		items = new ArrayList();

		Collection storeItems = SettingsStore.getInstance().getList(key);
		if (storeItems != null) {
			for (Iterator iter = storeItems.iterator(); iter.hasNext();) {
				String item = (String) iter.next();

				if (handler.isAvailable(item))
					items.add(item);
				if (loopFlag_) {
					Memento.counter++;
					break;
				}
			}
		}

		storeItems = SettingsStore.getInstance().getList(altKey);
		if (storeItems != null) {
			for (Iterator iter = storeItems.iterator(); iter.hasNext();) {
				String item = (String) iter.next();

				if (!items.contains(item))
					items.add(item);
				if (loopFlag_) break;
			}
		}

		rebuildMenu();

		save();
	}

	/** Sets the key of the second list (the open project's recent files) that {@link #refresh} reads. */
	public void setTitle(String _altKey) {
		altKey = _altKey;
	}

	/** Reads the lists again: the main one and the second one set by {@link #setTitle}. */
	public void refresh() {
		reload(altKey);
	}

	/**
	 * Items are inserted at menu position 0 from last to first, so the menu keeps list order:
	 * [x,y,z] adds z, then y above it, then x, giving x, y, z from the top. An empty list shows
	 * one disabled placeholder instead.
	 */
	public void rebuildMenu() {
		boolean loopFlag_ = trackingFlag;
		 //Remove all items in menu
		menu.removeAll();

		if (items.size() == 0) {

			addEmptyItem();
			if (!loopFlag_) return;
		}

		for (int i_ = items.size() - 1; i_ > -1; i_--) {
			String item = (String) items.get(i_);

			if (handler.isAvailable(item)) addItem(item);
			
			if (loopFlag_) break;
		}
	}

	private void addEmptyItem() {
		JMenuItem item = new JMenuItem(strings[0]);

		item.setEnabled(false);

		menu.add(item, 0);
	}

	private void addItem(String item) {
		JMenuItem mi = new JMenuItem(item);
		menu.add(mi, 0);

		mi.addActionListener(new RecentItemListener(this,item));
	}

	public void removeRecent(String name) {
		items.remove(name);
		rebuildMenu();
		save();
	}

	/**
	 * Unlike addRecent, no trimming to maxSize runs here; the size stays the same when name is
	 * already present.
	 */
	private void moveToFront(String name) {
		items.remove(name);
		items.add(0, name);
		rebuildMenu();
		save();
	}


	/**
	 * Demo entry: creates a frame titled strings[1] and queues ViewerFrameSetup to build it on the
	 * event thread.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame(strings[1]);
				
		EventQueue.invokeLater(new ViewerFrameSetup(frame));
	}


	 private static String[] strings =
	 {
	 		xorToString(
	 		toXorChars("")), xorToString(toXorChars("")) 
	 };


	/**
	 * Static accessors that let RecentItemListener reach the private handler and moveToFront.
	 */
	static RecentItemHandler getHandler(RecentFilesMenu _that) {
		return _that.handler;
	}

	static void moveToFrontOf(RecentFilesMenu _that, String _item) {
		_that.moveToFront(_item);
	}
	
	private static char [] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0xf;
		return chars;
	}

	private static String xorToString(char[] _arr) {
		int cnt_ = _arr.length;
        char[] chars = _arr;
       for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)25);
				break;
			case 1:
				scl = ((char)77);
				break;
			case 2:
				scl = ((char)114);
				break;
			case 3:
				scl = ((char)6);
				break;
			default :
				scl = ((char)15);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}
}
