package com.valrinix.experimental.viewer;

import cern.colt.list.IntArrayList;

import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

// List whose selection is kept in sync with the list held by an observable value.
public class SelectionList
extends JList {
    private final ObservableValue source;
    private SelectableListModel model;
    private static String propertyName = decodeString(SelectionList.toXorChars(""));
    boolean updating = false;
    private static String decodeString(char[] arg) {
        for (int i = 0; i < arg.length; i++) {
            arg[i] = (char) (arg[i] ^ "3\u0005OpD".charAt(i % 5));
        }
        return new String(arg).intern();
    }
    private static char[] toXorChars(String x){
        char[] x0 = x.toCharArray(); if( x0.length ==  1 ) x0[ 0]= (char)(x0[0] ^ 0x44); return x0;
    }
        
    public SelectionList(ObservableValue source, ObservableList possibles) {
        super(new SelectableListModel(source, possibles));
        this.source = source;
        model = (SelectableListModel)getModel();
        model.setList(this);
        SelectionListListener selectionListener = new SelectionListListener(this);
        SelectionSourceListener sourceListener = new SelectionSourceListener(this);
        setSelectedIndices(indicesFor((List)this.source.get()));
        this.source.addListener(sourceListener);
        addListSelectionListener(selectionListener);
        addPropertyChangeListener(propertyName, new PropertyChangeForwarder(this));
    }

    int[] indicesFor(List data) {
        boolean debug = FieldFactory.showHints;
        if (data == null) {
            return new int[0];
        }
        IntArrayList list = new IntArrayList();
        for (Object value : data) {
            int index = model.indexOf5(value);
            if (index != -1) {
                list.add(index);
            }
            if (!debug) continue;
            break;
        }
        list.trimToSize();
        return list.elements();
    }

    private void syncSelection() {
        int[] modelIndices = indicesFor((List)source.get());
        int[] modelIndicesBefore = getSelectedIndices();
        updating = true;
        try {
            if (!Arrays.equals(modelIndices, modelIndicesBefore)) {
                setSelectedIndices(modelIndices);
            }
        }
        finally {
            updating = false;
            if (modelIndicesBefore.length > 0) {
                this.fireSelectionValueChanged(modelIndicesBefore[0], modelIndicesBefore[Math.max(0, modelIndicesBefore.length - 1)], false);
            }
        }
    }

    public static void main(String[] args) {
        ViewerContext2.display(new ViewerContext2(new ObservableValue()));
    }

    static ObservableValue getSource(SelectionList p0) {
        return p0.source;
    }

    static void syncFromSource(SelectionList p0) {
        p0.syncSelection();
    }

}
