/*
 * Thread-local that gives each thread its own new ArrayList the first time that thread calls get;
 * BufferedLogger collects its queued records in these lists.
 */
package com.valrinix.util.logging;

import java.util.ArrayList;
import java.util.List;

class PendingRecords extends ThreadLocal {

	final BufferedLogger owner;

	PendingRecords(BufferedLogger bufferedLogger) {
		owner = bufferedLogger;
	}

	@Override
	public Object initialValue() {
		return createList();
	}

	public List createList() {
		return new ArrayList();
	}

}
