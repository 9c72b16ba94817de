/*
 * Keeps a synchronized map from keys to ViewerModel objects and builds models for absent keys
 * through a registry and a key-to-item function. It exposes the current model and its parts as
 * derived observable values. Every create or put fires changeNotifier, which the sorted product
 * list and the filtered lists from newDeferred are built over. The constructor must build
 * dataSource first, then the selector and each source derived from it, and then reads each derived
 * source once. bind keeps one change listener per key on a value wrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeListener;

public class ViewerModelCache
{

	public ViewerModelCache(ViewerCurveRegistry viewercurveregistry, ValueWrapper valuewrapper, F f)
	{
		// copyCache locks on this map explicitly because copying iterates it, and a synchronized
		// map does not guard iteration by itself.
		cache = Collections.synchronizedMap(new HashMap());
		changeNotifier = new ChainedObservable(new ChangeSource[0]);
		listeners = new HashMap();
		boolean flag = ViewerModel.debugFlag;
		// products is built over changeNotifier, so the sorted list sees every cache change
		// announced below.
		products = new SortedValueList(this, new Observable2[] {
			changeNotifier
		});
		pendingBinding = products;
		notifier = listenerSource = changeNotifier;
		producer = viewercurveregistry;
		factory = f;
		// dataSource is built from the given value wrapper and a CachingFunction over the registry
		// and factory. The selector and every source below read it, so it has to be created first.
		dataSource = Thunk.writeValue(encoded[1]).withDefault(valuewrapper, new CachingFunction(this, viewercurveregistry, f));
		this.modelHolder = dataSource;
		selector = new FieldSelector(this, dataSource);
		byType = selector.selectKey(ViewerModel3.TYPE_KEY);
		listSource = Thunk.defaultOptions().orElse(dataSource, ViewerModel.listFactory);
		rowKey = Thunk.defaultOptions().orElse(selector, ViewerModel3.ROW_KEY);
		colKey = Thunk.defaultOptions().orElse(selector, ViewerModel3.COL_KEY);
		sampleKey = Thunk.defaultOptions().orElse(selector, ViewerModel3.SAMPLE_KEY);
		mapperSource = Thunk.defaultOptions().orElse(dataSource, ViewerModel.mapperFactory);
		colorSource = listSource.map(new ColorModelExtractor2(this));
		colorValue = colorSource;
		colorMap = listSource;
		alphaValue = selector;
		primaryField = selector;
		stringifier = mapperSource;
		well = selector;
		labelBinding = dataSource;
		itemList = listSource;
		trackingBinding = new ChangeTrackingBinding(this, encoded[0], new ChangeSource[0]);
		// Each derived source is read once here, at construction, before any outside caller reads
		// it.
		listSource.getValue();
		rowKey.getValue();
		colKey.getValue();
		sampleKey.getValue();
		mapperSource.getValue();
		selector.selectKey(viewercurveregistry.changeListener);
		// When Memento.counter is non-zero, the debug flag is set to the opposite of the value it
		// held when the constructor started.
		if (Memento.counter != 0)
			ViewerModel.debugFlag = !flag;
	}

	public ViewerModel getCurrent()
	{
		return (ViewerModel)dataSource.getValue();
	}

	public Map copyCache()
	{
		synchronized (cache)
		{
			return new HashMap(cache);
		}
	}

	/**
	 * Returns the cached model, or on a miss builds, caches and announces a new one. A null key
	 * skips creation and returns null.
	 */
	public ViewerModel get(Object obj)
	{
		ViewerModel viewermodel = (ViewerModel)cache.get(obj);
		if (viewermodel == null && obj != null)
			viewermodel = create(obj, (NamedRegistryItem)factory.f(obj));
		return viewermodel;
	}

	/**
	 * The put replaces any model already under the key, and changeNotifier fires after the put, so
	 * listeners see the new entry.
	 */
	public ViewerModel create(Object obj, NamedRegistryItem namedregistryitem)
	{
		ViewerModel viewermodel = buildModel(producer, factory, obj);
		cache.put(obj, viewermodel);
		notifyChanges();
		return viewermodel;
	}

	/**
	 * Unlike create, put takes a ready model and attaches that model's product state view to
	 * changeNotifier itself before firing.
	 */
	public void put(Object obj, ViewerModel viewermodel)
	{
		cache.put(obj, viewermodel);
		viewermodel.productStateView.attach(changeNotifier);
		notifyChanges();
	}

	private void notifyChanges()
	{
		changeNotifier.fireStateChanged();
	}

	/**
	 * Each call builds a new list filtered on the given item. The list is named by a string-table
	 * entry followed by the item's string form and is built over changeNotifier.
	 */
	public ObservableList newDeferred(NamedRegistryItem namedregistryitem)
	{
		return new FilteredKeyList(this, encoded[2] + namedregistryitem, new Observable2[] {
			changeNotifier
		}, namedregistryitem);
	}

	public ValueWrapper mapEach(ValueWrapper valuewrapper)
	{
		return valuewrapper.reduceWith(new ValueLookup(this));
	}

	private ViewerModel buildModel(ViewerCurveRegistry viewercurveregistry, F f, Object obj)
	{
		ViewerModel3 viewermodel;
		// getOrAddView finds or registers the registry view for the key's item. The new
		// ViewerModel holds that view as its product state and is attached to changeNotifier, but
		// buildModel itself does not put the model in the cache.
		viewermodel = viewercurveregistry.getOrAddView((NamedRegistryItem)f.f(obj));
		ViewerModel viewermodel1 = new ViewerModel();
		viewermodel1.productState.setValueNotify(viewermodel);
		viewermodel1.productStateView.attach(changeNotifier);
		return viewermodel1;
	}

	public void bind(Object obj, ValueWrapper valuewrapper)
	{
		// The listener runs once with a null event before it is registered, so it acts on the
		// wrapper's current value without waiting for a change.
		ChangeListener valuechangelistener = new ValueChangeListener(this, valuewrapper, obj);
		valuechangelistener.stateChanged(null);
		valuewrapper.addChangeListener(valuechangelistener);
		listeners.put(obj, valuechangelistener);
	}

	/**
	 * These static accessors give other classes in the package access to the private cache, the
	 * model builder and the registry.
	 */
	static Map cacheOf(ViewerModelCache viewermodelcache)
	{
		return viewermodelcache.cache;
	}

	static ViewerModel buildModelOf(ViewerModelCache viewermodelcache, ViewerCurveRegistry viewercurveregistry, F f, Object obj)
	{
		return viewermodelcache.buildModel(viewercurveregistry, f, obj);
	}

	static Comparator getOrdering()
	{
		return ORDERING;
	}

	static ViewerCurveRegistry getProducer(ViewerModelCache viewermodelcache)
	{
		return viewermodelcache.producer;
	}

	/**
	 * Only a one-character input is altered before decode; strings of any other length pass
	 * through as their char array.
	 */
	private static char[] prepareKey(String s)
	{
		char ac[] = s.toCharArray();
		if (ac.length ==  1)
			ac[0] = (char)(ac[0] ^ 0x16);
		return ac;
	}

	// Decodes an entry of the string table with a repeating five-value XOR key
	private static String decode(char ac[])
	{
		int i = ac.length;
		for (int j = 0; i > j; j++)
		{
			int k;
			switch (j % 5)
			{
			case 0:
				k = 46;
				break;

			case 1:
				k = 50;
				break;

			case 2:
				k = 95;
				break;

			case 3:
				k = 79;
				break;

			default:
				k = 22;
				break;
			}
			ac[j] = (char)(ac[j] ^ k);
		}

		return (new String(ac)).intern();
	}

	private final Map cache;
	private final F factory;
	private final ViewerCurveRegistry producer;
	public final ValueWrapper dataSource;
	/** dataSource (the current ViewerModel), as the well profiles read it. */
	public final ValueWrapper modelHolder;
	public final ObservableValue selector;
	public final ValueWrapper byType;
	public final ChainedObservable changeNotifier;
	public final ObservableList products;
	/** products, as the well views' sorted list of the curves' elements reads them. */
	public final ObservableList pendingBinding;
	/** changeNotifier, as the session's product list subscribes to it (and the translucent layer painter, as listenerSource). */
	public final ChainedObservable notifier, listenerSource;
	public final ValueWrapper listSource;
	/** listSource (the current model's colour map), as the product plots listen to it. */
	public final ValueWrapper colorMap;
	public final ValueWrapper rowKey;
	public final ValueWrapper colKey;
	public final ValueWrapper sampleKey;
	public final ValueWrapper mapperSource;
	public final ValueWrapper colorSource;
	/** colorSource and selector (the current model's view) as the layer property panels name them. */
	public final ValueWrapper colorValue;
	public final ObservableValue alphaValue;
	/** selector (the current model's shown view), as the curve views (PrimaryFieldAccessor) read it. */
	public final ObservableValue primaryField;
	public final Observable2 trackingBinding;
	/** The store's sources under the names the well curve painter listens to them by (a guess at the mapping):
	 * mapperSource, selector, dataSource and listSource. */
	public final ValueWrapper stringifier, well, labelBinding, itemList;
	/**
	 * Holds the listeners created by bind, one per key; binding the same key again overwrites that
	 * key's entry.
	 */
	private final Map listeners;
	private static final Comparator ORDERING = new CaseInsensitiveComparator();
	/**
	 * The string table is filled once when the class loads, before any constructor reads entries 0
	 * and 1 and before newDeferred reads entry 2.
	 */
	private static String encoded[] = {
		decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey(""))
	};
}
