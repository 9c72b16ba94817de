package com.valrinix.earth.propertymap;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowClass;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jscience.physics.units.Unit;

public class PropertyWorkflowClass extends WorkflowClass
{

    // Collect together all instances.
    private static final Set INSTANCES = new TreeSet(); 
    private static final Map INSTANCES_BY_NAME = new TreeMap(); 

    // Make default available 
    public static final PropertyWorkflowClass DEFAULT = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.dimensionlessUnits);

    public static final PropertyWorkflowClass TIME_DIMENSION = new PropertyWorkflowClass(Dimension2.TIME, GeophysicsUnits.timeUnits);
    public static final PropertyWorkflowClass DEPTH_DIMENSION = new PropertyWorkflowClass(Dimension2.DEPTH, GeophysicsUnits.lengthUnits);

    public static final PropertyWorkflowClass SCALAR_A = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.porosityUnits);
    public static final PropertyWorkflowClass SCALAR_B = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.velocityUnits);
    public static final PropertyWorkflowClass SCALAR_C = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.velocityUnits);
    public static final PropertyWorkflowClass SCALAR_D = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.velocityUnits);
    public static final PropertyWorkflowClass SCALAR_E = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.velocityUnits);
    public static final PropertyWorkflowClass SCALAR_F = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.velocityUnits);

    public static final PropertyWorkflowClass MASS_RATIO = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.lengthUnits);

    public static final PropertyWorkflowClass DEPTH_PROPERTY = new PropertyWorkflowClass(xorDecode(toXorChars("")), Dimension2.DEPTH, GeophysicsUnits.lengthUnits);

    public static final PropertyWorkflowClass LENGTH = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.porosityUnits);
    public static final PropertyWorkflowClass LENGTH_SQUARED = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.porosityUnits);
    public static final PropertyWorkflowClass AREA = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.porosityUnits);
    public static final PropertyWorkflowClass VOLUME = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.porosityUnits);
    public static final PropertyWorkflowClass TIME = new PropertyWorkflowClass(xorDecode(toXorChars("")), GeophysicsUnits.dimensionlessUnits);

    // Names the callers use for the domain and depth classes.
    public static final PropertyWorkflowClass TIME_DOMAIN = TIME_DIMENSION;
    public static final PropertyWorkflowClass DEPTH_DOMAIN = DEPTH_DIMENSION;
    public static final PropertyWorkflowClass DEPTH = DEPTH_PROPERTY;
    // Two-way-time horizons (millisecond, MillisecondUnit) and depth horizons (metre, DistanceUnit).
    public static final PropertyWorkflowClass CORE_DK = TIME_DIMENSION;
    public static final PropertyWorkflowClass CORE_DL = DEPTH_DIMENSION;
    // The first class measured in velocity units.
    public static final PropertyWorkflowClass VELOCITY = SCALAR_B;

    private final Dimension2 domain;
    private final List components;

    /** Standard constructor for a single axis property
     */
    private PropertyWorkflowClass(String name, Dimension2 domain, List components)
    {
        super(name, PropertyMap.class); 
        this.components = components;
        this.domain = domain;
        // Add to collection.
        INSTANCES.add(this);
        INSTANCES_BY_NAME.put( name.toLowerCase(), this );
    }

    // Helper.
    private PropertyWorkflowClass(Dimension2 measure, List components) 
    {
        this(measure.getName(), measure, components);
    }

    // Helper.
    private PropertyWorkflowClass(String name, List components) 
    {
        this(name, null, components);
    }
   
    /** Get the measure of this property (helper for dimensional analysis).
     */ 
    public Dimension2 getDomain()
    {
        return domain;
    }

    /** Get the unit of this property: the domain's unit if there is a domain, else the first component.
     */
    public Unit getUnit()
    {
        if(domain != null)
        {
            return domain.getUnit();
        } 
        return (Unit)components.get(0);
    }

    public String getName()
    {
        return getClassName();
    }

    /** The text a value field shows for this class until the user types a value. */
    public String getDefaultText()
    {
        return getClassName();
    }

    public List getComponents()
    {
        return this.components;
    }

    /** Returns the property instances defined by this class.
     */
    public static PropertyWorkflowClass[] values()
    {
        return (PropertyWorkflowClass[])INSTANCES.toArray(new PropertyWorkflowClass[0]);
    }

    public static PropertyWorkflowClass[] getAll()
    {
        return values();
    }

    /** Gets the memento instance that describes the state of any instance of this enumeration. 
     */
    @Override
    public Memento getMemento_2() throws SerialisationException
    {
        return Memento.getForInstance(this, PropertyWorkflowClass$PropertyWorkflowClassMemento.class);
    }

    /** Returns the property class registered under the given name, ignoring case.
     *  If no class of that name is registered then the {@link #DEFAULT} class is returned.
     */
    public static PropertyWorkflowClass forName(String name)
    {
        String key = name.toLowerCase();
        if( !INSTANCES_BY_NAME.containsKey(key) )
        {
            return DEFAULT;
        }
        return (PropertyWorkflowClass)INSTANCES_BY_NAME.get(key);
    }

    private static char[] toXorChars(String plain)
    {
        char[] plainChars = plain.toCharArray();
        if (plainChars.length ==  1) {
            plainChars[0] = ((char)(plainChars[0] ^ 0x32));
        }
        return plainChars;
    }

    /** Restores the obfuscated string constants. */
    private static String xorDecode(char[] mangled)
    {
        for (int i = 0; i < mangled.length; i++) {
            switch (i % 5)
            {
            case 0: 
                mangled[i] = ((char)(mangled[i] ^ 0x3B));
                break;
            case 1: 
                mangled[i] = ((char)(mangled[i] ^ 0x72));
                break;
            case 2: 
                mangled[i] = ((char)(mangled[i] ^ 0x45));
                break;
            case 3: 
                mangled[i] = ((char)(mangled[i] ^ 0x66));
                break;
            default: 
                mangled[i] = ((char)(mangled[i] ^ 0x32));
            }
        }
        return new String(mangled).intern();
    }
}
