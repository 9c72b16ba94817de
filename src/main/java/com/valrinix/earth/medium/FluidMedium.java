package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

/**
 * A Medium implementation for fluids, which are not sheared.
 */
public class FluidMedium implements Medium {
    private static final Logger LOGGER = Logger.getLogger(FluidMedium.class.getName());

    /** The name. */
    private final String name;

    /** The velocity of this layer. */
    private final Velocity velocity;

    /** The density of this layer. */
    private final VolumetricDensity density;

    /** The pressure. */
    private final Pressure pressure;

    /** The shear modulus is always zero. */
    private final Pressure zeroPressure = Pressure.ZERO;
    
    /** The shear velocity is always zero. */
    private final Velocity shearVelocity = Velocity.ZERO;

    /** The workflow. */
    private MediumType workflow;

    /** The description. */
    private transient String description;

    /**
     * Constructor.
     * 
     * @param name
     *            the name to set
     * @param vel_in
     *            the velocity to set
     * @param rho_in
     *            the density to set
     * @param p_in
     *            the pressure to set
     */
    public FluidMedium(final String name, final Velocity vel_in, final VolumetricDensity rho_in, final Pressure p_in) {
        super();
        
        this.name = name;

        this.velocity = vel_in;
        this.density = rho_in;
        this.pressure = p_in;
    }

    /**
     * Constructor, with a default name.
     * 
     * @param velocity_in
     *            the velocity to set
     * @param density_in
     *            the density to set
     * @param bulkModulus_in
     *            the bulk modulus to set
     */
    public FluidMedium(final Velocity velocity_in, final VolumetricDensity density_in, final Pressure bulkModulus_in) {
        this(strings[1], velocity_in, density_in, bulkModulus_in);
    }

    /**
     * Constructor, with a default name.
     * 
     * @param vel_in
     *            the velocity to set
     * @param rho_in
     *            the density to set
     */
    public FluidMedium(final Velocity vel_in, final VolumetricDensity rho_in) {
        this(strings[1], vel_in, rho_in,
             (Pressure)(rho_in.times(vel_in.times(vel_in)).to(ElasticModulus.gigapascal)));
    }

    @Override
    public Pressure getBulkModulus() {
        return pressure;
    }

    @Override
    public Pressure getShearModulus() {
        return zeroPressure;
    }
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public Velocity getVelocityP() {
        return velocity;
    }

    @Override
    public VolumetricDensity getDensity() {
        return density;
    }

    @Override
    public Velocity getVelocityS() {
        return shearVelocity;
    }

    @Override
    public Pressure getFluidBulkModulus() {
        return pressure;
    }

    /**
     * Hash code calculation.
     */
    @Override
    public int hashCode() {

        return new HashCodeBuilder().append(velocity).append(density).append(pressure).toHashCode();
    }

    /**
     * Equality with another medium.
     */
    @Override
    public boolean equals(final Object compare_in) {

        boolean result = false;
        if(compare_in instanceof Medium) {
            final Medium medium = (Medium) compare_in;

            result = new EqualsBuilder().append(velocity, medium.getVelocityP()).append(shearVelocity, medium.getVelocityS()).append(density, medium.getDensity()).isEquals()
                             && pressure.approxEquals(medium.getFluidBulkModulus());
        }

        return result;
    }

    /**
     * To string.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Gets a cached description of this fluid.
     * 
     * @return the description
     */
    @Override
    public String getWorkflowClassName() {
        
        if(null == description) {
                final StringBuilder buffer = new StringBuilder();
                buffer.append(strings[6]).append(name).append(strings[5]).append(getWorkflowClass()).append(strings[2]).append(velocity).append(strings[4]).append(density).append(strings[3]).append(pressure).append("\n");

                description = buffer.toString();
        }
        return description;
    }

    @Override
    public MediumType getWorkflowClass() {
        return workflow;
    }
    
    /**
     * Sets the workflow.
     * 
     * @param workflow_in
     *            the new workflow
     */
    public void setWorkflow(final MediumType workflow_in) {
        workflow = workflow_in;
    }

    public FluidMedium$FluidMediumMemento createMemento() throws SerialisationException {
        final Memento memento = Memento.getForInstance(this,
                FluidMedium$FluidMediumMemento.class);
        return (FluidMedium$FluidMediumMemento) memento;
    }

    public static FluidMedium create(final String name_in,
            final Velocity vel_in, final VolumetricDensity dens_in) {
        
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer(strings[0]);
        }
        
        return new FluidMedium(name_in, vel_in, dens_in, IsotropicRock.bulkModulusOf(dens_in, vel_in, Velocity.ZERO));
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }

    static Velocity velocityOf(FluidMedium medium) {
        return medium.velocity;
    }

    static VolumetricDensity densityOf(FluidMedium medium) {
        return medium.density;
    }

    static Pressure pressureOf(FluidMedium medium) {
        return medium.pressure;
    }

    static MediumType workflowOf(FluidMedium medium) {
        return medium.workflow;
    }

    static MediumType assignWorkflow(FluidMedium medium, MediumType workflow_in) {
        return medium.workflow = workflow_in;
    }

    private static String[] strings;

    static {
        strings = new String[7];
        strings[6] = decode(encode(""));
        strings[5] = decode(encode(""));
        strings[4] = decode(encode(""));
        strings[3] = decode(encode(""));
        strings[2] = decode(encode(""));
        strings[1] = decode(encode(""));
        strings[0] = decode(encode(""));
    }
    private static char[] encode(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 68;
        return ac;
    }
    private static String decode(char ac[]) {
        int i = ac.length;
        for (int j = 0; j < i; j++)
            ac[j] ^= ((char) (j % 5 > 3 ? 68 : j % 5 > 2 ? 100 : j % 5 > 1 ? 57 : j % 5 <= 0 ? 1 : 69));

        return (new String(ac)).intern();
    }
}
