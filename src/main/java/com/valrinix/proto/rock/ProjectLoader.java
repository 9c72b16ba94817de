/*
 * Reads a stored project graph into a RockModel. Calls such as selectNamed and applyNode enter a
 * child of the current graph, and every successful entry is matched by releaseGraph in a finally
 * block. applyProject loads dependency entries first, then rebuilds the reservoir, non-reservoir
 * and either groups, then the material settings, and refreshes the selection last. Groups are read
 * recursively as well models, nested subgroups and references resolved by path against the tree
 * built so far. Lookup keys come from a table decoded at class load.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.MediumModel;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.ObservableModelList;
import com.valrinix.proto.PropertyDependencies;
import com.valrinix.proto.RockPropertyTable;
import com.valrinix.proto.Status;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.util.ValidationException;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.swing.TreeStyle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ogdl.Graph;
import ogdl.IGraph;

/**
 * Loads a stored project configuration into the rock tree model.
 */
public class ProjectLoader extends GraphParser {
	
	/**
	 * Create a new loader with the given configuration data.
	 * @param config contains the configuration data
	 */
	public ProjectLoader(RockDocument config) {
		super(config);
	}
	
	/**
	 * Import the configuration of this loader into the target tree model.
	 * @param targetModel the target model to receive the configuration data
	 */
	public void applyProject(TreeModelBuilder targetModel) {
		RockModel tree = targetModel.getData();
		// Dependency entries are loaded before any group is rebuilt.
		loadGraphValues(tree.getContext());
		// Groups are refilled in this order, and references are resolved with findByPath against
		// the tree as it stands, so a reference finds only items loaded before it.
		applyNode(tree.getReservoirNode(), tree);
		applyNode(tree.getNonReservoirNode(), tree);
		applyNode(tree.getEitherNode(), tree);
		storeConfig(tree.getDataModel());
		// The selection is refreshed only after all nodes and settings are in place.
		targetModel.updateSelection();
	}
	
	/**
	 * For each child of the named section, the child's name is parsed as a PropertyType and each
	 * grandchild's name as a Status. The value stored under that status name is then put into the
	 * model entry for that pair. valueOf throws IllegalArgumentException on an unknown name, which
	 * aborts the load once the finally blocks have released the graphs.
	 */
	private void loadGraphValues(PropertyDependencies model) {
		int stopEarly = CounterHolder.value;
		if (selectNamed(encodedStrings[29]))
			try {
				for (IGraph g: (List<IGraph>) getChildNodes()) {
					applyNode(g);
					try {
						PropertyType type = PropertyType.valueOf(getCurrentName());
						for (IGraph s: (Iterable<IGraph>) g.getNodes()) {
							Status st = Status.valueOf(s.getName());
							putValue(st.name(), model.getEntry(type, st));
							if (stopEarly != 0)
								break;
						}
					}
					finally {
						// Matches applyNode(g); the release in the outer finally matches
						// selectNamed.
						releaseGraph();
					}
					if (stopEarly != 0)
						break;
				}
			} finally {
				releaseGraph();
			}
	}
	

	private void applyNode(RockGroup node, RockModel tree) {
		// Children are cleared even when the stored graph lacks this group, so a missing section
		// leaves the group empty.
		node.clearChildren();
		
		if (selectNamed(node.getName()))
			try {
				loadNodeContents(node, tree);
			}
			finally {
				releaseGraph();
			}
	}
	/**
	 * Applies the group's stored display details, then three optional sections in order: well
	 * models, nested subgroups read recursively, and references to items already in the tree.
	 */
	private void loadNodeContents(RockGroup node, RockModel tree) {
		int stopEarly = CounterHolder.value;
		storeDetails(node);
		
		if (selectNamed(encodedStrings[5]))
			try {
				for (IGraph g: (List<IGraph>) getChildNodes()) {
					applyNode(g);
					try {
						// isReady decides whether createWellModel restores a derived model or
						// creates a plain list.
						node.addChild((TreeStyle) createWellModel(node.isReady(), tree));
					}
					finally {
						releaseGraph();
					}
					if (stopEarly != 0)
						break;
				}
			} finally {
				releaseGraph();
			}
		
		if (selectNamed(encodedStrings[3]))
			try {
				for (IGraph g: (List<IGraph>) getChildNodes()) {
					applyNode(g);
					try {
						// Each subgroup takes the parent's type and movable flag before its own
						// contents are read.
						RockGroup child = new RockGroup(node.getType(), getCurrentName(), tree);
						child.setMovable(node.isMovable());
						loadNodeContents(child, tree);
						node.addChild((TreeStyle) child);
					}
					finally {
						releaseGraph();
					}
					if (stopEarly != 0)
						break;
				}
			} finally {
				releaseGraph();
			}
		
		if (selectNamed(encodedStrings[6]))
			try {
				// References are expected only in groups that are not movable; with assertions on,
				// a movable group here raises AssertionError.
				if (!assertionsDisabled && node.isMovable())
					throw new AssertionError();
				for (IGraph g: (List<IGraph>) findNodesNamed(encodedStrings[0])) {
					applyNode(g);
					try {
						List path = new ArrayList();
						// The names of the reference's children, in order, form the path handed to
						// findByPath.
						for (IGraph obj: (List<IGraph>) getChildNodes()) {
							path.add(obj.getName());
							if (stopEarly != 0)
								break;
						}
						TreeStyle ref = tree.findByPath(path);
						// An unresolved path is reported on standard error and the reference is
						// skipped.
						if (ref == null) {
							//the referenced item is missing...
							System.err.println(encodedStrings[7] + node + encodedStrings[4] + path);
							if (stopEarly == 0)
								continue;
						}
						try {
							node.addChild(ref);
						}
						catch (ValidationException e) {
							System.err.println(encodedStrings[7] + node + encodedStrings[2] + ref + encodedStrings[1]+e.getMessage());
						}
					}
					finally {
						releaseGraph();
					}
					if (stopEarly != 0)
						break;
				}
			} finally {
				releaseGraph();
			}
	}
	
	/**
	 * When restore is true, builds a DerivedModelList from a material graph and two flags that
	 * default to false. If the material graph is absent, an error is logged and a MediumModel
	 * built with zeros is used. Otherwise the node gets an empty ObservableModelList named after
	 * the current graph. Stored details and every matching log graph are then applied to the new
	 * node.
	 */
	private ModelNode createWellModel(boolean restore, RockModel tree) {
		int stopEarly = CounterHolder.value;
		String name = getCurrentName();
		ObservableModelList ml;
		if (restore) {
			NamedCurve model;
			Graph unitsLoc = selectGraph(encodedStrings[11]);
			if (unitsLoc == null) {
				System.err.println(encodedStrings[10]+name+encodedStrings[8]);
				model = new MediumModel(name, 0, 0, 0);
				if (stopEarly != 0)
					model = parseMaterial(unitsLoc);
			}
			else
				model = parseMaterial(unitsLoc);
			
			ml = new DerivedModelList(name, model,
					getBoolean(encodedStrings[12], false),
					getBoolean(encodedStrings[13], false),
					tree.getDataModel());
			if (stopEarly != 0)
				ml = new ObservableModelList(name);
		}
		else
			ml = new ObservableModelList(name);
		ModelNode result = new ModelNode(tree, ml);
		storeDetails(result);
		for (IGraph g: (List<IGraph>) findNodesNamed(encodedStrings[9])) {
			loadWellGraph(tree, result, g);
			if (stopEarly != 0)
				break;
		}
		return result;
	}
	
	/**
	 * Adds one log entry to the well node, skipping the graph when no open document matches the
	 * stored track name. If the track already has a log, addEntryAt places the entry by depth
	 * range. Otherwise a property table is built from the minimum and maximum MD, each standard
	 * property present, and TVDBML.
	 */
	private void loadWellGraph(RockModel tree, ModelNode node, IGraph g) {
		int stopEarly = CounterHolder.value;
		applyNode(g);
		try {
			ExtendedList views = (ExtendedList) tree.openDocuments.getValue();
			WellLogTrack trackModel = (WellLogTrack) views.lookup(getString(encodedStrings[25]));
			if (trackModel == null)
				return;
			// Missing depths stay NaN rather than causing a failure.
			double minDepth = getDouble(encodedStrings[28], Double.NaN),
					maxDepth = getDouble(encodedStrings[27], Double.NaN);
			String namelet = getString(encodedStrings[26]);
			NamedTreeNode logSection = null;
			// A fallback log section is looked up only for ready nodes; otherwise null is passed.
			if (node.isReady()) {
				ExtendedList slots = (ExtendedList) tree.fallbackSources.getValue();
				logSection = (NamedTreeNode) slots.lookup(getString(encodedStrings[24]));
			}
			Map units = buildUnitMap();
			if (trackModel.getData().getLog() != null) {
				tree.addEntryAt(trackModel, node.getProto(), logSection, minDepth, maxDepth, units, namelet);
				if (stopEarly == 0)
					return;
			}
			List values = new ArrayList();
			values.add(PropertyType.MD.pair(minDepth, Statistic2.Min));
			values.add(PropertyType.MD.pair(maxDepth, Statistic2.Max));
			PropertyType[] types = StandardProperties.getStandardProperties();
			for (PropertyType type: types) {
				addProperty(values, type);
				if (stopEarly != 0)
					break;
			}
			// If TVDBML is not stored, it is filled from TVDSS; when that is missing too, the pair
			// gets NaN.
			if (Double.isNaN(getDouble(PropertyType.TVDBML.name(), Double.NaN))) {
				double bml = getDouble(PropertyType.TVDSS.name(), Double.NaN);
				values.add(PropertyType.TVDBML.pair(bml));
			}
			tree.addEntry(trackModel, node.getProto(), logSection, new RockPropertyTable(node.getProperties(), values), units, namelet);
		}
		finally {
			releaseGraph();
		}
	}
	
	/**
	 * Maps each property in AccessorTag.PROPERTIES to the Status named by the first child of its
	 * graph, skipping absent or empty graphs. It returns null both when the section is missing and
	 * when nothing was found. The early return comes before the try, so releaseGraph runs only
	 * after the section was entered.
	 */
	private Map buildUnitMap() {
		int stopEarly = CounterHolder.value;
		if (!selectNamed(encodedStrings[19]))
			return null;
		
		try {
			Map result = new EnumMap(PropertyType.class);
			for (PropertyType type: AccessorTag.PROPERTIES) {
				Graph loc = selectGraph(type.name());
				if (loc != null && loc.size() > 0)
					result.put(type, Status.valueOf(loc.get(0).getName()));
				if (stopEarly != 0)
					break;
			}
			return (result.size() == 0) ? null : result;
		}
		finally {
			releaseGraph();
		}
	}

	/**
	 * Absent values read as NaN and are left out of the list.
	 */
	private void addProperty(List properties, PropertyType type) {
		double density = getDouble(type.name(), Double.NaN);
		if (!Double.isNaN(density))
			properties.add(type.pair(density));
	}

	/**
	 * Copies the stored values into the node's visible, enabled, expanded, name and colour
	 * properties.
	 */
	private void storeDetails(RockNode node) {
		putValue(encodedStrings[15], node.visibleProp);
		putValue(encodedStrings[17], node.enabledProp);
		putValue(encodedStrings[18], node.expandedProp);
		putValue(encodedStrings[14], node.nameProp);
		loadColor(encodedStrings[16], node.colorProp);
	}
	
	
	/**
	 * Material settings are applied only if their section exists; otherwise the panel keeps its
	 * current values.
	 */
	private void storeConfig(MaterialPanel mode) {
		if (selectNamed(encodedStrings[23]))
			try {
				putValue(encodedStrings[20], mode.enabled);
				loadDouble(encodedStrings[22], mode.velocity);
				loadDouble(encodedStrings[21], mode.density);
			}
			finally {
				releaseGraph();
			}
	}


	
	/**
	 * A one-character input gets an extra XOR with 7 before xorDecode applies 'G' at index 0.
	 */
	private static char[] toXorChars(String chars) {
		char[] result = chars.toCharArray();
		if (result.length == 1)
			result[0] ^= 7;
		return result;
	}	
	private static String xorDecode(char[] chars) {
		for (int i = 0, end = chars.length; i < end; i++) {
			char delta;
			// Keys cycle by position modulo five; for example, index 6 gives 6 % 5 = 1 and uses
			// 'f'.
			switch (i % 5) {
			case 0: delta = 'G'; break;
			case 1: delta = 'f'; break;
			case 2: delta = '@'; break;
			case 3: delta = 31; break;
			default: delta = 7;
			}
			chars[i] ^= delta;
		}
		return new String(chars).intern();
	}
	
	/**
	 * True when assertions are disabled for StandardProperties; the movable check in
	 * loadNodeContents depends on it.
	 */
	static final boolean assertionsDisabled = !StandardProperties.class.desiredAssertionStatus();
	
	/**
	 * Thirty keys decoded at class load; the indices used above are fixed, so reordering entries
	 * changes which graph names are read.
	 */
	private static String[] encodedStrings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
}
