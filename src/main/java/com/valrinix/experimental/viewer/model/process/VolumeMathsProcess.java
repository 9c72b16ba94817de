/*
 * Exposes the volume maths process as a named model item and ProcessSource whose output comes from
 * a chain of bindings. settingsProperty is mapped with ProductMapFunction and then zipped with
 * titleProperty through FormulaBinder. The result is filtered into dataBinding, then into
 * mappedBinding via ResultProductExtractor, and finally mapped by ProductProcessMapper into
 * outputBinding, which getSource returns. labelBinding branches off the same zipped source through
 * EitherLabelFunction. Static accessors let package helpers reach the private bindings.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

// Process source for the volume maths process type
public class VolumeMathsProcess extends NamedModelItem implements ProcessSource {
    public VolumeMathsProcess(final SeismicViewerModel model) {

    }

    @Override public ProcessType getSettings() {
        return ProcessType.VolumeMaths;
    }

    @Override public String getLabel() {
        return displayName;
    }

    /**
     * Built once per instance from the static strings, in a fixed order around
     * NameRegistry.names(). Static initialisation has already filled encodedStrings before any
     * instance field runs.
     */
    private final String displayName = encodedStrings[12]
            + NameRegistry.names()
            + encodedStrings[2] 
            + encodedStrings[1]
            + encodedStrings[7]
            + encodedStrings[3]
            + encodedStrings[4]
            + encodedStrings[0]
            + encodedStrings[10]
            + encodedStrings[5]
            + encodedStrings[11]
            + encodedStrings[8]
            + encodedStrings[6];

    @Override
    public ValueWrapper getSource() {
        return outputBinding;
    }

    public final ObservableValue settingsProperty = new ObservableValue();
    public final ObservableValue titleProperty = new ObservableValue(encodedStrings[9], (String) null);

    /**
     * Field initialisers run in declaration order. Each binding must stay below the fields it
     * reads, or it would read null at construction.
     */
    private final Thunk settingsBinding = settingsProperty.map(new ProductMapFunction(this));

    private ChangeListener changeListener;

    /**
     * Combines the title and the mapped settings through FormulaBinder. labelBinding treats each
     * combined value as an Either.
     */
    private final ValueWrapper sourceBinding = Thunk.cachedOptions()
                    .zip2Uncurried(titleProperty, settingsBinding,
                                   new FormulaBinder(this));

    private final ValueWrapper dataBinding = sourceBinding.filter(Functions2.identity());
    private final ValueWrapper mappedBinding = dataBinding.filter(new ResultProductExtractor(this));
    public final ValueWrapper outputBinding = Thunk.defaultOptions().mapWith(mappedBinding, new ProductProcessMapper(this));

    /**
     * Shares sourceBinding with the data chain, so the label and the output update from the same
     * combined value.
     */
    public final ValueWrapper labelBinding = sourceBinding.filter(new EitherLabelFunction(this));

    // XOR-encoded strings
    private static String[] encodedStrings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    /**
     * Only a one-character input is changed, XORed with 26.
     */
    private static char[] toXorChars(final String param0){
        char[] chars = param0.toCharArray();
        final boolean flag0 = chars.length == 1;
        if(flag0){
            chars[0] ^= 26;
        }
        return chars;
    }

    // Decodes the characters with a cycling XOR key
    private static String fromXorChars(final char[] param0){
        final char[] raw = param0;
        for(int i = 0; i < raw.length; ++i) {
            final char ichar = raw[i];
            int rotator;
            // The selector cycles through five keys. For example, index 13 gives selector 3 and
            // key 0x5B.
            final int selector = i % 5;
            switch (selector){
                case 0:
                    rotator = 0x17;
                    break;
                case 1:
                    rotator = 0x30;
                    break;
                case 2:
                    rotator = 0x6A;
                    break;
                case 3:
                    rotator = 0x5B;
                    break;
                default:
                    rotator = 0x1A;
                    break;
            }
            raw[i] = (char) (ichar ^ rotator);
        }
        return (new String(raw)).intern();
    }

    /**
     * Lets package helpers store a listener on the process. It returns the listener so the call
     * can be used inside an expression.
     */
    static ChangeListener setChangeListener(final VolumeMathsProcess param0, final ChangeListener param1){
        param0.changeListener = param1;
        return param1;
    }

    static ValueWrapper getDataBinding(final VolumeMathsProcess param0){
        return param0.dataBinding;
    }

    /**
     * Read by ProductMatchFilter, which compares its current value with a product.
     */
    static ValueWrapper getMappedBinding(final VolumeMathsProcess param0){
        return param0.mappedBinding;
    }

    static Thunk getSettingsBinding(final VolumeMathsProcess param0){
        return param0.settingsBinding;
    }
}
