/*
 * Turns a seismic line's polyline geometry into one vertical rectangle shape per segment, each
 * spanning the value range held by the scene's source holder. The constructor registers the data
 * holder's change source and the source holder as dependencies. computeLines builds the shapes
 * from the current mapping, the line geometry and that range. createViewModel pairs this
 * controller with its sample model, and the label is the line name.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.SampleModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class SegmentGroup extends AbstractModelController {

	private ValueWrapper sourceHolder;
	
	private final SeismicLine model19;

	public SegmentGroup(SceneViewer parent, SampleModel host, ValueWrapper t) {

		super(parent, host, ConstantProperty.of(host.getSeismicLine().cmpCurve),
				parent.getModel2().viewRange, t);

		model19 = host.getSeismicLine();		
		
		sourceHolder = parent.getModel2().getSourceHolder();
		
		dependencies.addDependencies(new ChangeSource[] {dataHolder.changeSource, sourceHolder});
	}

	@Override
	protected List computeLines() {

		final boolean shouldStop = debugFlag;

		Range2 range = (Range2)sourceHolder.getValue();

		List segs = new ArrayList();

		String ln = model19.getName();

		PolylinePath line = model19.getGeometry2();

		// Without geometry the result is null, not an empty list.
		if(line == null) return null;

		float minVal = range.getMinFloat();

		float maxVal = range.getMaxFloat();

		int t = line.getSegments().size();

		// The breakpoints are 0, each interior length, then the total length. A line with interior
		// lengths 100 and 250 and a total of 400 gives d = [0, 100, 250, 400] and three loop
		// passes.
		List d = new ArrayList(t + 1);

		d.add(0d);

		d.addAll(line.getInteriorLengths());

		d.add(line.getTotalLength());

		for(int j=0; j<d.size()-1; ++j) {

			double startDist = (Double) d.get(j);
			double endDist = (Double) d.get(j+1);
			Point2D.Double p0 = line.pointAt(startDist);
			Point2D.Double p1 = line.pointAt(endDist);
			Mapping m = transformSource.getTransform();
			Point2D.Double p0m = m.mapPoint(p0);
			Point2D.Double p1m = m.mapPoint(p1);

			double t0m = p0m.x;

			double s0m = p0m.y;

			double t1m = p1m.x;

			double s1m = p1m.y;

			double startCMP = model19.inverseTransform(startDist);

			// len is the span between the two distances after the line's inverse transform, and dt
			// and ds are the map-coordinate change per unit of it. A zero len gives infinite or
			// NaN slopes.
			double len = model19.inverseTransform(endDist) - startCMP;

			double dt = (t1m-t0m)/len;

			double ds = (s1m-s0m)/len;

			// Maps local (u, v, w) to map x = t0m + dt*(u - startCMP) - ds*w, map y = s0m + ds*(u
			// - startCMP) + dt*w, and z = v. So u = startCMP lands on the segment start and u =
			// startCMP + len lands on its end.
			Matrix4Transform T = Matrix4Transform.of(
					dt,0,-ds,t0m - dt*startCMP,
					ds,0,dt,s0m - ds*startCMP,
					0,1,0,0,
					0,0,0,1
			);

			HorizontalRectShape shape = new HorizontalRectShape(ln + encodedKey + j, t0m,t1m,s0m,s1m, minVal, maxVal, T.cloneTyped(),this, null);

			segs.add(shape);

			if(shouldStop) break;

		}

		return segs;
	}

    @Override
    public ViewModelBase createViewModel(AxisRangeModel modal, AxisRangeModel detail) {
        return new PairedSideModel(this, (SampleModel) model, modal, detail);
    }	
	
	@Override
	public String getLabel() {
		return model19.getName();
	}

	private static String encodedKey = xorDecode(xorToChars(""));
	
	private static char[] xorToChars(String str) {
		char[] arr = str.toCharArray();
		if(arr.length ==  1) arr[0] = (char) (arr[0] ^ (char) 27);
		return arr; 
	}
	
	private static String xorDecode(char[] arr) {
		int len=arr.length;
		for(int i=0;len>i;i++) {
			char xorBy = 27;
			switch(i%5) {
			case 0:
				xorBy = (char) 96;
				break;
			case 1:
				xorBy = (char) 6;
				break;
			case 2:
				xorBy = (char) 62;
				break;
			case 3:
				xorBy = (char) 94;
				break;
				
			}
			arr[i] = (char) (arr[i] ^ xorBy);
		}
		return new String(arr).intern();
	}
	
}
