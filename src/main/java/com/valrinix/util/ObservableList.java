package com.valrinix.util;

import fj.F;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A list whose elements are computed by {@link #computeElements()} from the
 * sources it depends on. A change of a dependency (or a call of
 * {@link #refresh()}) recomputes the elements; when they differ, every
 * {@link ValueListener} is told the old and the new list and the change
 * listeners are fired. The elements are computed on first use, so that a
 * subclass can set its fields after the constructor of this class.
 */
public abstract class ObservableList<T> extends Observable2 implements Iterable<T>, ListSource<T>, ItemRegistry {

	/** Shared switches of the list code; their defaults (false) select normal processing. */
	public static boolean reversed;
	public static boolean breakAfterFirst;

	/** Delivery on the event thread: direct when already there, else through {@link #executor2}. */
	static final ValueSource primaryStrategy = new ThreadCondition(true);

	/** Delivery off the event thread: direct on a worker, else through {@link #getExecutor()}. */
	static final ValueSource fallbackStrategy = new ThreadCondition(false);

	/** Runs tasks on the Swing event thread. */
	static final Executor executor2 = new Executor() {
		@Override
		public void execute(Runnable task) {
			// invokeLater always queues, even when called on the event thread.
			SwingUtilities.invokeLater(task);
		}
	};

	public final String name;

	private Observable2[] dependencies;
	/**
	 * Copy-on-write lets refresh iterate while listeners add or remove themselves during
	 * notification. It also lets removeListener remove inside its own loop.
	 */
	private final List listeners = new CopyOnWriteArrayList();
	private final ReferenceQueue staleQueue = new ReferenceQueue();
	public final ListDependencies changeSupport = new ListDependencies(this);
	/**
	 * Null until first computed; guarded by this.
	 */
	private List elements;

	protected ObservableList(Observable2[] dependencies) {
		this(null, dependencies);
	}

	protected ObservableList(String name, Observable2[] dependencies) {
		super();
		this.name = name;
		// A null array counts as no dependencies, and null entries are skipped.
		this.dependencies = dependencies == null ? new Observable2[0] : dependencies;
		for (Observable2 dependency : this.dependencies)
			if (dependency != null)
				dependency.addChangeListener(changeSupport);
	}

	/** Computes the current elements from the sources. */
	protected abstract List computeElements();

	/** Makes the list follow {@code sources} in place of the ones it follows now, and computes it anew. */
	public void setSources(Observable2[] sources) {
		// The old sources are detached first so none of them triggers a refresh after the switch.
		for (Observable2 dependency : dependencies)
			if (dependency != null)
				dependency.removeChangeListener(changeSupport);
		dependencies = sources == null ? new Observable2[0] : sources;
		for (Observable2 dependency : dependencies)
			if (dependency != null)
				dependency.addChangeListener(changeSupport);
		refresh();
	}

	/** The worker executor on which background deliveries run. */
	static Executor getExecutor() {
		return executor;
	}

	/** The queue on which the weak listeners of {@code list} are enqueued once collected. */
	static ReferenceQueue getStaleQueue(ObservableList list) {
		return list.staleQueue;
	}

	/** writeFileBinding, as the 3-D overlays follow a list value. */
	public static ObservableList from(final ValueWrapper source) {
		return writeFileBinding(source);
	}

	/** A list of the value of {@code source}: its elements if it is a collection, else the value alone. */
	public static ObservableList writeFileBinding(final ValueWrapper source) {
		return new ObservableList(source.name, new Observable2[] { source }) {
			@Override
			protected List computeElements() {
				Object value = source.getValue();
				// A null value gives an empty list. A collection is copied, so its later changes
				// show only after the next refresh.
				if (value == null)
					return new ArrayList();
				if (value instanceof Collection)
					return new ArrayList((Collection) value);
				return new ArrayList(Collections.singletonList(value));
			}
		};
	}

	/** The listener that recomputes this list when a source it is attached to changes. */
	public ChangeListener getChangeSupport() {
		return changeSupport;
	}

	/** Recomputes the elements and, if they changed, notifies the listeners. */
	public void refresh() {
		List old;
		// computeElements runs outside the lock so a slow computation does not block readers. The
		// copy separates the stored elements from the list it returned.
		List now = new ArrayList(computeElements());
		synchronized (this) {
			old = elements;
			elements = now;
		}
		// Equal lists, compared element by element, notify nobody. The first refresh always
		// notifies, even when empty.
		if (old != null && old.equals(now))
			return;
		if (old == null)
			old = Collections.EMPTY_LIST;
		// Purged before notifying so listeners whose targets were collected are not called.
		purgeStale();
		for (Object l : listeners)
			((ValueListener) l).updateLists(old, Collections.unmodifiableList(now));
		fireStateChanged();
	}

	/** getElements, as the tie series (SeriesItem) read their well's seismic views. */
	public List current() {
		return getElements();
	}

	/** The current elements (a copy). */
	public synchronized List getElements() {
		// Computed on first use. The returned copy may be changed freely.
		if (elements == null)
			elements = new ArrayList(computeElements());
		return new ArrayList(elements);
	}

	public synchronized int size() {
		if (elements == null)
			elements = new ArrayList(computeElements());
		return elements.size();
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public int size2() {
		return size();
	}

	/** The elements computed last (empty before the first); computeElements reuses them. */
	protected synchronized List getCachedList() {
		// Never calls computeElements, so computeElements can use it without recursion.
		return elements == null ? new ArrayList() : new ArrayList(elements);
	}

	/** Callers name getElements also getItems and getElementList. */
	public List getItems() {
		return getElements();
	}

	public List getElementList() {
		return getElements();
	}

	public List items() {
		return getElements();
	}

	public List getList() {
		return getElements();
	}

	public List getValues() {
		return getElements();
	}

	/** Callers name indexOf also indexOf2. */
	public int indexOf2(Object element) {
		return indexOf(element);
	}

	public int indexOf(Object element) {
		return getElements().indexOf(element);
	}

	public boolean containsItem(Object element) {
		return getElements().contains(element);
	}

	/** Callers name containsItem also includes. */
	public boolean includes(Object element) {
		return containsItem(element);
	}

	/** The first element, or null when the list is empty. */
	public Object first() {
		List list = getElements();
		return list.isEmpty() ? null : list.get(0);
	}

	/** Callers name first also getDefault. */
	public Object getDefault() {
		return first();
	}

	/** Callers name size also count. */
	public int count() {
		return size();
	}

	/** Callers name getElementAt also get and getAt. */
	public Object get(int index) {
		return getElementAt(index);
	}

	public Object getAt(int index) {
		return getElementAt(index);
	}

	public synchronized Object getElementAt(int index) {
		if (elements == null)
			elements = new ArrayList(computeElements());
		// Throws IndexOutOfBoundsException outside 0 to size() - 1.
		return elements.get(index);
	}

	@Override
	public Iterator<T> iterator() {
		// Iterates a copy: iterator removal leaves the list unchanged.
		return getElements().iterator();
	}

	/** The elements of a list of key-value pairs, as pairs. */
	public fj.P2[] entries() {
		// Throws ArrayStoreException if an element is not a P2.
		return (fj.P2[]) getElements().toArray(new fj.P2[0]);
	}

	/** Callers name findElement also lookup and find. */
	public Object lookup(Object value, F mapping) {
		return findElement(value, mapping);
	}

	public Object find(Object value, F mapping) {
		return findElement(value, mapping);
	}

	/** The first element whose image under {@code mapping} equals {@code value}, or null. */
	public Object findElement(Object value, F mapping) {
		for (Object element : getElements()) {
			Object key = mapping.f(element);
			// Null-safe equality: a null value matches a null key.
			if (value == null ? key == null : value.equals(key))
				return element;
		}
		return null;
	}

	/** The first of {@code items} whose image under {@code mapping} equals {@code key}, or null. */
	protected static Object findFirst(Object key, List items, F mapping) {
		for (Object item : items) {
			Object image = mapping.f(item);
			if (key == null ? image == null : key.equals(image))
				return item;
		}
		return null;
	}

	/** A list of the images of this list's elements under {@code binder}, without those it maps to null. */
	public ObservableList filter(final ListenerBinder binder) {
		final ObservableList source = this;
		return new ObservableList(name, new Observable2[] { this }) {
			@Override
			protected List computeElements() {
				List result = new ArrayList();
				for (Object element : source.getElements()) {
					// Null images are dropped, so the result can be shorter than this list.
					Object image = binder.bind(element);
					if (image != null)
						result.add(image);
				}
				return result;
			}
		};
	}

	/** Callers name filter(ListenerBinder) also map2, mapLazy, map and derive, and map2(F) also filter. */
	public ObservableList map(final ListenerBinder binder) {
		return filter(binder);
	}

	/** filter, as the 2-D product settings name it. */
	public ObservableList addListener(final ListenerBinder binder) {
		return filter(binder);
	}

	public ObservableList derive(final ListenerBinder binder) {
		return filter(binder);
	}

	/**
	 * Unlike filter(ListenerBinder), this keeps the elements themselves where the predicate gives
	 * true.
	 */
	public ObservableList filter(final F predicate) {
		return map2(predicate);
	}

	public ObservableList map2(final ListenerBinder binder) {
		return filter(binder);
	}

	public ObservableList mapLazy(final ListenerBinder binder) {
		return filter(binder);
	}

	/** Callers name filter(ListenerBinder) also applyFilter and mapValid. */
	public ObservableList applyFilter(final ListenerBinder binder) {
		return filter(binder);
	}

	public ObservableList mapValid(final ListenerBinder binder) {
		return filter(binder);
	}

	/** Tells the listeners that the elements changed (recomputes them). */
	protected void notifyChanged() {
		refresh();
	}

	/** A list of this list's elements each mapped through {@code f}, kept in step with this list. */
	public ObservableList mapToObservable(final F f) {
		final ObservableList source = this;
		return new ObservableList(name, new Observable2[] { this }) {
			@Override
			protected List computeElements() {
				List result = new ArrayList();
				for (Object element : source.getElements())
					result.add(f.f(element));
				return result;
			}
		};
	}

	/** Callers name mapToObservable also mapItems. */
	public ObservableList mapItems(final F f) {
		return mapToObservable(f);
	}

	/** The elements of {@code list} each mapped through {@code f}. */
	public static List mapAll(final List list, final F f) {
		List result = new ArrayList();
		for (Object element : list)
			result.add(f.f(element));
		return result;
	}

	private Thunk source;

	/** The list's elements as one value, kept in step with the list. */
	public synchronized Thunk asSource() {
		// Created once under the lock and then shared.
		if (source == null)
			source = Thunk.defaultOptions().create(this::getElements, new ChangeSource[] { this });
		return source;
	}

	/** A list of this list's elements for which {@code predicate} gives true. */
	public ObservableList map2(final F predicate) {
		final ObservableList source = this;
		return new ObservableList(name, new Observable2[] { this }) {
			@Override
			protected List computeElements() {
				List result = new ArrayList();
				for (Object element : source.getElements())
					if (Boolean.TRUE.equals(predicate.f(element)))
						result.add(element);
				return result;
			}
		};
	}

	/** Notifies {@code listener} on the calling thread of every change. */
	public void addListener(ValueListener listener) {
		listeners.add(listener);
	}

	/** Callers name addListener also addValueListener. */
	public void addValueListener(ValueListener listener) {
		addListener(listener);
	}

	/** Notifies {@code listener} of every change after the listeners added earlier. */
	public void addListenerLast(ValueListener listener) {
		addListener(listener);
	}

	/** Notifies {@code listener} of every change before the listeners added earlier. */
	public void addChangeListenerFirst(ValueListener listener) {
		// Index 0 puts the listener ahead of all earlier ones.
		listeners.add(0, listener);
	}

	/** Notifies {@code listener} of every change on the Swing event thread. */
	public void scheduleAddListener(ValueListener listener) {
		listeners.add(new ListListenerDispatcher(this, listener));
	}

	public void removeListener(ValueListener listener) {
		for (Object l : listeners)
			if (l == listener || l.equals(listener))
				listeners.remove(l);
	}

	/** Drops the weak listeners whose targets were collected. */
	private void purgeStale() {
		Reference ref;
		while ((ref = staleQueue.poll()) != null)
			listeners.remove(ref);
	}

	/** True when the current thread is (or, for {@code onEventThread == false}, is not) the event thread. */
	private static final class ThreadCondition implements ValueSource {
		private final boolean onEventThread;

		ThreadCondition(boolean onEventThread) {
			this.onEventThread = onEventThread;
		}

		@Override
		public Object getValue() {
			// For onEventThread false, the result is true only off the event thread.
			return Boolean.valueOf(SwingUtilities.isEventDispatchThread() == onEventThread);
		}
	}
}
