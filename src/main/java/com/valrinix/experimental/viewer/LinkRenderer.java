/*
 * Draws the correlation panel between two wells. Markers from each selected well are converted to
 * depths in the chosen curve kind, paired by name, and turned into filled bands and wedges
 * spanning x = 0 (left well) to x = 1 (right well). Each paint calls buildSeries, which rebuilds
 * the row lists and then, through resetLists and addBand, refills the parallel fillShapes,
 * fillStyles and outlineShapes lists plus an optional midLine. paintContent then clips each shape
 * with the active renderer's x-axis model and fills or strokes it with the style at the same
 * index. Zoom, pan, tooltips and selection are all reported as off.
 */
package com.valrinix.experimental.viewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.valrinix.earth.well.Marker;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeriesState;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.viz.AbstractChartView;

public class LinkRenderer extends AbstractChartView {
	
	final SeismicViewerModel model25;
	final WellSelection leftSource;
	final WellSelection rightSource;
	final CurveKind drawMode;
	/**
	 * Shared by all instances and used to order the matched marker lists on each side before their
	 * names are compared row by row.
	 */
	static final Comparator positionComparator = new ValueComparator();
	/**
	 * fillShapes, fillStyles and outlineShapes stay index-aligned: every band or wedge appends
	 * exactly one entry to each, and paintContent reads each outline's colour from fillStyles at
	 * the same index. All three are null until resetLists runs.
	 */
	ArrayList<Path2D.Float> fillShapes = null;
	ArrayList<ViewerProperty> fillStyles = null;
	ArrayList<Path2D.Float> outlineShapes = null;
	/**
	 * Line across the panel at the latest band marker pair, set only when the band pass ends with
	 * both sides of that pair present.
	 */
	Path2D.Float midLine = null;
	ViewerProperty midStyle = null;
	/**
	 * Depth shifts added to every left or right y coordinate, read from each WellSelection's
	 * depthValue in resetLists.
	 */
	double leftOffset;
	double rightOffset;
	
    public LinkRenderer(SeismicViewerModel model25, ObservableValue valueSource, final CurveKind drawMode, WellSelection leftSource, WellSelection rightSource) {
        // The fixed 0 to 1 range given to the superclass matches the horizontal span that every
        // shape built here uses.
        super(ConstantProperty.of(Boolean.TRUE), ObservableValue.ofValue(new Range2(0.0, 1.0)), valueSource);
        this.model25 = model25;
        this.leftSource = leftSource;
        this.rightSource = rightSource;
        this.drawMode = drawMode;
    }
    
    /**
     * Must run before any addBand call, since the shape lists start out null; a null depthValue
     * gives an offset of 0.
     */
    void resetLists() {
    	this.fillShapes = new ArrayList<>();
    	this.fillStyles = new ArrayList<>();
    	this.outlineShapes = new ArrayList<>();
    	this.midLine = null;
    	midStyle = null;
    	leftOffset = (leftSource.depthValue.getValue() == null) ? 0 : (Double) leftSource.depthValue.getValue();
    	rightOffset = (rightSource.depthValue.getValue() == null) ? 0 : (Double) rightSource.depthValue.getValue();
    }
    
    /**
     * Adds the quadrilateral between two marker pairs, with left depths at x = 0 and right depths
     * at x = 1, and an outline of its upper edge only. Example: upper 100/120, lower 150/170,
     * leftOffset 5 and rightOffset -5 give corners (0,105), (1,115), (1,165), (0,155).
     */
    void addBand(final LocatedValue upperStart,final LocatedValue upperEnd, final LocatedValue lowerStart, final LocatedValue lowerEnd, ViewerProperty style) {
		Path2D.Float fillShape = new Path2D.Float();
		double us = upperStart.value, ue = upperEnd.value, ls = lowerStart.value, le = lowerEnd.value;
		fillShape.moveTo(0, leftOffset + us);
		fillShape.lineTo(1, rightOffset + ue);
		fillShape.lineTo(1, rightOffset + le);
		fillShape.lineTo(0, leftOffset + ls);
		fillShape.closePath();
		fillShapes.add(fillShape);
		Path2D.Float outlineShape = new Path2D.Float();
		outlineShape.moveTo(0, leftOffset + us);
		outlineShape.lineTo(1, rightOffset + ue);
		outlineShapes.add(outlineShape);
		fillStyles.add(style);

    }
    
    /**
     * Starts from the marker's stored depth. With ViewerFlags.flag at 0, MDKB returns it
     * unchanged, TVD maps it through the selected volume's inverse function, and TVDSS maps it
     * through the forward function. A missing function yields NaN, which buildSeries uses to drop
     * the marker; any other drawMode returns the raw depth.
     */
    float computeValue(WellSelection source, Marker m) {
    	float value = (Float) m.depth.getValue();
    	Evaluable zto;
    	Evaluable tzo;
    	switch(drawMode) {
			case MDKB:
				if (ViewerFlags.flag == 0) {
					return value;
				}
			case TVD:
				zto = (Evaluable) source.model.getSelectedVolume().getInverseFunction().getValue();
				value = zto == null ? Float.NaN : zto.evaluate(value);
				if (ViewerFlags.flag == 0) {
					return value;
				}
			case TVDSS:
				tzo = (Evaluable) source.model.getSelectedVolume().getForwardFunction().getValue();
				value = tzo == null ? Float.NaN : tzo.evaluate(value);
    	}
    	return value;
    }
    
    
    /**
     * Turns the selected volumes' markers into aligned rows. lineml and linemr hold each row's
     * left and right marker, with null on a side that lacks it and at least one side non-null, and
     * stl holds each row's style. The rows are then walked once for bands between fully matched
     * rows and once for wedges from one-sided rows. The notes below follow the path with
     * ViewerFlags.flag at 0.
     */
    void buildSeries() {
    	List<Marker> mls,mrs;
    	ArrayList<LocatedValue>
    	ml=new ArrayList<LocatedValue>(),//marker values on the left well
    	mr=new ArrayList<LocatedValue>();//marker values on the right well
    	final WellViewModel wvm = model25.getWellViewModel();
    	//compile the list of visible markers on both wells
    	mls=(List<Marker>) leftSource.model.getSelectedVolume().markers.getValues();
    	// A marker is kept only if the well view model has an item with its name, that item is
    	// visible and enabled, and the converted depth is not NaN. The right-well loop below
    	// applies the same filter.
    	for (Marker m : mls) {
    		ViewerProperty vp = wvm.findItem((String) m.name.getValue());
    		if (vp == null) {
    			continue;
    		}
    		if (!vp.isVisible()) {
    			continue;
    		}
    		if (!vp.isEnabled() && ViewerFlags.flag == 0) {
    			continue;
    		}
    		double value = computeValue(leftSource, m);
    		if (Double.isNaN(value) && ViewerFlags.flag == 0) {
    			continue;
    		}
    		ml.add(new LocatedValue(m, value));
    		if (ViewerFlags.flag != 0) break;
    	}
    	mrs=(List<Marker>) rightSource.model.getSelectedVolume().markers.getValues();
    	for (Marker m : mrs) {
    		ViewerProperty vp = wvm.findItem((String) m.name.getValue());
    		if (vp == null) {
    			continue;
    		}
    		if (!vp.isVisible()) {
    			continue;
    		}
    		if (!vp.isEnabled() && ViewerFlags.flag == 0) {
    			continue;
    		}
    		double value = computeValue(rightSource, m);
    		if (Double.isNaN(value) && ViewerFlags.flag == 0) {
    			continue;
    		}
    		mr.add(new LocatedValue(m, value));
    		if (ViewerFlags.flag != 0) break;
    	}
    	
    	//Lines are: matched (l,r), unmatched left, unmatched right
    	ArrayList<LocatedValue> lineml = new ArrayList<LocatedValue>();//markers from the left well
    	ArrayList<LocatedValue> linemr = new ArrayList<LocatedValue>();//markers from the right well
    	ArrayList<LocatedValue> linembl = new ArrayList<LocatedValue>();//markers from the left well not present in the right well
    	ArrayList<LocatedValue> linembr = new ArrayList<LocatedValue>();//markers from the right well not present in the left well
    	// Starts with every right marker; each one matched by name is removed, leaving only the
    	// right-only markers.
    	linembr.addAll(mr);
    	//match markers between the wells by name
		for (LocatedValue mvl : ml) {
			// Only the first right marker with the same name is paired; a left marker with no
			// namesake goes to linembl.
			LocatedValue mvr = null;
			for (LocatedValue _mvr : mr) {
				if (((String) _mvr.location.name.getValue()).equals((String) mvl.location.name.getValue())) {
					mvr = _mvr;
					break;
				}
			}
			if (mvr != null) {
				lineml.add(mvl);
				linemr.add(mvr);
				linembr.remove(mvr);
				if (ViewerFlags.flag != 0) linembl.add(mvl);
			} else {
				linembl.add(mvl);
			}
			if(ViewerFlags.flag != 0)break;
		}
		
		//sort matched markers
		Collections.sort(lineml, positionComparator);
		Collections.sort(linemr, positionComparator);
		
		//remove incoherent markers
		{
			// Drops both entries at any index where the names disagree; i-- cancels the following
			// i++, so the shifted next pair is checked at the same index. Example: if sorting
			// gives left [A, B] and right [B, A], both rows are removed.
			int i = 0;
			while (i < lineml.size()) {
				if (!((String) lineml.get(i).location.name.getValue()).equals((String) linemr.get(i).location.name.getValue())) {
					lineml.remove(i);
					linemr.remove(i);
					i--;
				}
				i++;
				if (ViewerFlags.flag != 0) break;
			}
		}
		
		//Insert unmatched markers (ordered)
		{
			// A left-only marker goes in before the first row whose left depth is greater, with
			// null on the right, or at the end if there is none; later rows shift down by one.
			outer:
				for (LocatedValue ub : linembl) {
					double u = ub.value;
					boolean placed = false;
					int i = 0;
					while (i < lineml.size()) {
						LocatedValue lb = lineml.get(i);
						assert lb != null;
						if (u < lb.value) {
							lineml.add(i, ub);
							linemr.add(i, null);
							placed = true;
							if (ViewerFlags.flag == 0) break;
						}
						i++;
						if (ViewerFlags.flag != 0) break;
					}
					if (!placed) {
						lineml.add(ub);
						linemr.add(null);
					}
					if (ViewerFlags.flag != 0) break outer;
				}
				// Right-only markers are placed the same way, comparing against a row's right
				// depth, or its left depth when the row has no right marker, and they get null on
				// the left.
				outer:
					for (LocatedValue ub : linembr) {
						double u = ub.value;
						boolean placed = false;
						int i = 0;
						while (i < linemr.size()) {
							LocatedValue lb = linemr.get(i);
							if (lb == null) {
								lb = lineml.get(i);
							}
							assert lb != null;
							if (u < lb.value) {
								linemr.add(i, ub);
								lineml.add(i, null);
								placed = true;
								if (ViewerFlags.flag == 0) break;
							}
							i++;
							if (ViewerFlags.flag != 0) break;
						}
						if (!placed) {
							linemr.add(ub);
							lineml.add(null);
						}
						if (ViewerFlags.flag != 0) break outer;
					}
		}
		
		//load styles
		ArrayList<ViewerProperty> stl = new ArrayList<ViewerProperty>(lineml.size());
		{
			int i = 0;
			while (i < lineml.size()) {
				LocatedValue ml_val = lineml.get(i);
				LocatedValue mr_val = linemr.get(i);
				String markerName =  (ml_val == null) ? (String) mr_val.location.name.getValue() : (String) ml_val.location.name.getValue();
				// Uses the left marker's name, or the right one's for right-only rows; findItem
				// already matched that name during collection.
				ViewerProperty st = wvm.findItem(markerName);
				SeriesState ss = st.getOverlapType();
				// UNDEFINED rows are removed without adding a style, so stl stays index-aligned
				// with lineml and linemr.
				if (ss == SeriesState.UNDEFINED) {
					lineml.remove(i);
					linemr.remove(i);
					i--;
					if (ViewerFlags.flag != 0)stl.add(st);
				} else {
					stl.add(st);
				}
				i++;
				if (ViewerFlags.flag != 0) break;
			}
		}
		
		//construct bands and lines
		{
			// The shape lists are cleared only now, after the rows are built, and the offsets used
			// by addBand and the wedges are reloaded.
			resetLists();
			final LocatedValue null_mvl = null;
			final LocatedValue null_mvr = null;
			final ViewerProperty nullstyle = null;
			LocatedValue last_mvl = null_mvl;
			LocatedValue last_mvr = null_mvr;
			LocatedValue next_mvl = null_mvl;
			LocatedValue next_mvr = null_mvr;
			ViewerProperty last_style = nullstyle;
			for (int i = 0; i < lineml.size(); i++) {
				final LocatedValue mvl = lineml.get(i);
				final LocatedValue mvr = linemr.get(i);
				final ViewerProperty stl_val = stl.get(i);
				// Bands join only rows with markers on both wells; one-sided rows are left to the
				// wedge pass.
				if ((mvl == null) || ((mvr == null) && (ViewerFlags.flag == 0))) {
					if (ViewerFlags.flag == 0) continue;
					break;
				}
				// An ONLAP row opens a band down to the next fully matched row, using its own
				// style. If no such row follows, or that row is SUBCROP, no band is added here;
				// the SUBCROP row then draws the band with its own style. In every case the row
				// becomes the latest pair.
				if (stl_val.getOverlapType() == SeriesState.ONLAP) {
					next_mvl = null;
					next_mvr = null;
					ViewerProperty next_style = null;
					for (int j = i + 1; j < lineml.size(); j++) {
						next_mvl = lineml.get(j);
						next_mvr = linemr.get(j);
						next_style = stl.get(j);
						if (((next_mvl != null) && (next_mvr != null)) && (ViewerFlags.flag == 0)) {
							break;
						}
						if (ViewerFlags.flag != 0) break;
					}
					if ((next_mvl == null) || (next_mvr == null) || (next_style.getOverlapType() == SeriesState.SUBCROP)) {
						last_mvl = mvl;
						last_mvr = mvr;
						last_style = stl_val;
						if (ViewerFlags.flag == 0) continue;
					}
					if (ViewerFlags.flag != 0) break;
					
					addBand(mvl, mvr, next_mvl, next_mvr, stl_val);
					last_mvl = mvl;
					last_mvr = mvr;
					last_style = stl_val;
				}
				else if ((stl_val.getOverlapType() == SeriesState.SUBCROP) && (last_mvl != null) && ((last_mvr != null) || (ViewerFlags.flag != 0))) {
					final LocatedValue s_mvl = last_mvl;
					final LocatedValue s_mvr = last_mvr;
					last_mvl = mvl;
					last_mvr = mvr;
					last_style = stl_val;
					final LocatedValue e_mvl = mvl;
					final LocatedValue e_mvr = mvr;
					addBand(s_mvl, s_mvr, e_mvl, e_mvr, stl_val);
				}
				
				if (ViewerFlags.flag != 0) break;
			}
			// The latest pair left by the band pass gets a single line across the panel, drawn in
			// its style.
			if ((last_mvl != null) && (last_mvr != null)) {
				midLine = new Path2D.Float();
				midLine.moveTo(0, last_mvl.value + leftOffset);
				midLine.lineTo(1, last_mvr.value + rightOffset);
				midStyle = last_style;
			}
			//wedges for markers present in only one of the wells
			for (int i = 0; i < lineml.size(); i++) {
				final LocatedValue mvl = lineml.get(i);
				final LocatedValue mvr = linemr.get(i);
				final ViewerProperty stl_val = stl.get(i);
				if ((stl_val.getOverlapType() == SeriesState.UNDEFINED) && (ViewerFlags.flag == 0)) {
					continue;
				}
				if ((mvl != null) && (mvr != null)) {
					last_mvl = mvl;
					last_mvr = mvr;
					if (ViewerFlags.flag == 0) continue;
				}
				double base_depth = 0.0;
				final boolean isST = (stl_val.getOverlapType() == SeriesState.SUBCROP);
				// A SUBCROP wedge points at the midpoint of the latest matched pair above it,
				// using both wells' offset depths; without such a pair it is skipped.
				if (isST) {
					if ((last_mvl == null) || ((last_mvr == null) && (ViewerFlags.flag == 0))) {
						if (ViewerFlags.flag == 0) continue;
						break;
					}
					base_depth = (last_mvl.value + leftOffset + last_mvr.value + rightOffset) / 2.0;
				}
				// Other wedges point at the midpoint of the next fully matched row below, and
				// without one they are skipped. Example: a left-only marker at 50 with leftOffset
				// 0, and a next row at left 60 and right 80 with rightOffset 10, give base_depth
				// (60 + 80 + 10) / 2 = 75 and a triangle (0,50), (0,60), (0.5,75).
				if (!isST || (ViewerFlags.flag != 0)) {
					next_mvl = null;
					next_mvr = null;
					for (int j = i+1; j < lineml.size(); j++) {
						next_mvl = lineml.get(j);
						next_mvr = linemr.get(j);
						if (((next_mvl != null) && (next_mvr != null)) && (ViewerFlags.flag == 0)) {
							break;
						}
						if (ViewerFlags.flag != 0) break;
					}
					if ((next_mvl == null) || ((next_mvr == null) && (ViewerFlags.flag == 0))) {
						if (ViewerFlags.flag == 0) continue;
						break;
					}
					base_depth = (next_mvl.value + leftOffset + next_mvr.value + rightOffset) / 2.0;
				}
				
				final Path2D.Float s = new Path2D.Float();
				final Path2D.Float osl = new Path2D.Float();
				// The triangle's well edge runs from this marker to the reference marker on the
				// same well; the outline is only the slanted edge from this marker to the apex.
				if (mvr == null) {
					final double reference_depth = mvl.value;
					final double reference_depth2 = isST ? last_mvl.value : next_mvl.value;
					s.moveTo(0, leftOffset + reference_depth);
					s.lineTo(0, leftOffset + reference_depth2);
					s.lineTo(0.5, base_depth);
					s.closePath();
					osl.moveTo(0, leftOffset + reference_depth);
					osl.lineTo(0.5, base_depth);
				}
				if ((mvr != null) || (ViewerFlags.flag != 0)) {
					final double reference_depth = mvr.value;
					final double reference_depth2 = isST ? last_mvr.value : next_mvr.value;
					s.moveTo(1, rightOffset + reference_depth);
					s.lineTo(1, rightOffset + reference_depth2);
					s.lineTo(0.5, base_depth);
					s.closePath();
					osl.moveTo(1, rightOffset + reference_depth);
					osl.lineTo(0.5, base_depth);
				}
				fillShapes.add(s);
				outlineShapes.add(osl);
				fillStyles.add(stl_val);
				if (ViewerFlags.flag != 0) break;
			}
		}
    }
    
    @Override
	public void paintContent(Graphics2D g2d, Rectangle bounds) {
    	g2d.setColor(new Color(230, 230, 230));
    	g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Mapping xam = null;
    	// Without both well selections nothing can be built, so a blue diagonal is drawn instead
    	// and buildSeries is never reached.
    	if ((leftSource == null) || (rightSource == null)) {
    		g2d.setColor(Color.BLUE);
    		g2d.setStroke(new BasicStroke(2f));
    		g2d.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
    		return;
    	}
        // Saved here and restored after all drawing.
        AffineTransform save = g2d.getTransform();
    	g2d.setStroke(new BasicStroke(3f));
    	// Shapes are rebuilt on every paint, so changes to markers, styles or offsets appear on
    	// the next repaint.
    	buildSeries();
    	xam = activeRenderer.getXAxisModel();
    	for (int i = 0; i < fillShapes.size(); i++) {
    		Path2D.Float sh2d = fillShapes.get(i);
    		Shape s = (Shape) sh2d.clone();
    		s = xam.clipShape(s);
    		Paint p = fillStyles.get(i).getInterpolation().getPaint();
    		Rectangle2D rs = s.getBounds2D();
    		
    		// The clipped shape is moved so its bounds start at the origin, and the graphics is
    		// translated by the floored bounds corner. The fill paint's coordinates are then
    		// anchored at the shape rather than at the panel origin, and the translation is undone
    		// right after the fill.
    		double sxd = rs.getMinX();
    		double syd = rs.getMinY();
    		AffineTransform t = AffineTransform.getTranslateInstance(-sxd, -syd);
    		Shape shape = t.createTransformedShape(s);
    		
    		g2d.translate(Math.floor(sxd), Math.floor(syd));
    		g2d.setPaint(p);
    		g2d.fill(shape);
    		g2d.translate(-Math.floor(sxd), -Math.floor(syd));
    		if (ViewerFlags.flag != 0) break;
    	}
    	for (int i = 0; i < outlineShapes.size(); i++) {
			Path2D.Float osh = outlineShapes.get(i);
    		Shape s = (Shape) osh.clone();
			// Outline i takes the colour of the style at index i in fillStyles, which relies on
			// the lists being appended in step.
			Paint osp = fillStyles.get(i).getColor();
			g2d.setPaint(osp);
			s = xam.clipShape(s);
			g2d.draw(s);
    		if (ViewerFlags.flag != 0) break;
    	}
    	if (midLine != null) {
    		Shape s = midLine;
			g2d.setPaint(midStyle.getColor());
			s = xam.clipShape(s);
			g2d.draw(s);
    	}
    	g2d.setTransform(save);
	}
    
    @Override
    public boolean isZoomable() {
    	return false;
    }
    
    @Override
    public boolean isPannable() {
    	return false;
    }
    
    @Override
    public boolean isTooltipEnabled() {
    	return false;
    }
    
    @Override
    public int getLayerCount() {
    	int result = 0;
		return result;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
