/*
 * Turns the polyline of a trace model into labeled SplitPiece segments, one per stretch between
 * consecutive break lengths, each spanning the current time range. The constructor makes the value
 * thunk depend on the polyline source and the range property, so computeLines is reevaluated when
 * either changes. computeLines reads both values and hands them to the static buildSegments, which
 * also works without an instance. createViewModel wraps this controller in a DualPropertyModel for
 * the given axes.
 */
package com.valrinix.experimental.viewer;


import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.valrinix.experimental.LengthUnit;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.TraceListModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;

/**
 * View model for the horizon traces; splits the polyline of the model into labeled segments.
 */
public class HorizonSegmentModel extends AbstractModelController {

	public final ObservableValue horizonData;
		
	private final ValueWrapper rangeState; // horizon range

	private static String separator = decode(toChars(""));

	public HorizonSegmentModel(SceneViewer context0, TraceListModel model, ObservableValue rangeSetting) {
		super(context0, (TraceListModel)context0.getModel2().currentItem.getValue(), ConstantProperty.<LengthUnit>of(LengthUnit.METRE), 
			 context0.getModel2().selectedSource, Thunk.combine(rangeSetting,Thunk.writeEnumBinding(model.polylineProperty)));
		horizonData = model.polylineProperty;
		rangeState = context0.getModel2().getRangeProperty();
		// Without these dependencies the segment list would stay stale after the polyline or the
		// range changes.
		valueThunk.addDependencies(sourceHub.polylineSource, rangeState);
	}

	public PolylineModel getHorizonModel() {
		return (PolylineModel)horizonData.getValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLabel() {
		return getHorizonModel().getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List computeLines() {
		Range2 range = (Range2)rangeState.getValue();
		PolylineModel modelData = (PolylineModel)sourceHub.polylineSource.getValue();
		// A missing model, or a model without a polyline, yields null rather than an empty list,
		// so callers must handle both results.
		if (modelData == null) {
			return null;
		} else {
			PolylinePath polyline = modelData.getPolyline();
			return (polyline == null) ? null : buildSegments(context, polyline, modelData.getName(), this, range);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewModelBase createViewModel(AxisRangeModel domainAxis, AxisRangeModel rangeAxis) {
		return new DualPropertyModel(this, (TraceListModel)getModel(), domainAxis, rangeAxis);
	}

	public static List buildSegments(SceneViewer context, PolylinePath polyline, String traceName, HorizonSegmentModel owner,
			Range2 range) {
		// When the debug flag is set, only the first segment is built, through the break at the
		// end of the loop.
		final boolean singleSegmentMode = AbstractModelController.debugFlag;
		float minTime = range.getMinFloat();
		float maxTime = range.getMaxFloat();
      // An empty time range returns an empty list before any polyline work is done.
      if (MathUtil.isEmptyRange(minTime, maxTime)) {
			return Collections.emptyList();
		}

		int segmentCount = polyline.getSegments().size();
      List breaks = new ArrayList(segmentCount+1);
		// Breaks run from 0 through the interior lengths to the total length, and n breaks give
		// n-1 segments. For example, interior lengths [4, 7] with total 10 give the segments 0-4,
		// 4-7 and 7-10.
		breaks.add(0.0);
		breaks.addAll(polyline.getInteriorLengths());
		breaks.add(polyline.getTotalLength());

      List segmentList = new ArrayList(breaks.size() - 1);
      for (int i = 0; i < breaks.size() - 1; i++) {
			double start = (Double)(breaks.get(i));
			double end = (Double)breaks.get(i + 1);
			Point2D.Double startPt = polyline.pointAt(start);
			Point2D.Double endPt = polyline.pointAt(end);
			// Both ends are mapped through the viewer's base transform, so the endpoints are in
			// viewer coordinates while start and end stay lengths along the polyline.
			Mapping mapping = context.getBaseTransform();
			Point2D.Double startViewer = mapping.apply(startPt);
			Point2D.Double endViewer = mapping.apply(endPt);
			// start point for this segment and the end point
			double startX = startViewer.x;
			double startY = startViewer.y;
			double endX = endViewer.x;
			double endY = endViewer.y;
			// Labels combine the trace name, the separator and the zero-based segment index, so
			// the segments of one trace stay distinct.
			String label = traceName + separator + i;
			// local transform for this segment
			double sN = end - start;
			// sY and tY are the viewer-space change in x and y per unit of length, and c03 and c13
			// offset them so that length start lands on (startX, startY). Example: start 0, end 10
			// and ends (0,0) to (6,8) give sY 0.6, tY 0.8, c03 0 and c13 0, so length 10 maps to
			// (6,8).
			double sY = (endX - startX) / sN;
			double tY = (endY - startY) / sN;
			double c02 = -tY;
			double c03 = startX - sY * start;
			double c13 = startY - tY * start;
			double eps = 0;
			Matrix4Transform localTransform = Matrix4Transform.of(sY, eps, c02, c03, tY, eps, sY, c13, eps, 1, eps, eps, eps,
					eps, eps, 1);
			segmentList.add(new SplitPiece(label, startX, endX, startY, endY, minTime, maxTime, localTransform
					.cloneTyped(), owner, null));
         if (singleSegmentMode){
            break;
         }
		}
		return segmentList;
   }

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR before decode.
		if (chars.length == 1) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with a key chosen by its index modulo 5, and the result is
			// interned.
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
