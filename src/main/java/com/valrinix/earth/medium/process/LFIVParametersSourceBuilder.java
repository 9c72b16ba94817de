/*
 * Collects a single velocity from the user and wraps it in one LFIVParametersSource step. The
 * value lives in a QuantityField2 that starts at LFIV_DEFAULT; setLfiv writes into that field and
 * buildProcess reads it back, so the field is the builder's only input state. The static block and
 * the initializer of LFIV_DEFAULT decode the fixed title, label, layout spec and default value
 * when the class loads, before any builder exists.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.QuantityField2;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Velocity;

public class LFIVParametersSourceBuilder extends AbstractWorkflow {

    public static final String TITLE;

    private static String []strings;
    /**
     * Static initializers run in source order, so this block runs before LOGGER and LFIV_DEFAULT
     * are set; the title fixed here never varies with input.
     */
    static
    {
        String []s = new String[2];
        TITLE = unscramble(toScrambledChars(""));
        s[0] = unscramble(toScrambledChars(""));
        s[1] = unscramble(toScrambledChars(""));
        strings = s;
    }

    /**
     * Instance initializers run only after class loading has finished, so LFIV_DEFAULT is already
     * set when this field reads it, even though it is declared further down; the 3 is passed to
     * QuantityField2 as given.
     */
    private final QuantityField2 lfivText = new QuantityField2(LFIV_DEFAULT, 3);

    private final static Logger LOGGER = Logger.getLogger(LFIVParametersSourceBuilder.class.getName());

    public LFIVParametersSourceBuilder(WorkflowCaretaker stateCaretaker) {
        super(stateCaretaker);
    }

    /**
     * Public and not final, so reassigning it changes the starting value only of builders created
     * afterwards; Velocity.valueOf parses the decoded text and the cast fixes its type.
     */
    public static Velocity LFIV_DEFAULT = (Velocity) Velocity.valueOf
            (unscramble(toScrambledChars("")));

    @Override
    public List buildProcess() throws ValidationException2 {
        LFIVParametersSource ctx = new LFIVParametersSource();

        // The cast assumes the field holds a velocity; the value is read at build time, so edits
        // made after buildProcess do not reach the returned step.
        ctx.setLfiv((Velocity) lfivText.getQuantity());

        return Collections.singletonList(ctx);
    }

    @Override
    public Container getProcessDataEntryPanel() {
        // A new form is built on every call around the same lfivText; a Swing component has one
        // parent, so adding it here takes it out of any form made by an earlier call.
        final FormLayout layout = new FormLayout(strings[1]);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(layout);
        defaultFormBuilder.append(strings[0],
                                  lfivText);
        return defaultFormBuilder.getPanel();
    }

    public String getProcessTitle() {
        return TITLE;
    }

    public void setLfiv(final Velocity lfiv)
    {
        lfivText.setQuantity(lfiv);
    }

    /** The field holding the velocity, for the memento. */
    static QuantityField2 readLfiv(LFIVParametersSourceBuilder builder) {
        return builder.lfivText;
    }

    public LFIVParametersSourceBuilder$LFIVParametersSourceBuilderMemento getSpecificMemento() throws SerialisationException
    {
        return (LFIVParametersSourceBuilder$LFIVParametersSourceBuilderMemento) Memento.getForInstance(this, LFIVParametersSourceBuilder$LFIVParametersSourceBuilderMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSpecificMemento();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        // One-character inputs get an extra XOR with this class's own key before unscramble runs.
        if (chars.length == 1) {
            chars[0] ^= 0x2A;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        char[] result = chars;
        // Five-value positional XOR, with values of this class's own, applied in place to the
        // array.
        for (int i = 0, mask = 0, n = result.length; i < n; i++, mask = i % 5) {
            result[i] ^= (mask == 0) ? 97 :
                         (mask == 1) ? 108 :
                         (mask == 2) ? 121 :
                         (mask == 3) ? 67 :
                                       42;
        }
        return new String(result).intern();
    }

}
