package com.valrinix.earth.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valrinix.util.ValidationException;

import java.util.Arrays;

import org.junit.Test;

/** The fields of a 2D survey file: increments must be new and not the default; line fields need a line and are set once. */
public class Survey2DBuilderFieldsTest {

    /**
     * Passes only if setValue throws ValidationException. If the value is accepted, the test fails
     * with that value as the message; any other exception fails the test too.
     */
    private static void rejects(Property p, String value) {
        try {
            p.setValue(value);
            fail(value);
        } catch (ValidationException expected) {
        }
    }

    @Test
    public void incrementsAreDistinctAndNotTheDefault() {
        Survey2DBuilder b = new Survey2DBuilder();
        ValueProperty cmps = new ValueProperty(b, "v");
        MetresIncrementField metres = new MetresIncrementField(b, "m");
        rejects(cmps, "1"); // one CMP is there from the start
        cmps.setValue("2");
        rejects(cmps, "2");
        metres.setValue("2"); // 2 m is not 2 CMPs
        rejects(metres, "2");
        // The default comes first, then each accepted increment in the order it was set. A count
        // of 2 in CMPs and 2 in metres are distinct values.
        assertEquals(Arrays.asList(LengthSpec.DEFAULT, new LengthSpec(2, SortOrder.CMP), new LengthSpec(2, SortOrder.metres)),
                Arrays.asList(b.getValues().toArray()));
    }

    @Test
    public void lineFieldsApplyToTheCurrentLineOnce() {
        Survey2DBuilder b = new Survey2DBuilder();
        LineNameField title = new LineNameField(b, "t");
        NewLineField line = new NewLineField(b, "n");
        // Setting a line field before any line exists is an error, not a silent no-op.
        rejects(title, "before any line");
        line.setValue("A");
        title.setValue("first");
        rejects(title, "again");
        line.setValue("B");
        title.setValue("second");
        // Each NewLineField value adds one step. The title set before line B stayed with line A,
        // the first step.
        assertEquals(2, b.steps.size());
        assertEquals("first", ((Survey2DLineBuilder) b.steps.get(0)).getTitle());
        assertEquals("B", Survey2DBuilder.getCurrentLayer(b).getName());
        assertEquals("second", Survey2DBuilder.getCurrentLayer(b).getTitle());
    }
}
