/*
 * Reads well log tracks from a parsed graph document and installs them in the builder's RockModel.
 * importInto enters the named section and turns each child node into a WellLogTrack through
 * buildWellEntry. That method gathers the track's depth slices, workflow curve descriptors, chart
 * settings and log data through the helpers below. Each step follows the parser pattern inherited
 * from GraphParser: applyNode or a successful selectNamed enters a node, and a matching
 * releaseGraph in a finally block follows it. Those calls therefore nest, and reads such as
 * getCurrentName or getDouble apply to whichever node was entered last.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.Well;
import com.valrinix.proto.CurveDescriptor;
import com.valrinix.proto.DepthSlice;
import com.valrinix.proto.ElasticModel;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.SliceTable;
import com.valrinix.proto.WellLogModel;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.proto.WorkflowLogSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.collections.SortedList;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.StandardFileFilters;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.List;

import ogdl.Graph;
import ogdl.IGraph;

import org.jscience.physics.units.Unit;

class GraphDataImporter extends GraphParser {

	/**
	 * Parser keys and message fragments, built once at class load; the calls below refer to them
	 * by index, so reordering the entries changes which key each call reads.
	 */
	private static String[] strings = {
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
		decode(toCharKey("")),
	};
	
	public GraphDataImporter(GraphSettingsStore settings) {
		super(settings);
	}

	public void importInto(TreeModelBuilder builder) {
		// When CounterHolder.stopEarly is nonzero, the loop below stops after its first well node.
		int stopEarly = CounterHolder.stopEarly;
		ExtendedList<WellLogTrack> trackList = new SortedList();
		// If the section is absent nothing is parsed, and the model still receives the empty track
		// list.
		if (selectNamed(strings[11])) {
			try {
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					try {
						WellLogTrack importWellTrack = buildWellEntry(builder, node);
						trackList.add(importWellTrack);
					} catch (Exception fatal) {
						ExceptionHandler.handleOrRethrow(fatal);
						getPanel().addItem(Message.createWithLevel(
								MessageType.error, 
								node.getName() + strings[15] + fatal.getMessage()));
					}
					if (stopEarly != 0) {
						break;
					}
				}
			} finally {
				// Pairs with the successful selectNamed above and runs even when a well's handling
				// throws past the inner catch.
				releaseGraph();
			}
		}
		// Set entries.
		RockModel model = builder.getData();
		// Runs whether or not the section existed, so the open documents are set from this
		// import's list.
		model.openDocuments.setCollection(trackList);
	}

	/**
	 * Builds one track from a well node: the node name becomes the well name, then the slice
	 * table, workflow source, chart model and log model are built, and finally the track's shape,
	 * visibility and depth range are loaded from the same node.
	 */
	private WellLogTrack buildWellEntry(TreeModelBuilder builder, IGraph wellNode) {
		int stopEarly = CounterHolder.stopEarly;
		RockModel model = builder.getData();
		// Move into well track node.
		applyNode(wellNode);
		try {
			final String wellName = getCurrentName();
			final String logName = getStringValue(strings[4]);
			final Graph sliceGraph = selectGraph(strings[2]);
			// Property names not found in the model's fallback sources are added to that list
			// while slices are built, so this call can change the model.
			final SliceTable dataByDepth = buildSliceTable(builder, sliceGraph, wellName, (ExtendedList<NamedTreeNode>) model.fallbackSources.getValue());
			final WorkflowLogSource workflowLog = findWorkflowGraph(wellNode, logName);
			MultiTrackChartModel curveSelector = newCurveSelector();
			// Reapply each track's settings memento
			try {
				ArrayList settings = new ArrayList<>();
				for (TrackModel c : (List<TrackModel>) curveSelector.getTracks()) {
					settings.add(c.getSettingsMemento());
					if (stopEarly != 0) {
						break;
					}
				}
				curveSelector.setTrackSettings(settings);
			} catch (SerialisationException e) {
				e.printStackTrace();
			}
			final WellLogModel logModel = loadLog(workflowLog, logName);
			final WellLogTrack importWellTrack = new WellLogTrack(builder, wellName, logModel, dataByDepth, workflowLog, curveSelector);
			loadInt(strings[6], importWellTrack.shapeOption);
			loadBoolean(strings[3], importWellTrack.visible);
			// A missing bound is passed as NaN rather than a number.
			importWellTrack.setDepthRange(
					getDouble(strings[5], Double.NaN),
					getDouble(strings[7], Double.NaN));
			return importWellTrack;
		} finally {
			releaseGraph();
		}
	}

	/**
	 * Locate the workflow node for this track.
	 */
	private WorkflowLogSource findWorkflowGraph(IGraph wellNode, String logName) {
		// Searches below wellNode; if no workflow node is found, the ValidationException aborts
		// this well, and importInto reports it as an error.
		final IGraph workflowGraph = findNodeRecursive(wellNode, strings[0]);
		if (workflowGraph == null) {
			throw new ValidationException(strings[1]);
		}
		return collectCurveFields(logName, workflowGraph);
	}

	/**
	 * Each child of the workflow node names one output curve, and each child that selectNamed can
	 * enter adds a descriptor carrying that name, its workflow class and its unit.
	 */
	private WorkflowLogSource collectCurveFields(String logName, IGraph workflowGraph) {
		int stopEarly = CounterHolder.stopEarly;
		// Get curve source specifications from the workflow nodes
		final List<CurveDescriptor> outputCurveSources = new ArrayList<>();
		applyNode(workflowGraph);
		try {
			for (IGraph outputNode : (List<IGraph>) getChildNodes()) {
				final String name = outputNode.getName();
				if (selectNamed(name)) {
					try {
						final String unitName = getString(strings[16]);
						// A null unit name is replaced by an empty string, so Unit.valueOf is
						// never handed null.
						final Unit<?> unit = Unit.valueOf(unitName == null ? "" : unitName);
						final WellCurveWorkflowClass curveClass = WellCurveWorkflowClass.byName(getString(strings[17]));
						outputCurveSources.add(new CurveDescriptor(name, curveClass, unit));
					} finally {
						releaseGraph();
					}
				}
				if (stopEarly != 0) {
					break;
				}
			}
		} finally {
			releaseGraph();
		}
		return new WorkflowLogSource(logName, outputCurveSources, null);
	}

	/**
	 * Creates a new curve selector
	 */
	private MultiTrackChartModel newCurveSelector() {
		MultiTrackChartModel curveSelector = new MultiTrackChartModel();
		// If the stored settings cannot be applied, the well fails with a ValidationException
		// instead of getting a default chart.
		if (!curveSelector.applySettings(delegate, strings[9], true)) {
			throw new ValidationException(strings[8]);
		}
		return curveSelector;
	}

	/**
	 * Load well log.
	 * 
	 * @param workflowLog - workflow source
	 * @param logName - log name
	 */
	private WellLogModel loadLog(WorkflowLogSource workflowLog, String logName) {
		// load log model
		WellLogModel logModel = new WellLogModel(null);
		// Both depth bounds default to 0 when missing and are read from the well node before the
		// log section is entered.
		final double depthFrom = getDouble(strings[13], 0);
		final double depthTo = getDouble(strings[12], 0);
		// Without a log name the model stays the empty WellLogModel(null); a failure while loading
		// is rethrown unchecked, which ends this well's import.
		if (logName != null) {
			try {
				Well importWell = workflowLog.loadLogs(getPanel());
				logModel = new WellLogModel(importWell);
			} catch (Exception e1) {
				ExceptionHandler.rethrowUnchecked(e1);
			}
		}
		// The six column names are looked up under the PropertyType names, in the order that
		// update takes them.
		if (selectNamed(strings[14])) {
			try {
				logModel.update(depthFrom, depthTo,
						getStringValue(PropertyType.TVDSS.name()),
						getStringValue(PropertyType.PSlowness.name()),
						getStringValue(PropertyType.SSlowness.name()),
						getStringValue(PropertyType.Density.name()),
						getStringValue(PropertyType.MatrixDensity.name()),
						getStringValue(PropertyType.Porosity.name()));
			} finally {
				releaseGraph();
			}
		}
		return logModel;
	}

	private SliceTable buildSliceTable(final TreeModelBuilder builder, final Graph sliceGraph, final String wellName, final ExtendedList<NamedTreeNode> sources) {
		int stopEarly = CounterHolder.stopEarly;
		applyNode(sliceGraph);
		try {
			final SliceTable dataByDepth = new SliceTable();
			final List<DepthSlice> slices = new ArrayList<>();
			// A slice node that is missing or has no children gives an empty slice table instead
			// of failing.
			if (getCurrentGraph() != null && getCurrentGraph().getNodes() != null) {
				for (Object sliceNode : getCurrentGraph().getNodes()) {
					final DepthSlice builtSlice = buildSlice(builder, (IGraph) sliceNode, wellName, sources);
					slices.add(builtSlice);
					// With stopEarly nonzero, only the first slice is built.
					if (stopEarly != 0) {
						break;
					}
				}
			}
			dataByDepth.setSlices(slices);
			return dataByDepth;
		} finally {
			releaseGraph();
		}
	}

	private DepthSlice buildSlice(TreeModelBuilder builder, IGraph sliceNode, String wellName, ExtendedList<NamedTreeNode> sources) {
		int stopEarly = CounterHolder.stopEarly;
		applyNode(sliceNode);
		try {
			// The node name is the depth, so a node named 1250.5 gives a slice at depth 1250.5; a
			// name that is not numeric throws NumberFormatException, which fails the whole well.
			final double depth = Double.parseDouble(getCurrentName());
			final DepthSlice slice = new DepthSlice(depth);
			if (getCurrentGraph().getNodes() == null) {
				return slice;
			}
			for (Object propertyNode : getCurrentGraph().getNodes()) {
				final ElasticModel elasticModel = parseProperty((IGraph) propertyNode);
				final String modelName = elasticModel.getName();
				// A property name that is unknown is reported, then added to sources as a new
				// NamedTreeNode, so later lookups in the same list can find it.
				NamedTreeNode prop = (NamedTreeNode) sources.lookup(modelName);
				if (prop == null) {
					showMessage(
							strings[19] + wellName + strings[20] + modelName + strings[18], new Object[0]);
					prop = new NamedTreeNode(builder.getData(), modelName);
					sources.add(prop);
				}
				slice.put(prop, elasticModel);
				if (stopEarly != 0) {
					break;
				}
			}
			return slice;
		} finally {
			releaseGraph();
		}
	}

	public List listGraphNames() {
		// Lists entries using the same section and log-name keys that importInto and
		// buildWellEntry read, filtered by the default file filter.
		return loadEntriesFull(strings[10], strings[11], strings[4], false, true, new FileNameFilter[]{StandardFileFilters.DEFAULT_FILTER});
	}

	private static char[] toCharKey(String text) {
		char[] charKey = text.toCharArray();
		if (charKey.length == 1) charKey[0] ^= 0x36;
		return charKey;
	}

	private static String decode(char[] charKey) {
		for (int cp = 0, cl = charKey.length; cp < cl; ++cp)
			charKey[cp] ^= ((cp % 5 == 0) ? 78 : (cp % 5 == 1) ? 67 : (cp % 5 == 2) ? 97 : (cp % 5 == 3) ? 106 : 54);
		return new String(charKey).intern();
	}
}
