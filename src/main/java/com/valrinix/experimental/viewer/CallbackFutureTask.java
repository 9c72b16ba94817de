/*
 * Runs a TileRenderTask as a FutureTask and reports its outcome to an owner. The owner is held
 * only through a WeakReference, so a pending task does not keep it reachable. cancel logs and then
 * delegates. done logs, and if the owner is still alive it passes the task's region to
 * onBoundsChanged.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.WrappedInterruptedException;

import java.lang.ref.WeakReference;
import java.util.concurrent.FutureTask;

class CallbackFutureTask extends FutureTask {
	final TileRenderTask task;
	final WeakReference ownerRef;

	private CallbackFutureTask(TileRenderTask task,
			WeakReference ownerRef) {
		// The task is run for its side effects, so the future's result is always null.
		super(task, null);
		this.task = task;
		this.ownerRef = ownerRef;
	}

	/**
	 * The access argument is not stored or used.
	 */
	CallbackFutureTask(TileRenderTask task, WeakReference ownerRef, CallbackTaskAccess access) {
		this(task, ownerRef);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		CachedTileImage.logTileDefault(obfuscatedStrings[0], task.painter, task.rowIndex,
				task.colIndex);
		return super.cancel(mayInterruptIfRunning);
	}

	protected void done() {
		try {
			if (isCancelled()) {
				CachedTileImage.logTileDefault(obfuscatedStrings[1],
						task.painter, task.rowIndex, task.colIndex);
				// A cancelled task stops here and does not notify the owner, unless
				// ViewerFlags.cancelled is set.
				if (!ViewerFlags.cancelled)
					return;
			}
			CachedTileImage.logTileDefault(obfuscatedStrings[2], task.painter,
					task.rowIndex, task.colIndex);
			BoundsListener ownerNotify = (BoundsListener) ownerRef
					.get();
			// The owner may already have been collected, in which case nothing is notified.
			if (ownerNotify != null)
				ownerNotify.onBoundsChanged(task.region);
		} catch (WrappedInterruptedException interrupted) {
		}
	}

	private static String[] obfuscatedStrings = {
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))
	};
	private static char[] toCharArray(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1)
			arr[0] = (char) (arr[0] ^ 0x4f);
		return arr;
	}
	private static String decodeString(char []arr) {
		int l = arr.length;
		for (int i = 0; i < l; i++) {
			char c = arr[i];
			char key; switch (i % 5) {
			case 0:
				key = 0x2e; break;
			case 1:
				key = 0x5e; break;
			case 2:
				key = 0x6f; break;
			case 3:
				key = 0x06; break;
			default:
				key = 0x4f;
			}
			arr[i] = (char) (c ^ key);
		}
		return new String(arr).intern();
	}
}
