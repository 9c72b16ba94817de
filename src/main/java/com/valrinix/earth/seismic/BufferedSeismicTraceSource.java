package com.valrinix.earth.seismic;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.project.ProjectItem;
import com.valrinix.earth.project.ProjectType;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.earth.project.Survey3DDefinition;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.properties.ResultFactory;
import com.valrinix.earth.properties.WellLogCurveSource;
import com.valrinix.earth.properties.process.interp.Interpolated3DProperty;
import com.valrinix.earth.properties.source.PropertySourceLoader;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.CurveSampler;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.units.Unit;

/**
 * Provides a Well3 -> UniformSampleCurve mapping that caches results obtained from a seismic file.
 */
public class BufferedSeismicTraceSource implements MementoProvider
{
    private static final Logger log = Logger.getLogger(BufferedSeismicTraceSource.class.getName());
   
    private final File file;
    private final Unit unit;

    private Extent extent;
    private CoordinateSystem location;
    private FixedDimensionResult properties;
    private FixedDimensionResult derivedProperties;
    private FixedDimensionResult interpolator;
    
    /** Used to cache multiple seismic traces for the last well XY/curve samples set. */
    private transient CurveSampler curve;
    private transient List traces;
    
    /** Per-well cache of traces, keyed by well name. */
    private final transient Map traceCache = Collections.synchronizedMap(new HashMap());

    /** Cached hash code and string form. */
    private transient int cachedHash;
    private transient String cachedString;
    
    /** Prevent other threads from using the properties while they are being loaded. */
    private final transient ReentrantLock lock = new ReentrantLock();

    private ProjectItem project;
    

    /**
     * Creates a trace source that reads values from the given file.
     */
    public BufferedSeismicTraceSource(final File file, final Unit unit)
    {
        if (file == null) throw new IllegalArgumentException(strings[0]);
        
        this.file = file;
        this.unit = unit;
    }
    

    /**
     * Creates a trace source backed by the given property.
     */
    public BufferedSeismicTraceSource(final AbstractProperty2 source, final Unit unit)
    {   
        this.unit = unit;
        this.file = null; // flags that this is for a fixed property 
        this.properties = source;
        this.interpolator = source;
        
        this.derivedProperties = source; 
        this.extent = (Extent)properties.getExtents().get(2);
    }
    
    
    public void setProject(final ProjectItem project)
    {
        this.project = project;
        
        location = (project instanceof Survey3DDefinition)? ((Survey3DDefinition)project).getLocation() : CoordinateFactory.defaultProjection();
        
        if (file != null && (properties == null || interpolator == null || !ObjectUtils.equals(location, project)))
        {
            try
            {
                lock.lock();
                
                if (project.getType() == ProjectType.Survey3D)
                {
                    properties = PropertySourceLoader.getInstance().loadSamples(location, file);
                    interpolator = new Interpolated3DProperty(properties);
                    interpolator.setName(properties.getName() + strings[4]);
                    
                    derivedProperties = ResultFactory.fromResultScaled(properties, 1.0, 1.0, ((Extent)properties.getExtents().get(2)).getIncrement());
                    derivedProperties.setName(properties.getName() + strings[3]);
                }
                else
                {
                    properties = new WellLogCurveSource((Survey2D)project, file.getAbsolutePath()); 
                    interpolator = properties;
                }
                
                extent = (Extent)properties.getExtents().get(2);
            }
            finally
            {
                lock.unlock();
            }
        }
        
        traces = null; // drop traces cached for the previous project
    }
    
    
    /**
     * Returns a list of (cached) SamplePoints for each input sample.
     */
    public List getTraces(final CurveSampler curve)
    {
        final List data = new ArrayList();
        
        lock.lock();
        try
        {
            if (traces == null || this.curve == null || !this.curve.equals(curve))
            {
                this.curve = curve;
                this.traces = loadTraces(curve);
            }
            
            for (Iterator i = traces.iterator(); i.hasNext();)
            {
                UniformSampleCurve t = (UniformSampleCurve)i.next();
                data.add(new UniformSampleCurve(t));
            }
        }
        finally
        {
            lock.unlock();
        }
        
        return data;
    }


    // load traces for *all* (filtered) samples in the curve
    private List loadTraces(final CurveSampler curve)
    {
        final List traces = curve.sample(project, properties);
        
        for (final Object trace1 : traces)
        {
            UniformSampleCurve trace = (UniformSampleCurve)trace1;
        
            trace.setUnit(unit);
        }
        
        return traces;
    }


    public UniformSampleCurve createTrace(final ResultRow row)
    {
        final SeismicFileIo io = SeismicFileIo.getInstance();
        
        final UniformSampleCurve trace = io.readTrace(row);
        trace.setUnit(unit);
        
        return trace;
    }
    
    
    /**
     * Clears the cached per-well traces.
     */
    public void clear()
    {
        traceCache.clear();
    }

    
    /**
     * Returns a cached (if available) seismic trace for the given well.
     */
    public UniformSampleCurve getTrace(final Well3 well)
    {
        UniformSampleCurve trace;
        
        final String id = well.getName();
        
        // first time check on synchronized map to avoid locking
        if ((trace = (UniformSampleCurve)traceCache.get(id)) == null)
        {
            // now take the id's lock
            synchronized (id)
            {
                // second check inside sync to avoid second thread re-loading a trace
                if ((trace = (UniformSampleCurve)traceCache.get(id)) == null)
                {
                    trace = loadTrace(well); 
                    traceCache.put(id, trace);
                }
            }
        }
        
        return trace == null? null : new UniformSampleCurve(trace); 
    }

    
    // loads the trace for the well from the interpolator
    private UniformSampleCurve loadTrace(final Well3 well)
    {
        final UniformSampleCurve trace;
        
        if (interpolator != null && extent != null && !extent.isContinuousFlag())
        {
            trace = interpolator.getCurve(well, unit, extent);
            
            if (trace == null || NumArrays.allNaN(trace.getValues()))
            {
                if (log.isLoggable(Level.WARNING)) log.warning(strings[1] + well.getName() + strings[2] + interpolator.getName());
            }
        }
        else // nothing to sample from
        {
            trace = null;
        }
        
        return trace;
    }


    public FixedDimensionResult getProperties()
    {
        return derivedProperties;
    }
    
    
    public File getFile()
    {
        return file;
    }


    public Unit getUnit()
    {
        return unit;
    }


    public Extent getExtent()
    {
        return extent;
    }


    public String toString()
    {
        if (cachedString == null) cachedString = String.format(strings[5], unit, file);
        
        return cachedString;
    }


    // the properties and the interpolator are not compared
    public boolean equals(Object obj)
    {
        if (!(obj instanceof BufferedSeismicTraceSource)) return false;
        BufferedSeismicTraceSource that = (BufferedSeismicTraceSource)obj;
        EqualsBuilder eqb = new EqualsBuilder();
        eqb.append(this.file, that.file);
        eqb.append(this.unit, that.unit);
        eqb.append(this.extent, that.extent);
        return eqb.isEquals();
    }
    
    
    
    public int hashCode()
    {
        if (cachedHash == 0)
        {
            HashCodeBuilder hcb = new HashCodeBuilder();
            hcb.append(this.file);
            hcb.append(this.unit);
            hcb.append(this.extent);
            this.cachedHash = hcb.toHashCode();
        }
        
        return cachedHash;
    }    

    public BufferedSeismicTraceSource.BufferedSeismicTraceSourceMemento createMemento()
        throws SerialisationException
    {
        return (BufferedSeismicTraceSourceMemento) Memento.getForInstance(this, BufferedSeismicTraceSourceMemento.class);
    }

    @Override
    public Memento getMemento()
        throws SerialisationException
    {
        return createMemento();
    }
    

    /**
     * Memento for {@link BufferedSeismicTraceSource}.
     */
    public static class BufferedSeismicTraceSourceMemento extends Memento
    {
        private String source;
        private String unit;

        public BufferedSeismicTraceSourceMemento()
        {
            
        }

        /**
         * @param traceSource the object to save.
         * @throws SerialisationException if serialisation was not successful.
         */
        public BufferedSeismicTraceSourceMemento(BufferedSeismicTraceSource traceSource) throws SerialisationException {
            super(traceSource);
        }

        protected BufferedSeismicTraceSource buildOriginator() {
            return new BufferedSeismicTraceSource(new File(source), Unit.valueOf(unit));
        }

        /**
         * Refreshes internal memento state -
         * qualities of the {@link MementoProvider}.
         * @exception SerialisationException is thrown when it was not possible to get
         * qualities of the {@link MementoProvider}.
         */
        @Override
        public void refresh() throws SerialisationException {
            BufferedSeismicTraceSource src = (BufferedSeismicTraceSource) this.getOriginator();
            source = BufferedSeismicTraceSource.fileOf(src).getAbsolutePath();
            unit = BufferedSeismicTraceSource.unitOf(src).toString();
        }

        /**
         * Builds {@link MementoProvider} based on the internal state of
         * this Memento object.
         * @return a new instance of the {@link MementoProvider}
         * with the same state that was previously saved.
         */
        @Override
        protected MementoProvider buildOriginator_2() {
            return this.buildOriginator();
        }
             
        public Class getTargetClass()
        {
            return BufferedSeismicTraceSource.class;
        }
    }     

    static File fileOf(final BufferedSeismicTraceSource instance)
    {
        return instance.file;
    }
    
    static Unit unitOf(final BufferedSeismicTraceSource instance)
    {
        return instance.unit;
    }
    
    private static String[] strings = 
         {
             fromXorChars(toXorChars("")),
             fromXorChars(toXorChars("")),
             fromXorChars(toXorChars("")),
             fromXorChars(toXorChars("")),
             fromXorChars(toXorChars("")),
             fromXorChars(toXorChars(""))
         };    
    
    private static char[] toXorChars( String str )
	{
        final char[] chars = str.toCharArray();
        
        if ( chars.length == 1 ) chars[0] ^= (char)('p' - '\u0010');
        
        return chars;
    }
    
    private static String fromXorChars( char[] chars )
    {
        int  count = chars.length;
        char mask;
        
        for ( int i = 0; i < count; i++ )
        {
            switch (i % 5)
            {
                case 0 : mask = '\u0003' + (0&0xFF); break;
                case 1 : mask = '\u0020' + (0&0xFF); break;
                case 2 : mask = '\u0032' + (0&0xFF); break;
                case 3 : mask = '\u001D' + (0&0xFF); break;
                default: mask = '\u0060' + (0&0xFF); break;
            }

            chars[i] = (char)( chars[i] ^ (char)mask ); 
        }
        
        return new String( chars ).intern();
    }


}
