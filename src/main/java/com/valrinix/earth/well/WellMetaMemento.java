/*
 * Saves a WellMeta as serialisable values: strings for name, type, bore and file paths, doubles
 * for coordinates, and nested mementos for datums, unit fields and quantities. refresh reads the
 * originator's current state into these fields, and buildOriginator builds a fresh WellMeta from
 * them. Checkshot, deviation and marker settings are saved and restored only together with their
 * file path, so a well without that file keeps the defaults. Reference heights travel as two lists
 * matched by index.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthDatumMemento;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.util.fileio.UnitField;
import com.valrinix.util.fileio.UnitFieldMemento;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.ResourceIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

public class WellMetaMemento extends Memento {

    private String name;
    private String type;

    private String wellBore;

    private String wellLogFilePath;

    private double correctionUTMX;
    private double correctionUTMY;

    private double locationUTMX;
    private double locationUTMY;

    private String depthCurve;
    private DepthDatumMemento logDatum;

    private String deviationFilePath;
    private DepthDatumMemento deviationMDDatum;
    private UnitFieldMemento deviationMDField;
    private DepthDatumMemento deviationTVDDatum;
    private UnitFieldMemento deviationTVDField;

    private DepthDatumMemento checkshotDatum;
    private UnitFieldMemento checkshotDatumField;
    private String checkshotFilePath;
    private UnitFieldMemento checkshotTimeField;

    private DepthDatumMemento markerDatum;
    private UnitFieldMemento markerDatumField;
    private String markerFilePath;
    private UnitFieldMemento markerTimeField;

    /**
     * Entry i of referenceNames is the DepthKind name whose height is entry i of referenceHeights.
     */
    private List referenceNames = new ArrayList();
    private List referenceHeights = new ArrayList();


    public WellMetaMemento(WellMeta well) throws SerialisationException {
	super(well);
    }

    @Override
    protected WellMeta buildOriginator() {
boolean b=WellBase.breakOnFirst;
	// Rebuilds through WellMeta's setters, so the type checks in setDeviationMDDatum and
	// setDeviationTVDDatum run again, and a saved datum of the wrong type throws.
	WellMeta meta = new WellMeta();

	meta.setName(name);
	// The type is looked up by its saved name in ResourceIcon.registry. The bore name must match a
	// WellBore constant exactly, or Enum.valueOf throws IllegalArgumentException.
	meta.type.setValueNotify(ResourceIcon.registry.get(type));
	meta.setWellbore(Enum.valueOf(WellBore.class, wellBore));


	// A null log datum or depth curve leaves the WellMeta default in place.
	if(null!=logDatum)
	    meta.setLogDatum((DepthDatum2) logDatum.getOriginator());

	if (null!=depthCurve)
	    meta.setDepthCurve(depthCurve);

	meta.setLocationUTMX(locationUTMX);
	meta.setLocationUTMY(locationUTMY);

	meta.setCorrectionUTMX(correctionUTMX);
	meta.setCorrectionUTMY(correctionUTMY);
	

	// Kelly bushing and below-mud-level names are appended to this memento's list when absent, so
	// both kinds always get an entry. A name past the end of the height list is stored as NaN,
	// which getReferenceLength reads back as zero. Example: with names [kellyBushing] and one
	// height, belowMudLevel lands at index 1, finds no height and reads as zero.
	if (null!=referenceNames && null!=referenceHeights) {
	    if (!referenceNames.contains(DepthKind.kellyBushing.name()))
		referenceNames.add( DepthKind.kellyBushing.name());
	    if (!referenceNames.contains(DepthKind.belowMudLevel.name()))
		referenceNames.add( DepthKind.belowMudLevel.name());
	
	    for (int i=0; i<referenceNames.size(); i+=1) {
		DepthKind depthKind = Enum.valueOf(DepthKind.class, (String) referenceNames.get(i));
		// heights may be missing for some names; those get NaN
		if (i<referenceHeights.size()) {
		    meta.setReferenceLength(depthKind, 
			(Length) ((QuantityOriginator)((QuantityOriginator$QuantityMemento) referenceHeights.get(i))
				.getOriginator()).getQuantity());
		    if (b) meta.setReferenceLength(depthKind, (Length) (Length.valueOf( Double.NaN,  SI.METER)));
		} else {
		    meta.setReferenceLength(depthKind, (Length) Length.valueOf( Double.NaN,  SI.METER));
		}
		if (b) break;
	    }
	}


	// The path goes straight into the observable value rather than through setWellLogFile, so it
	// is kept as saved, not resolved again; listeners are still notified.
	if (null!=wellLogFilePath)
	    meta.wellLogFile.setValueNotify(new File(wellLogFilePath));


	// Each file block expects its nested mementos to have been saved with the path, as refresh
	// does. The file field is assigned directly because WellMeta's file fields are
	// package-visible.
	if (null!=checkshotFilePath) {
	    meta.checkshotFile = new File(checkshotFilePath);
	    meta.setCheckshotDatum((DepthDatum2) checkshotDatum.getOriginator());
	    meta.setCheckshotDepthField((UnitField) checkshotDatumField.getOriginator());
	    meta.setCheckshotTimeField((UnitField) checkshotTimeField.getOriginator());
	}

	if (null!=deviationFilePath) {
	    meta.deviationFile = new File(deviationFilePath);
	    meta.setDeviationMDDatum((DepthDatum2) deviationMDDatum.getOriginator());
	    meta.setDeviationMDField((UnitField) deviationMDField.getOriginator());
	    meta.setDeviationTVDDatum((DepthDatum2) deviationTVDDatum.getOriginator());
	    meta.setDeviationTVDField((UnitField) deviationTVDField.getOriginator());

	}

	if(null!=markerFilePath) {
	    meta.markerFile = new File(markerFilePath);
	    meta.setMarkerDatum((DepthDatum2) markerDatum.getOriginator());
	    meta.setMarkerDatumField((UnitField) markerDatumField.getOriginator());
	    meta.setMarkerTimeField((UnitField) markerTimeField.getOriginator());
	}


	return meta;
    }

    @Override
    public void refresh() throws SerialisationException {
boolean b=WellBase.breakOnFirst;
	// The type value must be a ResourceIcon, since only its name is stored.
	WellMeta meta = (WellMeta) getOriginator();

	name = meta.getName();
	type = ((ResourceIcon) meta.type.getValue()).name;

	wellBore = meta.getWellbore().name();

	locationUTMX = meta.getLocationUTMX();
	locationUTMY = meta.getLocationUTMY();

	correctionUTMX = meta.getCorrectionUTMX();
	correctionUTMY = meta.getCorrectionUTMY();

	logDatum = meta.getLogDatum().createMemento();

	depthCurve = meta.getDepthCurve();

	Map refMap = meta.getReferenceMap();
	Set depthKinds = refMap.keySet();

	// Each map entry adds a name and a height at the same position, keeping the two lists aligned;
	// the order follows HashMap iteration and carries no meaning.
	for (Iterator ii=depthKinds.iterator(); ii.hasNext();) {
	    DepthKind kind = (DepthKind) ii.next();
	    referenceNames.add(kind.name());
	    Length length = (Length) refMap.get(kind);
	    referenceHeights.add(new QuantityOriginator(length).createMemento());
	    if (b) break;
	}


	// Paths come from getPath, so a file set through WellMeta's setters is saved in absolute form.
	if (null!=meta.getWellLogFile())
	    wellLogFilePath = meta.getWellLogFile().getPath();

	// Datums and fields are saved only when the matching file is set, which matches the null-path
	// checks in buildOriginator.
	if(null!=meta.getCheckshotFile()) {
	    checkshotFilePath = meta.getCheckshotFile().getPath();
	    checkshotDatum = meta.getCheckshotDatum().createMemento();
	    checkshotDatumField = meta.getCheckshotDepthField().getMemento();
	    checkshotTimeField = meta.getCheckshotTimeField().getMemento();
	}

	if(null!=meta.getDeviationFile()) {
	    deviationFilePath = meta.getDeviationFile().getPath();
	    deviationMDDatum = meta.getDeviationMDDatum().createMemento();
	    deviationMDField = meta.getDeviationMDField().getMemento();
	    deviationTVDDatum = meta.getDeviationTVDDatum().createMemento();
	    deviationTVDField = meta.getDeviationTVDField().getMemento();
	}

	if (null!=meta.getMarkerFile()) {
	    markerDatum = meta.getMarkerDatum().createMemento();
	    markerDatumField = meta.getMarkerDatumField().getMemento();
	    markerFilePath = meta.getMarkerFile().getPath();
	    markerTimeField  = meta.getMarkerTimeField().getMemento();
	}


    }
}
