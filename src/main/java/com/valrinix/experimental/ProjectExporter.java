/*
 * Writes the tracks of a SeismicViewerModel as nested sections through the inherited writer calls.
 * writeValue starts a section and closeSection ends it, and the close always sits in a finally
 * block, so sections stay balanced even when a write or cast throws. exportTracks hands each track
 * to exportTrack, which writes the track's groups, volume details and state, then branches by
 * state into delivery data, kriging settings or ghost horizon layer settings. Those feed deeper
 * helpers for viewer states, layers and value lists. Every key comes from the static strings table
 * by index, and ControlFlags.mode, read at method entry, decides whether loops go on after their
 * first item.
 */
package com.valrinix.experimental;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.seismic.ui.SeismicSourceSettings;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.DeliveryDataSet;
import com.valrinix.experimental.viewer.WaveletFieldSource;
import com.valrinix.experimental.viewer.GhostHorizonLayer;
import com.valrinix.experimental.viewer.KrigingModel;
import com.valrinix.experimental.viewer.ViewerSettings;
import com.valrinix.experimental.viewer.SettingsHolder;
import com.valrinix.experimental.viewer.SurfaceKind;
import com.valrinix.experimental.viewer.ViewState;
import com.valrinix.experimental.viewer.ViewerBase;
import com.valrinix.experimental.viewer.ViewerState;
import com.valrinix.experimental.viewer.VolumeOptions;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;

import java.io.File;
import java.util.List;

/**
 * Exports the tracks of a {@link SeismicViewerModel}.
 */
public class ProjectExporter extends ModelSerializer {

    /**
     * Key and section names used by the writes below, looked up by fixed index. Each entry is
     * passed through toXorChars and then decryptToString once, during class initialization, so
     * moving an entry changes which key a write uses.
     */
    private static String[] strings = {
    		decryptToString(toXorChars("")),//0
            decryptToString(toXorChars("")),//1
            decryptToString(toXorChars("")),//2
            decryptToString(toXorChars("")),//3
            decryptToString(toXorChars("")),//4
            decryptToString(toXorChars(""))//5
            ,decryptToString(toXorChars(""))//6
            ,decryptToString(toXorChars(""))//7
            ,decryptToString(toXorChars(""))//8
            ,decryptToString(toXorChars(""))//9
    		,decryptToString(toXorChars(""))//10
            ,decryptToString(toXorChars(""))//11
            ,decryptToString(toXorChars(""))//12
            ,decryptToString(toXorChars(""))//13
            ,decryptToString(toXorChars(""))//14
            ,decryptToString(toXorChars(""))//15
            ,decryptToString(toXorChars(""))//16
            ,decryptToString(toXorChars(""))//17
            ,decryptToString(toXorChars(""))//18
            ,decryptToString(toXorChars(""))//19
            ,decryptToString(toXorChars(""))//20
            ,decryptToString(toXorChars(""))//21
            ,decryptToString(toXorChars(""))//22
            ,decryptToString(toXorChars(""))//23
            ,decryptToString(toXorChars(""))//24
            ,decryptToString(toXorChars(""))//25
            ,decryptToString(toXorChars(""))//26
            ,decryptToString(toXorChars(""))//27
            ,decryptToString(toXorChars(""))//28
            ,decryptToString(toXorChars(""))//29
            ,decryptToString(toXorChars(""))//30
            ,decryptToString(toXorChars(""))//31
            ,decryptToString(toXorChars(""))//32
            ,decryptToString(toXorChars(""))//33
            ,decryptToString(toXorChars(""))//34
            ,decryptToString(toXorChars(""))//35
            ,decryptToString(toXorChars(""))//36
            ,decryptToString(toXorChars(""))//37
            ,decryptToString(toXorChars(""))//38
            ,decryptToString(toXorChars(""))//39
            ,decryptToString(toXorChars(""))//40
            ,decryptToString(toXorChars(""))//41
            ,decryptToString(toXorChars(""))//42
            ,decryptToString(toXorChars(""))//43
            ,decryptToString(toXorChars(""))//44
            ,decryptToString(toXorChars(""))//45
            ,decryptToString(toXorChars(""))//46
            ,decryptToString(toXorChars(""))//47
            ,decryptToString(toXorChars(""))//48
            ,decryptToString(toXorChars(""))//49
            ,decryptToString(toXorChars(""))//50
            ,decryptToString(toXorChars(""))//51
            ,decryptToString(toXorChars(""))//52
            };

    /**
     * Creates an instance of {@code ProjectExporter}.
     *
     * @param writer
     *      an {@link AbstractWriter}
     */
    public ProjectExporter(final AbstractWriter writer) {
        // Hands the writer to ModelSerializer; every inherited write and closeSection call in this
        // class goes through it.
        super(writer);
    }

    /**
     * Saves the tracks of the specified project model.
     *
     * @param model
     *      a {@link SeismicViewerModel}
     */
    public void exportTracks(final SeismicViewerModel model) {
        // a non-zero mode stops the loop after the first track
        final int mode = ControlFlags.mode;
        // Opens the outer section that holds one subsection per track; the finally block below
        // closes it.
        this.writeValue(
                strings[52]
        		);
        try{
        // Each element is cast to AbstractViewModel3, so an element of another type throws
        // ClassCastException, and the outer section is still closed.
        for (Object channelCandiate : model.getTracks()) {
            this.exportTrack((AbstractViewModel3) channelCandiate);
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves the specified track model.
     *
     * @param model
     *      a {@link AbstractViewModel3} instance
     */
    public void exportTrack(final AbstractViewModel3 model) {
        final int mode = ControlFlags.mode;
        // Opens a section named after the track itself, not after a table key.
        this.writeValue(
                model.getName());
        try{

        // The reference track is written as its own group section, before this track's other data.
        this.exportGroup(
               strings[33],
                model.getReferenceTrack());
        // The track's volume options are written flat into the track section, with no subsection
        // of their own.
        this.exportLayerDetails(model.getVolumeOptions());

        final DeliveryState state = model.getState();
        // The state is saved by its enum constant name, so renaming a DeliveryState constant
        // changes the saved text.
        this.writePair(strings[29]
                , state.name());
        this.writePair(strings[27]
                , model.getCurrentSelection().getName());
        // A track in the Delivery state must be a DeliveryDataSet, otherwise the cast throws; the
        // finally block still closes the track section.
        if (state == DeliveryState.Delivery) {
            final DeliveryDataSet delivery = (DeliveryDataSet) model;
        	  this.writePair(strings[32]
                      , delivery.getPrimaryValue());
            this.writePair(strings[28]
                    , delivery.getSecondaryValue());
            this.exportGroup(strings[30]
        					, model);
        this.exportDetails(strings[31]
                		  ,model
                );
            // When mode is zero this return ends the track after its delivery data; the finally
            // block runs and closes the section.
            if (mode == 0) {
                return;
            }
        }
        // A SimpleLowFreq track must be a KrigingModel; its settings are written before its groups
        // and details.
        if (state == DeliveryState.SimpleLowFreq) {
        final KrigingModel krigingModel = (KrigingModel) model;
        this.exportOptions(krigingModel.getSettings());
        this.exportGroup(strings[30],
        					krigingModel);
        this.exportDetails(strings[31]
                		  , krigingModel
                );
            // When mode is zero the kriging track also ends here, so with that mode the ghost
            // horizon cast below is reached only for other states.
            if (mode == 0) {
                return;
            }
        }
        	// The track is cast to GhostHorizonLayer here, and its settings go through the same
        	// writer as the kriging options.
        	final GhostHorizonLayer volumeModel = (GhostHorizonLayer) model;
            this.exportLayer(volumeModel.getSettings());
        }
        finally{
        closeSection();	
        }
    }

    /**
     * Saves kriging settings.
     *
     * @param options
     *      a {@link ViewerSettings} instance
     */
    private void exportOptions(final ViewerSettings options) {
        // Opacity and alpha are written as bindings first, ahead of all keyed entries, so their
        // position in the output is fixed.
        this.writeFloatBinding(
                options.opacity);
        this.writeFloatBinding(
                options.alpha);
        // The range is written only when it holds an item; see exportOptional.
        this.exportOptional(
                strings[25],
                		 options.range);
        // maxDistance must hold a Double, since it is unboxed here.
        this.writeDouble(
               strings[21]
                , ((Double) options.maxDistance.getValue()).doubleValue());
        this.exportOptional(
                strings[26],
                		 options.threshold);
        // The color map and field type are saved by their enum constant names.
        this.writePair(
                  strings[17]
                , ((SeismicQuantity) options.colorMap.getValue()).name());
        this.writePair(
                strings[24]
                ,     ((WaveletFieldSource) options.fieldType.getValue()).name());
        this.writeFile(
                strings[15]
                ,          (File) options.name.getValue()
                        );
        // The seismic source block is optional: when bounds is null, none of its seven keys are
        // written.
        final SeismicSourceSettings bounds = (SeismicSourceSettings) options.bounds.getValue();
        if (bounds != null) {
        	this.writeFile(
                    strings[22]
                    , bounds.file
                    );
        	// The wavelet is saved as its ordinal, so reordering that enum's constants changes
        	// what the saved numbers mean.
        	this.writeInt(
                    strings[23]
                    , bounds.wavelet.ordinal()
                    );
        	this.writeDouble(
                    strings[18]
                    , bounds.frequency.doubleValue()
                    );
        	this.writeDouble(
                    strings[19]
                    , bounds.offset.doubleValue()
                    );
        	this.writeDouble(
                    strings[16]
                    , bounds.phase.doubleValue()
                    );
        	this.writeDouble(
                    strings[13]
                    , bounds.sampleInterval.doubleValue()
                    );
        	this.writeDouble(
                    strings[20]
                    , bounds.amplitude.doubleValue()
                    );
        }
        
        // Viewer states and layer segments each get their own section, after all the flat keys.
        this.exportViewerStates(options.layers);
        this.exportLayers(options.segments);
// A constant true entry is written as the last key of every options block.
this.writeBoolean(strings[14], true);
    }

    /**
     * Writes the name of an optional item.
     *
     * @param name
     *      a {@link String}
     * @param thunk
     *      an {@link ObservableValue} holding a {@link ViewerItem} or {@code null}
     */
    private void exportOptional(final String name,
            final ObservableValue thunk
            ) {
        // A null value writes nothing, so the key is left out rather than written empty; getValue
        // is called twice, and the second call is cast to ViewerItem for its name.
        if (thunk.getValue() != null) this.writePair( name,
                ((ViewerItem) thunk.getValue()).getName());
    }

    /**
     * Writes the value groups of a track.
     *
     * @see #exportValues(String, List)
     */
    private void exportGroup(final String name,
            final AbstractViewModel3 thunk
                    ) {
        // Mode is read once here and decides whether the loop stops after the first group.
        final int mode = ControlFlags.mode;
        this.writeValue(
                name);
        try{
        // Each group name becomes a subsection through exportValues; a group whose value list is
        // null leaves no subsection at all.
        final String[] group = thunk.getGroupNames();
        for (String groupName : group) {
            this.exportValues(groupName,
                    thunk.getGroup(groupName)
                    .getValues());
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves fine detail about a track model.
     *
     * @param model
     *      a {@link AbstractViewModel3}
     */
    private void exportDetails(
    		final String threshold,
    		final AbstractViewModel3 model
            ) {
    	 // The threshold parameter is only the name of the section opened here.
    	 this.writeValue(
    			 threshold
                		 );
         try{

        // The count, position, flags and four state booleans are written in a fixed order inside
        // this section.
        this.writeInt(strings[5],
                model.getCount());
        this.writeIntValue(strings[0],
                model.position);
        // The flags array gets its own nested section inside the details section.
        this.exportFlags(model.getFlags());
        this.writeBoolean(strings[4],
                model.isVisible());
        this.writeBoolean(strings[3],
                model.isLocked());
        this.writeBoolean(strings[1],
                model.isHighlighted());
        this.writeBoolean(strings[2],
                model.isSelected());
        
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves an array of false/true values.
     *
     * @param flags
     *      an array of false/true values
     */
    private void exportFlags(final boolean[] flags) {
        final int mode = ControlFlags.mode;
        this.writeValue(strings[34]
        		);
        try{
        // Each flag is keyed by its index in decimal, so flags {true, false} are written as "0" =
        // true and "1" = false; an empty array leaves an empty section.
        for (int h = 0; flags.length > h; h++) {
            this.writeBoolean(Integer.toString(h), flags[h]);
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    //******************************* layers ********************************************************************* 

    /**
     * Saves the {@link ViewerState} entries of a list.
     *
     * @param layers
     *      an {@link ItemList2} of {@link ViewerState}
     */
    private void exportViewerStates(final ItemList2 layers) {
        final int mode = ControlFlags.mode;
        // Opens one section for the whole list; each state below opens its own subsection inside
        // it.
        this.writeValue(strings[6]
                );
        try{
        for (Object candiate : layers) {
            // A non-ViewerState element throws ClassCastException, and the finally blocks still
            // close both open sections.
            final ViewerState state = (ViewerState) candiate;
            // Each state's subsection is named after its model's name.
            this.writeValue(state.model.getName());
            // The inner try/finally closes the state's subsection before the loop moves on or
            // stops, which keeps nesting balanced.
            try{
            // dataFilter must hold a Boolean and the four text values must hold Strings, or these
            // casts throw.
            this.writeBoolean(strings[10]
                    , ((Boolean)  state.dataFilter.getValue()).booleanValue());
            this.writePair(strings[9]
                    ,  (String) state.labelText.getValue());
            this.writePair(strings[11]
                    ,  (String) state.colorMap.getValue());
            this.writePair(strings[8]
                    ,   (String) state.sortOrder.getValue());
            this.writePair(strings[7]
                    ,  (String) state.cursorState.getValue());
            }
            finally{
            closeSection();	
            }
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves the {@link ViewState} entries of a list.
     *
     * @param layers
     *      an {@link ItemList2} of {@link ViewState}
     */
    private void exportLayers(final ItemList2 layers) {
        final int mode = ControlFlags.mode;
        this.writeValue(strings[12]
        		);
        try{
        for (Object candiate : layers) {
            // Elements must be ViewState; each one is written by the ViewState overload of
            // exportLayer.
            this.exportLayer((ViewState) candiate);
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    /** The ghost horizon layer's settings, saved as the kriging options are (the reader fills both by configureSettings). */
    private void exportLayer(final ViewerSettings options) {
        // The overload is chosen by the parameter's static type, so ViewerSettings goes here and
        // ViewState goes to the other exportLayer.
        this.exportOptions(options);
    }

    /**
     * Saves a single layer.
     *
     * @param layer
     *      a {@link ViewState}
     */
    private void exportLayer(final ViewState layer) {
        // Every layer gets a section under the same table key; its title comes first inside that
        // section.
        this.writeValue(strings[41]
        		);
        try{
        this.writeStringValue (strings[39]
                , layer.title);        
        this.writeDouble(strings[40]
                , layer.getFirstRange());
        this.writeDouble(strings[38]
                , layer.getSecondRange());

        // Only the start sample of each list is saved, not the list contents.
        this.writeInt(strings[36]
                , layer.getFirstList().getStartSample());
        this.writeInt(strings[37]
                , layer.getSecondList().getStartSample());

        // Volume layers also write their primary and secondary settings flat into this layer's
        // section.
        if (layer instanceof VolumeOptions) {
            final VolumeOptions details = (VolumeOptions) layer;
            this.exportLayerDetails(details);
            // When mode is zero a volume layer returns here, so only non-volume layers write the
            // scale setting; the finally block still closes the section.
            if (ControlFlags.mode == 0) {
                return;
            }
        }
            // The scale setting must hold a GeoModel2 and is saved by its constant name.
            this.writePair(strings[35]
                    ,  ((GeoModel2) layer.scaleSettings.getValue())
                              .name());
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves the primary and secondary settings of a volume layer.
     *
     * @param layer
     *      a {@link VolumeOptions}
     */
    private void exportLayerDetails(final VolumeOptions layer) {
        // Keys are written into whatever section is open when this is called, either a track
        // section or a layer section.
        this.writeBoolean(strings[45]
        		,  layer.isPrimaryEnabled());

        // A null primary index, level or type is skipped, so its key is absent from the output;
        // the booleans are always written.
        if (layer.getPrimaryIndex() != null) {
        	this.writeInt(strings[47]
                    , layer.getPrimaryIndex().intValue()
                            );
        }
        // The types are saved by toString, so their saved form is whatever ViewerBase's toString
        // returns.
        final ViewerBase primaryType= (ViewerBase) layer.primaryState.type.getValue();
        if (primaryType!= null) {
        	this.writePair(strings[44]
                    ,    primaryType.toString()
                    );        
        }
        this.writeBoolean(strings[42]
        		,  layer.isPrimaryInverted());
        if (layer.getSecondaryLevel()!= null) {
        	this.writeFloat(strings[49]
                    , layer.getSecondaryLevel().floatValue()
                  );        
        }
        final ViewerBase secondaryType= (ViewerBase) layer.secondaryState.type.getValue();
        if (secondaryType!= null) {
        	this.writePair(strings[50]
                    ,    secondaryType.toString()
                    );        
        }
        this.writeBoolean(strings[48]
        		,  layer.isSecondaryEnabled());
        this.writeBoolean(strings[43]
        		,  layer.isSecondaryInverted());
        this.writeBoolean(strings[46]
        		,  layer.isPrimaryLocked());
        this.writeBoolean(strings[51]
        		,  layer.isSecondaryLocked());

    }

    //******************************* values ********************************************************************* 

    /**
     * Stores a single value.
     *
     * @param thunkName
     *      a {@link String} with the name of the section
     * @param value
     *      a {@link SettingsHolder}, may be {@code null}
     */
    private void exportNamedValue(final String thunkName,
                                  final SettingsHolder value) {
        // A null holder writes nothing, not even an empty section.
        if (value == null) {
            return;
        }
        this.writeValue(thunkName);
        try{
        this.exportValue(value);
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves a single {@link SettingsHolder} instance.
     *
     * @param value
     *      a {@link SettingsHolder} instance
     * @see #valueText(SettingsHolder)
     */
    private void exportValue(final SettingsHolder value) {
        // The pair's key is the surface kind's name and its value comes from valueText; a Constant
        // kind with gain 2.5 is written as key "Constant" with value "2.5".
        this.writePair(((SurfaceKind) value.horizon.getValue()).name(),
                this.valueText(value));
    }

    /**
     * Returns string value content from a {@link SettingsHolder}.
     *
     * @param area
     *      a {@link SettingsHolder} instance
     * @return
     *      a {@link String}
     */
    private String valueText(final SettingsHolder area) {
        // Each surface kind reads a different field: Horizon reads maxValue's horizon name,
        // Constant reads gain, and Layer reads the title of the ViewState in minValue.
        switch ((SurfaceKind) area.horizon.getValue()) {
            case Horizon:
                return ((Horizon) area.maxValue.getValue()).getName();
            case Constant:
                return ((Double) area.gain.getValue()).toString();
            case Layer:
                return (String) ((ViewState) area.minValue.getValue()).title.getValue();
            default:
                // Any other kind yields null, which is then passed to writePair as the value.
                return null;
        }
    }

    /**
     * Saves a list of {@link SettingsHolder} instances.
     *
     * @param name
     *      a {@link String}
     * @param values
     *      a {@link List}
     */
    private void exportValues(final String name,
            final List values) {
        // Mode is read before the null check; a null list returns before any section is opened.
        final int mode = ControlFlags.mode;
        if (values == null) return;
        this.writeValue(name);
        try{
        for (Object value : values) {
            // Elements must be SettingsHolder, or the cast throws and the finally block closes the
            // section.
            this.exportValue((SettingsHolder) value);
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    //******************************* obfuscation ********************************************************************* 

    /**
     * Converts a string to characters, flipping the first one of a one-character string.
     */
    private static char[] toXorChars(final String string) {
        // Only a one-character input is changed, by XOR of its single character with the quote
        // character; longer or empty inputs pass through unchanged.
        final char c[] = string.toCharArray();
        if (c.length == 1) c[0] ^= '\'';
        return c;
    }

    /**
     * Decodes characters by XOR-ing them with a five-value key.
     */
    private static String decryptToString(final char[] c) {
        final int n = c.length;
        for (int i = 0; n > i; i++) {
            // The key repeats every five positions, so indexes 0, 5 and 10 use the first key
            // character and index 6 uses the second; XOR with the same key again restores the
            // input.
            c[i] ^= i % 5 == 0 ? 'b' : i % 5 == 1 ? '{' : i % 5 == 2 ? 't' : i % 5 == 3 ? '*' : '\'';
        }
        // intern makes equal decoded strings share one String instance.
        return new String(c).intern();
    }


}
