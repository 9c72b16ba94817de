/*
 * Base model for a viewer source. Its static factories load a project file or wrap a loaded
 * Labelled, choosing VolumeViewModel for a GeoModel2 and VolumeModel for anything else. Each
 * instance keeps observable product, quantity (units) and display unit (unitSystem) values, and
 * the constructor derives settings and asCombiner from them. setProduct raises an updating flag
 * around its notify, and same-package code reads the flag through isUpdating. getUnitsFor chooses
 * header info from the quantity and the unit system, steered by a static toggle that all instances
 * share.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;

import javax.swing.event.ChangeListener;

public abstract class ViewerModel5 extends NamedModelItem implements LayerModel, com.valrinix.util.ListSource, SourceNode {
    /** The model as the one source node it holds, as the hover panel searches the survey's lines. */
    public java.util.Iterator iterator() {
        return java.util.Collections.singletonList(this).iterator();
    }

    /** The model's name, as sessions refer to it. */
    public String getTitle() {
        return getName();
    }

    /** The survey's name, as the sub-volume settings panel labels the survey it cuts. */
    public String sampleMap() {
        return getName();
    }


    public final com.valrinix.util.ObservableValue product;
    public final com.valrinix.util.ObservableValue units;
    public final com.valrinix.util.ValueWrapper unitsSource;
    public final com.valrinix.util.ObservableValue unitSystem;
    public final com.valrinix.util.ValueWrapper settings;
    public final com.valrinix.util.ValueWrapper asCombiner;
    private boolean updating;
    private final ChangeListener changeListener = new ViewStateListener(this);
    /**
     * Shared by all instances; the static block starts it as a VolumeModel with no source.
     */
    public static ViewerModel5 current;
    public final com.valrinix.util.ValueWrapper productDisplay;
    private final com.valrinix.experimental.Labelled source;
    private final com.valrinix.util.ObservableValue fileProperty;
    /**
     * Static, so the getUnitsFor of every model reads and can flip this same flag.
     */
    public static boolean forceToggle;
    private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    
    static {
        // Runs after strings is initialised, which the constructor reads; above that field,
        // strings would still be null and indexing it would throw NullPointerException during
        // class initialisation.
        current = new VolumeModel(null);
        current.setName(xorDecode(toXorChars("")));
    }

    public static ViewerModel5 open(File pScrFile) throws IOException {
        com.valrinix.experimental.Labelled source = com.valrinix.experimental.ProjectImporter.loadProject(pScrFile);
        ViewerModel5 viewerSource = create(source);
        // The file is recorded before the name check, and the file's own name is used only when
        // the source gave a null or empty name.
        viewerSource.setFile(pScrFile);
        if((viewerSource.getName() == null) || viewerSource.getName().isEmpty()) {
            viewerSource.setName(pScrFile.getName());
        }
        return viewerSource;
    }

    public static ViewerModel5 create(com.valrinix.experimental.Labelled pSource) throws IOException {
        ViewerModel5 vm = null;
        // Anything that is not a GeoModel2 is cast to GeoReference, so another Labelled type
        // throws ClassCastException; a null source reaches VolumeModel and then fails at getName.
        if (pSource instanceof com.valrinix.experimental.GeoModel2) {
            com.valrinix.experimental.GeoModel2 s = (com.valrinix.experimental.GeoModel2)pSource;
            vm = new VolumeViewModel(s);
        } else {
            com.valrinix.experimental.GeoReference s = (com.valrinix.experimental.GeoReference)pSource;
            vm = new VolumeModel(s);
        }
        vm.setName(pSource.getName());
        return vm;
    }

    public void setProduct(VolumeProduct p) {
        // The finally clears the flag even when a listener throws, so isUpdating does not stay
        // true afterwards.
        try {
            updating = true;
            product.setValueNotify(p);
        } finally {
            updating = false;
        }
    }

    public com.valrinix.experimental.Labelled getSource() {
        return source;
    }

    public ViewerModel5(com.valrinix.experimental.Labelled pSource) {
                // Each value is built before the values derived from it: settings combines
                // product, units and unitSystem, and asCombiner combines settings with units.
                product = new com.valrinix.util.ObservableValue(strings[3]);
                units = new com.valrinix.util.ObservableValue(strings[1], com.valrinix.experimental.seismic.SeismicQuantity.vintt);
                unitsSource = units.map(new ComponentListMapper(this));
                unitSystem = new com.valrinix.util.ObservableValue(strings[0], HeaderInfo.mps);
                settings = com.valrinix.util.Thunk.writeValue(strings[4]).zip3(product, units, unitSystem, new UnitConverter2(this));
                asCombiner = com.valrinix.util.Thunk.writeValue(strings[2]).withIgnoreNulls().zip2Uncurried(settings, units, new VolumeLabelFunction(this));
        // Attached once product exists; during the notify in setProduct it sees updating as true.
        product.addChangeListener(changeListener);
        productDisplay = product.map(new VolumeTypesFunction(this));
        fileProperty = new com.valrinix.util.ObservableValue();
        source = pSource;
        // The aliases point to the same objects, so a change through seismicType or unit is a
        // change to units or unitSystem.
        seismicType = units;
        unit = unitSystem;
    }

    /** The display unit (unitSystem), as text. */
    public String getUnit() {
        return unitSystem.getValue() == null ? "" : unitSystem.getValue().toString();
    }

    /** The quantity (units) and the display unit (unitSystem) under the names the model importer reads them by. */
    public final com.valrinix.util.ObservableValue seismicType, unit;

    public static ViewerModel5 fromLabelled(com.valrinix.experimental.Labelled pSource) throws IOException {
        return create(pSource);
    }

    /** Shown or hidden, as the session sets it. */
    public void setVisible(boolean visible) {
        setHidden(!visible);
    }

    public boolean isVisible() {
        return !isHidden();
    }

    public HeaderInfo defaultUnit(UnitSystem pUnitSystem) {
        return getUnitsFor(pUnitSystem);
    }

    /** A surface over the survey's line and trace numbers as it is read at map points; a survey without a map grid reads it as it is. */
    public com.valrinix.experimental.interpolation.Surface createSurface(com.valrinix.experimental.interpolation.Surface lineSurface) {
        return lineSurface;
    }

    public File getFile() {
        return (File)fileProperty.getValue();
    }

    public void setFile(File newValue) {
        this.fileProperty.setValueNotify(newValue);
    }

    public abstract com.valrinix.util.ValueWrapper createDisplaySource();

    public HeaderInfo getUnitsFor(UnitSystem pUnitSystem) {
        boolean m = forceToggle;
        UnitSystem s = pUnitSystem;
        com.valrinix.experimental.seismic.SeismicQuantity units = (com.valrinix.experimental.seismic.SeismicQuantity)this.units.getValue();
        HeaderInfo si = null;
        // while the toggle is set, each case carries on into the next one
        switch (EnumIndexMap.ordinalMap[units.ordinal()]) {
            case 1:
                if(!m) {
                    break;
                }
            case 2:
                // Metric gives the first of each pair; any other unit system, null included, gives
                // the second.
                if(s == UnitSystem.Metric) {
                    si = HeaderInfo.m;
                } else {
                    si = HeaderInfo.f;
                }
                if(!m) {
                    break;
                }
            default:
                if(s == UnitSystem.Metric) {
                    si = HeaderInfo.mps;
                } else {
                    si = HeaderInfo.fps;
                }
            }
        // While Memento.counter is nonzero, each call flips the shared toggle. Starting with the
        // toggle clear, two Metric calls in a row on a case-2 quantity return m and then mps.
        if(Memento.counter != 0) {
            forceToggle = !m;
        }
        return si;
    }

    static boolean isUpdating(ViewerModel5 viewerSource) {
        // Gives same-package code the private flag that setProduct raises.
        return viewerSource.updating;
    }

    private static char[] toXorChars(String secret) {
        char[] data = secret.toCharArray();
        if (data.length == 1) {
            data[0] ^= 25;
        }
        return data;
    }

    private static String xorDecode(char[] secret) {
        // XORs each char in place with one of five keys, chosen by its index modulo 5, then
        // interns the string so that equal results share one instance.
        char[] data = secret;
        for (int i = 0, n = data.length; i < n; i ++) {
            switch (i % 5) {
            case 0:
                data[i] ^= 32;
                break;
            case 1:
                data[i] ^= 74;
                break;
            case 2:
                data[i] ^= 21;
                break;
            case 3:
                data[i] ^= 4;
                break;
            default:
                data[i] ^= 25;
                break;
            }
        }
        return new String(data).intern();
    }

    /** No volume or line: a horizon read on map (UTM x/y) coordinates, as the horizon panel offers it. */
    public static final ViewerModel5 NONE = new ViewerModel5(null) {
        public com.valrinix.util.ValueWrapper createDisplaySource() { return null; }
    };
}
