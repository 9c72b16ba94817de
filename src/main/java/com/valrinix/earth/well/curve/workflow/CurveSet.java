/*
 * Keeps two parallel lists, curve names and their workflow classes, where index i of each
 * describes the same curve. addCurve is the only instance method that appends, and it appends to
 * both together. The static helpers read or replace either list of a given set directly, so a
 * caller that swaps one list must swap the other to keep the sizes equal. writeTo hands the set to
 * EntryWriter or to CurveSetLoader, depending on the type of the target.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.List;

public class CurveSet
{
    private List curveNames;
    private List curveClasses;

    public CurveSet()
    {
        this.curveNames = new ArrayList();
        this.curveClasses = new ArrayList();
    }

    public void addCurve(String nn, WellCurveWorkflowClass clazz)
    {
        this.curveNames.add(nn);
        this.curveClasses.add(clazz);
    }

    /**
     * The size comes from the names list alone. It matches the class list only while both are
     * filled through addCurve.
     */
    public int size()
    {
        return this.curveNames.size();
    }

    public String getCurveName(int ndx)
    {
        return (String) this.curveNames.get(ndx);
    }

    public WellCurveWorkflowClass getCurveClass(int ndx)
    {
        return (WellCurveWorkflowClass) this.curveClasses.get(ndx);
    }

    public void writeTo(AbstractWriter worker, String subPath)
    {
        (new EntryWriter(this, worker)).writeEntries(subPath);
    }

    /**
     * With a GraphSettingsStore, the set goes to CurveSetLoader.collectGraphs for the given
     * subPath.
     */
    public void writeTo(GraphSettingsStore settings, String subPath)
    {
        (new CurveSetLoader(this, settings)).collectGraphs(subPath);
    }

    /**
     * Returns the list just assigned, so the call can also be used as an expression.
     */
    static List setCurveNames(CurveSet curveSet, List names)
    {
        return curveSet.curveNames = names;
    }

    static List setCurveClasses(CurveSet curveSet, List classes)
    {
        return curveSet.curveClasses = classes;
    }

    static List getCurveNames(CurveSet curveSet)
    {
        return curveSet.curveNames;
    }

    static List getCurveClasses(CurveSet curveSet)
    {
        return curveSet.curveClasses;
    }

  // Accessors in the form the callers use.
  static List curveNamesOf(CurveSet self) {
    return self.curveNames;
  }
}
