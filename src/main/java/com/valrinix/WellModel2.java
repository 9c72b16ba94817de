/*
 * A named model item for a synthetic straight well. Observable settings feed combined values:
 * selectionProperty merges five settings through a PointResolver, rightProperty zips the enabled
 * flag, the caller's polarity and the opacity listener through a ConditionalSelector, and
 * leftProperty zips those two through a PointValueSampler. The constructor builds a Well3 from
 * fixed metadata and a two-point WellTopList, wraps it in a WellReference, configures it and
 * exposes it through a WellDataViewModel. Instance field initializers run before the constructor
 * body, so wellMeta, wellProfile, changeHandler and selectionProperty already exist when the
 * constructor uses them.
 */
package com.valrinix;

import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.WellBore;
import com.valrinix.earth.well.WellMeta;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.util.Range2;
import com.valrinix.experimental.viewer.model.FloatParameter;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewState;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.io.IOException;

import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Length;

public class WellModel2 extends NamedModelItem {
    public final ObservableValue nameProperty = new ObservableValue(strings[6]);
    public final ObservableValue
            typeProperty = new ObservableValue
            (strings[4]);
    public final ObservableValue
            idProperty = new ObservableValue
            (strings[7]);
    public final ObservableValue
            unitsProperty = new ObservableValue
            (strings[0]);
    public final ObservableValue
            kindProperty = new ObservableValue
            (strings[5]);
    public final ObservableValue
            enabledProperty = new ObservableValue
            (strings[1],false);
    public final FloatParameter opacity = new FloatParameter(0.0F);
    /** The settings under the names the project writer (ProjectWriter) writes them by, in the loader's order. */
    public final com.valrinix.util.ValueSource location = nameProperty;
    /**
     * These are the same objects as the properties above, not copies: location is nameProperty,
     * depth is typeProperty, elevation is unitsProperty, offset is kindProperty, wellType is
     * idProperty and visible is enabledProperty, so a write through either name changes both.
     */
    public final ObservableValue depth = typeProperty, elevation = unitsProperty, offset = kindProperty, wellType = idProperty,
        visible = enabledProperty;
    /**
     * session is the opacity parameter itself.
     */
    public final FloatParameter session = opacity;
    /**
     * Built during field initialization and passed this before construction finishes; the five
     * properties it combines are declared earlier, so they already exist.
     */
    public ValueWrapper<Object[]> selectionProperty =
            Thunk.writeValue
                    (strings[8]).combineAny(
                    nameProperty
                    ,typeProperty
                    ,idProperty
                    ,unitsProperty,
                    kindProperty, new PointResolver(
                            this
                    ));
    public ValueWrapper
            leftProperty;

    public ValueWrapper
            rightProperty;
    private ChangeListener changeListener;

    public WellModel2(
            SeismicViewerModel viewerModel,
            ObservableValue polarity) {
        // The shared Memento.counter is read at the start and written back one higher at the end
        // only when Memento.flowFlag is nonzero, so a counter of 4 becomes 5.
        int count = Memento.counter;
        // rightProperty must be built first, because leftProperty takes it as an input.
        rightProperty = Thunk.writeValue(strings[2]).zip3(
                enabledProperty,
                polarity,
                opacity.listenerParameter,
                new ConditionalSelector(
                        this
                )
        );
        leftProperty = Thunk.writeValue(strings[2]).zip2(
                rightProperty,
                selectionProperty, new PointValueSampler(
                        this
                )
        );
        // changeHandler is set by its field initializer before this body runs, so it is non-null
        // here.
        leftProperty.addListener(changeHandler);
        // The metadata is filled in before Well3 is built from it, with both reference depths set
        // to zero.
        wellMeta.setName(strings[3]);
        wellMeta.setWellbore(WellBore.straight);
        wellMeta.setReferenceLength(DepthKind.kellyBushing, Length.ZERO);
        wellMeta.setReferenceLength(DepthKind.belowMudLevel, Length.ZERO);
        // An IOException from building the well is rethrown wrapped in a RuntimeException, so
        // construction fails without a checked exception.
        try {
            wellBore = new WellReference(
                    this,
                    new Well3(
                            wellMeta
                    )
            );
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        wellBore.visibleProperty.setValueNotify(true);
        // Auto-ranging is switched off before the fixed depth range of 0 to 50000 is set.
        wellBore.depthSettings.autoRange.setValueNotify(false);
        wellBore.depthSettings.range.setValueNotify(
                new Range2(
                        0.0, 50000.0
                )
        );
        // The path is wellProfile, whose two TravelPath points go from 0 to 10000 in all four
        // values.
        wellBore.pathSettings.path.setValueNotify(
                wellProfile
        );
        // viewModel is final and assigned only here, after wellBore is configured; its view state
        // is then bound to this item's viewState, and the returned listener is kept.
        this.viewModel = new WellDataViewModel(
                viewerModel, wellBore
        );
        this.changeListener = viewModel.viewState.bindTo(viewState);
        if (Memento.flowFlag != 0) {
            count++;
            Memento.counter = count;
        }
    }

    static Well getWellBore(WellModel2 model) {
        return model.wellBore;
    }


    /**
     * Declared after the constructor, but like every instance initializer it runs before the
     * constructor body.
     */
    private ChangeListener changeHandler = new LocationChangeListener(this);
    final WellTopList wellProfile = new WellTopList(
            strings[3],
            new TravelPath[]{
                    new TravelPath(
                            0.0, 0.0, 0.0, 0.0
                    ),
                    new TravelPath(
                            10000.0, 10000.0, 10000.0, 10000.0
                    )
            }
    );
    final WellMeta wellMeta = new WellMeta();
    Well wellBore;
    public final WellDataViewModel viewModel;
    /** The state its views show it in, which its data view follows. */
    public final ViewState viewState = new ViewState();

    private static char[] toXorChars(String a) {
        final char[] chars = a.toCharArray();
        // Only a one-character input is changed here, XORed with 0xc before xorDecode applies its
        // positional key.
        if(chars.length== 1) chars[0]= (char) (chars[0]^0xc);
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String xorDecode(char[] data){
        for(int i=0,n=data.length;i<n;i++){
            int key = 0;
            switch (i%5){

                case 0:
                    key=0x2f;
                    break;
                case 1:
                    key=0x49;
                    break;
                case 2:
                    key=0x19;
                    break;
                case 3:
                    key=0x73;
                    break;
                default:
                    key=0xc;
                    break;
            }
            data[i]= (char) (data[i]^key);
        }
        return new String(data).intern();
    }
    /**
     * Filled in during static initialization, which finishes before any instance exists, so the
     * instance field initializers above can read its entries.
     */
    private static String[] strings = {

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
