package com.valrinix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Computed lists follow their sources (changes arrive on the event thread, where these run) and tell their listeners old and new. */
public class ObservableListTest {

    static List<String> record(ObservableList list) {
        final List<String> log = new ArrayList<String>();
        list.addListener(new ValueListener() {
            public void updateLists(List oldList, List newList) {
                log.add(oldList + "->" + newList);
            }

            public void updateValue(Object value) {
            }

            public void removeValue(Object value) {
            }
        });
        return log;
    }

    static void onEventThread(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void aSourceChangeRecomputesAndReportsOnlyRealChanges() throws Exception {
        onEventThread(() -> {
            ObservableValue source = new ObservableValue("wells", Arrays.asList(1, 2, 3));
            ObservableList list = ObservableList.writeFileBinding(source);
            List<String> log = record(list);
            assertEquals(Arrays.asList(1, 2, 3), list.getElements());
            source.setValue(Arrays.asList(4, 5));
            assertEquals(Arrays.asList(4, 5), list.getElements());
            source.setValue("one");
            source.setValue(Arrays.asList("one")); // another value, the same elements
            source.setValue(null);
            assertTrue(list.isEmpty());
            assertEquals(Arrays.asList("[1, 2, 3]->[4, 5]", "[4, 5]->[one]", "[one]->[]"), log);
        });
    }

    @Test
    public void derivedListsFollowTheirSourceList() throws Exception {
        onEventThread(() -> {
            ObservableValue source = new ObservableValue("items", Arrays.asList(1, "a", 2, 3));
            ObservableList list = ObservableList.writeFileBinding(source);
            ObservableList numbers = ListenerBinder.attachFactory(list, Integer.class);
            ObservableList odd = numbers.map2((fj.F) v -> ((Integer) v) % 2 == 1);
            ObservableList squares = numbers.mapToObservable((fj.F) v -> ((Integer) v) * ((Integer) v));
            assertEquals(Arrays.asList(1, 2, 3), numbers.getElements());
            assertEquals(Arrays.asList(1, 3), odd.getElements());
            List<String> log = record(odd);
            source.setValue(Arrays.asList("b", 5, 6));
            assertEquals(Arrays.asList(25, 36), squares.getElements());
            assertEquals(Arrays.asList("[1, 3]->[5]"), log);
            assertEquals(6, numbers.findElement(36, (fj.F) v -> ((Integer) v) * ((Integer) v)));
        });
    }

    @Test
    public void setSourcesFollowsTheNewSourcesOnly() throws Exception {
        onEventThread(() -> {
            final ObservableValue first = new ObservableValue("first", "x");
            final ObservableValue second = new ObservableValue("second", "y");
            final ObservableValue[] current = {first};
            final int[] computed = {0};
            ObservableList list = new ObservableList(new Observable2[] {first}) {
                protected List computeElements() {
                    return Arrays.asList(current[0].getValue(), ++computed[0]);
                }
            };
            assertEquals(Arrays.asList("x", 1), list.getElements());
            current[0] = second;
            list.setSources(new Observable2[] {second});
            assertEquals(Arrays.asList("y", 2), list.getElements());
            List<String> log = record(list);
            first.setValue("x2");
            second.setValue("y2");
            assertEquals(Arrays.asList("[y, 2]->[y2, 3]"), log);
        });
    }
}
