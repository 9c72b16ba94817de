package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.awt.Shape;
import java.awt.geom.Point2D;

public class SeismicPositionModel extends BaseViewerAction {
    public final ObservableValue stateValue;
    public final ValueWrapper inlineProperty;
    private final ValueWrapper crosslineProperty;
    private final ValueWrapper leftProperty;
    private final ValueWrapper rightProperty;
    public final ValueWrapper topProperty;
    public final ValueWrapper bottomProperty;
    public final ObservableValue selectedFlag;
    public final ObservableValue lockedFlag;
    /** lockedFlag, as the sub-volume settings panel names it: while set, the unit of the bounds can't be changed. */
    public final ObservableValue modeFlag;
    /** lockedFlag (the position's highlight) as the section panel names it when it clears it on a change. */
    public final ObservableValue resetFlag;
    public final ValueWrapper locationProperty;
    public final Thunk locationOutput;
    public final Thunk locationDerived;
    public final ValueWrapper locationMapped;
    private final ViewerModel5 source;
    public final ObservableValue seismicProperty;
    private ValueWrapper definitionProperty;
    public final ValueWrapper shapeProperty;
    public final SeismicViewerModel project;
    /** The line colour and width (colorHolder, widthHolder) and selectedFlag, as the 3-D box overlay draws and edits the position. */
    public final ObservableValue colorProperty = colorHolder, sizeProperty = widthHolder;
    public final ObservableValue flagProperty;
    /** Set while the 3-D view drags a face of the box (selectedVolume) or the whole box (pickingFlag, drawn as lockedFlag);
     * dirtyFlag is selectedFlag, which a double click clears to end the editing. */
    public final ObservableValue selectedVolume = new ObservableValue(null, false), pickingFlag, dirtyFlag;

    public static boolean debugMode;
    private static String[] messages = {toInternedString(toCharBuffer("")),
            toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")),
            toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")),
            toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer(""))};

	public SeismicPositionModel(ViewerModel5 source, SeismicUnit seismic, SeismicViewerModel project) {
        super();
        final boolean debug = SeismicPositionModel.debugMode;
        stateValue = new ObservableValue(messages[6], new IntBounds3D());
        target = stateValue;
        inlineProperty = stateValue.map(IntBounds3D.minXExtractor);
        crosslineProperty = stateValue.map(IntBounds3D.maxXExtractor);
        leftProperty = stateValue.map(IntBounds3D.minYExtractor);
        rightProperty = stateValue.map(IntBounds3D.maxYExtractor);
        topProperty = stateValue.map(IntBounds3D.minZExtractor);
        bottomProperty = stateValue.map(IntBounds3D.maxZExtractor);
        selectedFlag = new ObservableValue(null, false);
        flagProperty = selectedFlag;
        lockedFlag = new ObservableValue(null, false);
        modeFlag = lockedFlag;
        resetFlag = lockedFlag;
        pickingFlag = lockedFlag;
        dirtyFlag = selectedFlag;
        this.project = project;

        if (!(source instanceof VolumeModel) && source != ViewerModel5.current) {
            throw new IllegalArgumentException(messages[4]);
        }

		this.source = source;
        seismicProperty = new ObservableValue(messages[7], seismic);
        definitionProperty = project.velocityPairs;
        locationProperty = Thunk.writeValue(messages[5]).zip2(stateValue, seismicProperty, new BoundsToLocation(this));
        locationOutput = Thunk.quote(messages[8]).zip2(locationProperty, project.displayMode, new ProjectionFunction(this));
		locationDerived = locationOutput.filter(new LocationToPoint(this));
        locationMapped = Thunk.andThen(enabled, locationProperty);
        shapeProperty = locationProperty.map(new LocationToShape(this));

        if (debug) {
            int result = Memento.counter;

			int retCode = result + 1;
            Memento.counter = retCode;
        }
    }

	public SeismicPositionModel(ViewerModel5 source, SeismicUnit seismic, LocationBox location, SeismicViewerModel project) {
        this(source, seismic, project);
        setLocation(location);
    }

	public SeismicUnit getSeismic() {
        return (SeismicUnit) seismicProperty.getValue();
    }

	public int getInline() {
        return ((Integer) inlineProperty.getValue()).intValue();
    }

	public void setBounds(int xRange, int yRange, int zRange) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).translate(xRange, yRange, zRange));
    }

	/** Moves the box, keeping its size, so that its centre lies at the given indices. */
	public void setOffset(int x, int y, int z) {
        IntBounds3D b = (IntBounds3D) stateValue.getValue();
        setBounds(x - (b.minX + b.maxX) / 2, y - (b.minY + b.maxY) / 2, z - (b.minZ + b.maxZ) / 2);
    }

	public void setInline(int inlineStart) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMinX(inlineStart));
    }

	public int getCrossline() {
        return ((Integer) crosslineProperty.getValue()).intValue();
    }

	public void setCrossline(int crosslineEnd) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMaxX(crosslineEnd));
    }

	public int getLeft() {
        return ((Integer) leftProperty.getValue()).intValue();
    }

	public void setLeft(int leftStart) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMinY(leftStart));
    }

	public int getRight() {
        return ((Integer) rightProperty.getValue()).intValue();
    }

	public void setRight(int rightEnd) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMaxY(rightEnd));
    }

	/** As the 3-D box's crossline-start handle (IndexSelector) names them: getLeft/setLeft (getSliceNames/getSampleSet),
	 * getInline/getCrossline (getNames/getTraceCount), getLocationY (getLineWidth) and getRight (getHost). */
	public int getSliceNames() { return getLeft(); }
	public void getSampleSet(int leftStart) { setLeft(leftStart); }
	public int getNames() { return getInline(); }
	public int getTraceCount() { return getCrossline(); }
	public int getLineWidth() { return getLocationY(); }
	public int getHost() { return getRight(); }
	/** As the 3-D box's inline-start handle (IndexSliderHandler) names them: getInline/setInline (isMapMode/setIndex),
	 * getLeft/getRight (getScale/getView) and getLocationX/getLocationY (getModelView/getTransform). */
	public int isMapMode() { return getInline(); }
	public void setIndex(int inlineStart) { setInline(inlineStart); }
	public int getScale() { return getLeft(); }
	public int getView() { return getRight(); }
	public int getModelView() { return getLocationX(); }
	public int getTransform() { return getLocationY(); }

	public int getLocationX() {
        LocationBox currentSettings = (LocationBox) locationOutput.awaitValue();

		int isLargerFlag = currentSettings == null ? 0 : currentSettings.getMinZ();

		return isLargerFlag;
    }

	public int getLocationY() {
        LocationBox currentSettings = (LocationBox) locationOutput.awaitValue();

		int isLargerFlag = currentSettings == null ? 0 : currentSettings.getMaxZ();

		return isLargerFlag;
    }

	public int getTop() {
        return ((Integer) topProperty.getValue()).intValue();
    }

	public int getBottom() {
        return ((Integer) bottomProperty.getValue()).intValue();
    }

	public void setTop(int topStart) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMinZ(topStart));
    }

	public void setBottom(int bottomEnd) {
        stateValue.setValueNotify(((IntBounds3D) stateValue.getValue()).withMaxZ(bottomEnd));
    }

	/** The box's sides under their axis names: x is inline to crossline, y left to right, z (start, end) top to bottom. */
	public int getXStart() { return getInline(); }

	public int getXEnd() { return getCrossline(); }

	public int getYStart() { return getLeft(); }

	public int getYEnd() { return getRight(); }

	public int getStart() { return getTop(); }

	public int getEnd() { return getBottom(); }

	public LocationBox getLocation() {
        return (LocationBox) locationProperty.getValue();
    }

	public LocationBox transferCurrentLocation(SeismicUnit other) {
        return transferLocation(other, getLocation());
    }

	public LocationBox transferLocation(SeismicUnit other, LocationBox numericRange) {
        boolean debug = SeismicPositionModel.debugMode;
        SeismicUnit unit = (SeismicUnit) this.seismicProperty.getValue();
        if(other == unit){
            return numericRange;
        } else {
            SeismicTransform transform = ((VelocityPair)this.definitionProperty.getValue()).transformBetween(unit, other);
            if(transform == null){
                return null;
            } else {
                int[][] points = new int[][]{{numericRange.getCenterX(), numericRange.getCenterY()}, {numericRange.getMinX(), numericRange.getMinY()}, {numericRange.getMinX(), numericRange.getMaxY()}, {numericRange.getMaxX(), numericRange.getMinY()}, {numericRange.getMaxX(), numericRange.getMaxY()}};
                int pointsSum = 0;
                float xSum = 0.0F;
                float ySum = 0.0F;

                // Averages the projected top and bottom over all corners that could be transformed
                for(int corner = 0; corner < points.length; ++corner){
                    int[] point=this.projectCorner(points[corner][0], points[corner][1], numericRange, transform);
                    if(point != null){
                        ++pointsSum;
                        xSum += (float)point[0];
                        ySum += (float)point[1];
                    }

                    if(debug){
                        break;
                    }
                }
                if(pointsSum == 0){
                    return null;
                } else {
                    float sumY = ySum / pointsSum;
                    float sumX = xSum / pointsSum;
                    return new LocationBox(this.getInline(), this.getLeft(), (int)Math.floor(sumX), this.getCrossline(), this.getRight(), (int)Math.ceil(sumY), other);
                }
            }
        }
    }

	private int[] projectCorner(float coin, float coline, LocationBox range, SeismicTransform transform) {
        float outX;
        float outY;
        if(this.isUnbound()){
            outX = coin;
            outY = coline;
        } else {
            Point2D.Float projected = ((GeoReference)((VolumeModel)this.source).getSource()).getProjection().project(coin, coline);
            outX = projected.x;
            outY = projected.y;
        }

        float topZ = transform.applyAt(outX, outY, range.getMinZ());
        float bottomZ = transform.applyAt(outX, outY, range.getMaxZ());
        if(!Float.isNaN(topZ) && !Float.isNaN(bottomZ)){
            int topRounded = (int)Math.floor(topZ);
            int bottomRounded = (int)Math.ceil(bottomZ);

            return new int[]{topRounded, bottomRounded};
        } else {
            return null;
        }
    }

	public void setLocation(LocationBox pos) {
        setInline(pos.getMinX());
        setLeft(pos.getMinY());
        setTop(pos.getMinZ());
        setCrossline(pos.getMaxX());
        setRight(pos.getMaxY());
        setBottom(pos.getMaxZ());
    }

	/** Whether the position is selected for editing (selectedFlag): the 3-D view then shows its handles. */
	public boolean getGather() {
        return Boolean.TRUE.equals(selectedFlag.getValue());
    }

	/** Whether the position lies in a volume (is bound to one). */
	public boolean hasVolume() {
        return !isUnbound();
    }

	/** createAction and createNamedAction, as the 3-D box overlay lists the position's actions. */
	public javax.swing.Action setLocation(SeismicViewerModel model) {
        return createAction(model);
    }

	public javax.swing.Action registerAction(String name, java.awt.event.ActionListener listener) {
        return createNamedAction(name, listener);
    }

	public boolean isUnbound() {
        return this.source == ViewerModel5.current;
    }

	/** isUnbound, as the range slider of the log tracks names it. */
	public boolean isInteractive() {
        return isUnbound();
    }

	/** getSectionModel, the survey the position is on, as the horizon pickers read it. */
	public GeoReference getGeometry() {
        return getSectionModel();
    }

	public GeoReference getSectionModel() {
        return this.isUnbound() ? null : (GeoReference)this.source.getSource();
    }

	/** The position's name, as the data views refer to it. */
	public String getTitle() { return getName(); }
	/** The name the tiles cut from the position are labelled with (as SeismicSelectionModel.getSampleMap). */
	public String getSampleMap() { return getName(); }

	public ViewerModel5 getSource3() {
        return this.source;
    }

	/** getSource3, as the survey panel matches a removed volume. */
	public ViewerModel5 getVolumeModel() {
        return this.source;
    }

	public LocationBox getUnboundLocation() {
        return this.isUnbound() ? this.getLocation() : null;
    }

	public Shape getShape() {
        return (Shape)this.shapeProperty.getValue();
    }

	public IntRange toIndicesFromPosition(Series line) {
        return this.findIndices(line, this.getInline(), this.getCrossline());
    }

	public IntRange toIndicesFromBounds(Series line) {
        return this.findIndices(line, this.getLeft(), this.getRight());
    }

	public IntRange toIndicesFromLocation(Series line) {
        LocationBox range = this.transferCurrentLocation((SeismicUnit)line.getUnit());
        return this.findIndices(line, range.getMinZ(), range.getMaxZ());
    }

	private IntRange findIndices(Series line, int start, int end) {
        int startIndex = line.lowerIndex(start);
        int endIndex = line.upperIndex((float)end);
        if(startIndex != -1 && endIndex != -1){
            if(start == end){
                startIndex = endIndex = line.indexOf((float)start);
            }

            return new IntRange(startIndex, endIndex);
        } else {
            return null;
        }
    }

	public void setSeismic(SeismicUnit newSeismic) {
        LocationBox loc = (LocationBox) this.locationOutput.getValue();
        if(loc == null){
            throw new ValidationException(messages[1] + newSeismic + messages[3] + this.seismicProperty.getValue() + messages[2] + messages[0]);
        } else {
            int minZ = loc.getMinZ();
            int maxZ = loc.getMaxZ();
            this.stateValue.setValueNotify(((IntBounds3D)this.stateValue.getValue()).withZRange(minZ, maxZ));
            this.seismicProperty.setValueNotify(newSeismic);
        }
    }

	public static F createMapper() {
        return new DisplayStateGetter();
    }

    // Decodes the obfuscated string constants.
    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 75;
        }

        return chars;
    }

    private static String toInternedString(char[] chars) {
        int n = 0;

        int n2;
        for (n2 = chars.length; n < n2; ++n) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[n] ^= key;
        }

        return new String(chars).intern();
    }

    /** The line width, as the 3D slice view scales its outline lines by it. */
    public final ObservableValue scaleValue = widthHolder;

    /** The position's name (nameHolder), as the scene writer saves the trace form's position by. */
    public final ObservableValue debugLabel = nameHolder;

    /** Callers name stateValue (the bounds in the survey's own unit) also target, and getSeismic also getSelection. */
    public final ObservableValue target;

    public SeismicUnit getSelection() {
        return getSeismic();
    }

    /** As the scene writer (ModelVisitor) saves the box's style and display: its line width, the top of the box in the
     * project's display unit (NaN while it can't be transferred there) and the opacity of its colour. */
    public double getSegment() { return getLineThickness(); }

    public double getDisplayMode() {
        LocationBox shown = (LocationBox) locationOutput.getValue();
        return shown == null ? Double.NaN : shown.getMinZ();
    }

    public double getStates() { return getColor().getAlpha() / 255.0; }
}
