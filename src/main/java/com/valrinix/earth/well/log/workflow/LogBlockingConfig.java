/*
 * Holds the inputs and results of a log blocking run: a well, lists of seismic source and target
 * series, a lithology group, and process results kept by the ValueStore base under workflow class
 * keys. Two static ints sit on the class, shared by every instance. singleEntryMode is read by the
 * blocking workflow, and when it is nonzero that workflow's row loops stop after the first row.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.rock.MediumGroup;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.ValueStore;

import java.util.ArrayList;
import java.util.List;

public class LogBlockingConfig extends ValueStore {
    public static int loopBreak;

    private Well log;
    
    /**
     * Both getters return these list objects themselves, so anything a caller adds to them goes
     * into this config.
     */
    private List seismicTargets = new ArrayList();
    
    private List seismicSources = new ArrayList();
    
    private MediumGroup lithology;

    public LogBlockingConfig() {
		
	}

	/**
	 * @param log
	 */
	public  LogBlockingConfig(final Well log) {
		super();
		this.log = log;		
	}

	public Well getLog() {
		return log;
	}

	/** The newest curve stored under the given class. */
	public LogCurve getCurve(WorkflowClass key) {
		return (LogCurve) getValue(key);
	}
	public void setLog(Well log) {
		this.log = log;
	}

	public void addSeismicSource(CurveSeries dp) {
		seismicSources.add(dp);
	}	

	/** Stores a process's result under its key, in front of the values known for it. */
	public void addSeismicSource(WorkflowClass key, Object value) {
		addValue(key, value);
	}

	public List getSeismicSources() {
		return seismicSources;
	}
	
	public List getSeismicTargets() {
		return seismicTargets;
	}
	public void addSeismicTarget(CurveSeries seismicTarget) {
		this.seismicTargets.add(seismicTarget);
	}

    public void setLithology(MediumGroup lithology) {
        this.lithology = lithology;
    }
    
    public MediumGroup getLithology() {
        return lithology;
    }
	
	public static int singleEntryMode = 0;
	

}
