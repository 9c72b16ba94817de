package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowPanel;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
    Allows a CurveWorkflow to be saved.
*/
class CurveWorkflowWriter extends DelegatingPrinter {
    
    private static String[] strings=new String[]{
    	decryptToString(toXorChars("")),
    	decryptToString(toXorChars("")),
    	decryptToString(toXorChars("")),
    	decryptToString(toXorChars("")),
    	decryptToString(toXorChars("")),
    };
    
    final SkippyCanBuilder context;
    
    /**
        Create a CurveWorkflowWriter to write the given CurveWorkflow context to the 
        specicified AbstractWriter.
    */
    public CurveWorkflowWriter(SkippyCanBuilder context, AbstractWriter out) {
        super(out);
        this.context=context;
    }
    
    /**
        Writes the CurveWorkflow context to the Writer.
    */
    public void execute() {
        writeValue(strings[1]);
        try {
            String fileName=null;
            if (context.url==null) {
                return;
            }
            if (context.urlSet) {
                // Get just the name of the file, without parent directories
                fileName= new File(context.url.getFile()).getName();
                writePair(strings[2], fileName);
            }
            else {
                // Use entire URL
                fileName = context.url.toString();
                writePair(strings[3], fileName);
            }
            
            // Write out each entry panel source with its curve label
            writeLabels(context.inputBuilders);
            
            // Write out the workflow objects for each item
            writeItems(context.inputLists);
            
            // Write out the currently selected item
            if (context.bindingSource!=null) {
                // See if there's a selected curve
                Locatable locatable = context.bindingSource.getSelection();
                
                if (locatable!=null) {
                    String typeName = locatable.getKey().getClassName();
                    
                    // Write out the workflow for the active curve
                    WellDataHelper.applyWorkflow(delegate, typeName, context.bindingSource);
                }
            }
        }
        finally {
            closeSection();
        }
    }
    
    /**
        Writes out each entry panel source together with the name of the curve
        parameter at the same position. We assume that there are at least as many
        curve parameters as entries in the list.
    */
    private void writeLabels(List labels) {
        writeValue(strings[0]);
        try {
            int index=0;
            Iterator labelsIter = labels.iterator();
            
            while (labelsIter.hasNext()) {
                // Write an entry panel source under its curve label
                DataEntryPanelSource entryPanelSource = (DataEntryPanelSource)labelsIter.next();
                WellCurveParameter curve = (WellCurveParameter)context.options.curves.get(index);
                String label = curve.getName();
                entryPanelSource.runDataTask(delegate, label);
                index++;
            }
        }
        finally {
            closeSection();
        }
        
    }
    
    /**
        Writes out the workflow objects for each item.
    */
    private void writeItems(List items) {
        writeValue(strings[4]);
        try {
            int index=0;
            Iterator itemIter = items.iterator();
            
            while (itemIter.hasNext()) {
                WorkflowPanel entryPanelSource = (WorkflowPanel)itemIter.next();
                Locatable locatable = entryPanelSource.getSelection();
                WorkflowClass workflowType = WellCurveWorkflowClass.unknownType;
                if (locatable!=null) {
                    workflowType = locatable.getKey();
                }
                
                writeValue(context.options.inputCurves.getCurveName(index));
                
                try {
                    String typeName = workflowType.getClassName();
                    
                    // Write out the workflow for this item
                    WellDataHelper.applyWorkflow(delegate, typeName, entryPanelSource);
                }
                finally {
                    closeSection();
                }
                index++;
            }
        }
        finally {
            closeSection();
        }
    }
    
    private static char[] toXorChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x16;
        return cs;
    }
    
    private static String decryptToString(char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; i++)
        {
            int xor;
            switch(i % 5)
            {
                case 0:
                    xor = 7;
                    break;
                case 1:
                    xor = 103;
                    break;
                case 2:
                    xor = 119;
                    break;
                case 3:
                    xor = 60;
                    break;
                default:
                    xor = 22;
                    break;
            }
            
            chars[i] = (char)(chars[i] ^ xor);
        }
        
        return new String(chars).intern();
    }
}
