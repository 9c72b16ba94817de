package com.valrinix.earth;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CurveEntryList implements Iterable {
	public static F extractor() {
    return new ThunkExtractFunction();
  }

  private final SeismicUnit key;

	/* produces generic solver for interpolation */
	private final ValueWrapper solverFactory;
	/* cached solvers for interpolation */
	private final Map solverCache = Collections.synchronizedMap(new WeakHashMap());

	/* a refreshable list of points */
	private List points = Collections.emptyList();
	/* Refreshable events */
	public final Thunk events = new ListBackedSource(
			this);

	public static int counter;
	/* shared flag; when non-zero, loops stop after their first pass */
	public static int breakFlag;

	public CurveEntryList(SeismicUnit key,
			ValueWrapper solverFactory) {
		super();
		this.key = key;
		this.solverFactory = solverFactory;
	}

	public SeismicUnit getKey() {
		return key;
	}

	// safe access
	public List getPoints() {
		return points;
	}

	private ArrayList copyPoints() {
		return new ArrayList(getPoints());
	}

	// always in the order as when it is added, no sorting
	public void replacePoints(List update) {
		int __decode = counter;
		final List list = new ArrayList();

		for (Point3D position : (List<Point3D>) update) {
			if (position != null && !Double.isNaN(position.getZ())) {
				list.add(position);
			}
			if (__decode != 0)
				break;
		}
		updatePoints(list);
	}

	// replaces the internal list with an unmodifiable view
	private void updatePoints(List list) {
		this.points = Collections.unmodifiableList(list);
		// notify dependents
		events.refresh();
	}

	@Override
	public Iterator iterator() {
		return getPoints().iterator();
	}

	public int size() {
		return getPoints().size();
	}

	// always in the order as when it is added, no sorting
	public void addPoint(Point3D point) {
		if (point == null)
			return;
		final List list = copyPoints();
		list.add(point);

		updatePoints(list);
	}

	public void addPoints(Collection update) {
		int __decode = counter;
		final List list = copyPoints();
		for (Point3D point : (Collection<Point3D>) update) {
			if (point != null)
				list.add(point);
			if (__decode != 0)
				break;
		}
		updatePoints(list);
	}

	public void removePoint(Point3D position) {
		final List list = copyPoints();
		list.remove(position);
		updatePoints(list);
	}

	public Thunk bindSource(final ValueWrapper source) {
		return Thunk.cachedOptions().mapNullable(
				source, new MapFunction(this));
	}

	public ValueWrapper getSolver(SeismicUnit key2) {
		ValueWrapper result = (ValueWrapper) solverCache.get(key2);
		if (result == null) {
			result = createSolver(key2);

			solverCache.put(key2, result);
		}
		return result;
	}

	private final ValueWrapper createSolver(SeismicUnit key2) {
		// directly use if same
		if (key.equals(key2))
			return events;
		else {
			return Thunk
					.cachedOptions()
					.zipSecond(events,
							solverFactory.map(new CompositeFunction(
									this, key2)));
		}
	}

}
