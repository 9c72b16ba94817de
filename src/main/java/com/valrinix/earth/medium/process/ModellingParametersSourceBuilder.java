/*
 * Collects the settings for one ModellingParametersSource step: an iteration count chosen in a
 * combo box, a depth with units, and a range that the constructor ties to a stochastic option. The
 * range and the option are ObservableValues, and buildProcess reads the range through a
 * ValueSource that Thunk builds from the pair. Components are made once as fields and bound
 * together in the constructor; getProcessDataEntryPanel lays them out in a nested form on each
 * call. The step's dependency is always Constraint.stochasticVP, and setDependency only logs a
 * warning for any other value.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Range2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.ComboBoxBinding;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jscience.physics.quantities.Length;

public class ModellingParametersSourceBuilder extends AbstractWorkflow {

    /**
     * Starting value of rangeValue for every builder.
     */
    public static final Range2 DEFAULT_RANGE = new Range2(1.4, 4.0);

    public ModellingParametersSourceBuilder(WorkflowCaretaker stateCaretaker)
    {
        // Instance field initializers run after this super call and before the next statement, so
        // stochasticEnabled and rangeField are already built when they are bound.
        super(stateCaretaker);
        // the range field is only enabled while the stochastic option is ticked
        ComponentFactory.bindAllEnabled(stochasticEnabled, new JComponent[]{rangeField});
    }

    /**
     * The first argument is the initial choice and the flag is passed on as given. Static
     * initialization finishes before any instance field runs, so strings is ready here though
     * declared lower; every choice buildProcess reads must be decimal int text.
     */
    private final ComboBoxBinding iterationField = new ComboBoxBinding(strings[0],
                                                                       true,
                                                                       new String[]{
                                                                               "",
                                                                               strings[0],
                                                                               strings[6],
                                                                               strings[5],
                                                                               strings[1],
                                                                               strings[3]});
    /**
     * Starts from SurveyParameters.defaultOffset, offering the length units from GeophysicsUnits.
     */
    private final QuantityComponentField depthField = new QuantityComponentField(SurveyParameters.defaultOffset,
                                                                                 1,
                                                                                 GeophysicsUnits.lengthUnits);

    /**
     * Backs the check box and starts unticked.
     */
    private ObservableValue stochasticEnabled = new ObservableValue(strings[4],
                                                                    Boolean.FALSE);

    private ObservableValue rangeValue = new ObservableValue(strings[2],
                                                             DEFAULT_RANGE);

    /**
     * The source buildProcess reads for the range; it is built from both the range and the option,
     * so its value follows how orElse combines them rather than rangeValue alone.
     */
    private final ValueSource binding = Thunk.defaultOptions().orElse(rangeValue,
                                                                      stochasticEnabled);

    /**
     * Both components are made from the observable values, so edits in them change the values that
     * binding reads.
     */
    private final JComponent rangeField = ComponentFactory.createValueComponent(rangeValue);

    private final JCheckBox stochasticCheckBox = ComponentFactory.createBooleanCheckBox(stochasticEnabled);

    private final static Logger LOGGER = Logger.getLogger(ModellingParametersSourceBuilder.class.getName());

    @Override
    public List buildProcess() throws ValidationException2
    {
        final ModellingParametersSource ctx = new ModellingParametersSource();

        // getIterations may throw NumberFormatException, which is not a ValidationException2 and
        // passes out of buildProcess unchecked.
        ctx.setIterations(getIterations());

        ctx.setDepth((Length) depthField.getValue());

        ctx.setExtraParameter((Range2) binding.getValue());

        // Fixed whatever the input; setDependency never changes it.
        ctx.setDependency(Constraint.stochasticVP);

        return Collections.singletonList(ctx);
    }

    private int getIterations()
    {
        final Object item = iterationField.getValue();
        // The item must be a String holding a decimal int: setIterations(250) stores "250", which
        // parses back to 250, while other text makes parseInt throw NumberFormatException.
        return Integer.parseInt((String) item);
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        // The inner two-column form puts the check box beside the range field so they make one row
        // of the outer form.
        final FormLayout pairLayout = new FormLayout(strings[11]);
        final DefaultFormBuilder pairBuilder = new DefaultFormBuilder(pairLayout);
        pairBuilder.append(stochasticCheckBox, rangeField);

        final FormLayout layout = new FormLayout(strings[9]);
        // New panels on every call but the same components; a component has one parent, so a later
        // call takes them out of the panels from an earlier call.
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(strings[8],
                       iterationField.getComponent());
        builder.append(strings[10],
                       depthField.getComponent());
        builder.append(strings[7],
                       pairBuilder.getPanel());

        return builder.getPanel();
    }

    public String getProcessTitle()
    {
        return strings[13];
    }

    public void setDepth(Length depth)
    {
        depthField.setValue(depth);
    }

    public void setIterations(final int iterations)
    {
        iterationField.setValue(Integer.toString(iterations));
    }

    public void setDependency(Constraint constraint)
    {
        // Only stochasticVP is accepted without notice; any other value is logged and dropped,
        // since no field stores the dependency.
        if(constraint == Constraint.stochasticVP) return;

        LOGGER.warning(strings[12]);
    }

    public ModellingParametersSourceBuilder$ModellingParametersSourceBuilderMemento getSpecificMemento() throws SerialisationException
    {
        return (ModellingParametersSourceBuilder$ModellingParametersSourceBuilderMemento) Memento.getForInstance(this,
                                      ModellingParametersSourceBuilder$ModellingParametersSourceBuilderMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSpecificMemento();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character input gets this extra XOR before unscramble runs.
            chars[0] ^= 0x66;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        char[] result = chars;
        // Each character is XORed in place with one of five fixed values picked by its position
        // modulo 5.
        for (int i = 0, mask = 0, n = result.length; i < n; i++, mask = i % 5) {
            result[i] ^= (mask == 0) ? 70 :
                         (mask == 1) ? 30 :
                         (mask == 2) ? 77 :
                         (mask == 3) ? 124 :
                                       102;
        }
        return new String(result).intern();
    }

    /**
     * None of the static fields depends on another, and static initialization completes before any
     * instance field initializer runs, so fields above can index this array.
     */
    private static String []strings = new String[]{unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
            unscramble(toScrambledChars(""))};

    /**
     * Package access to the depth field, outside buildProcess.
     */
    static QuantityComponentField readDepthSelector(ModellingParametersSourceBuilder builder)
    {
        return builder.depthField;
    }

    static int readIterations(ModellingParametersSourceBuilder builder)
    {
        // Parses the current choice the same way as buildProcess, so it throws
        // NumberFormatException on text that is not a decimal int.
        return builder.getIterations();
    }
}
