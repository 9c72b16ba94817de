package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class GenericMedium implements Medium {
    private final String name;
    private final Velocity vp;
    private final Velocity vs;
    private final VolumetricDensity density;
    private final Pressure fluidPressure;
    private final Pressure porePressure;
    private MediumType workflow;
    private transient String description;

    // Reverses the XOR obfuscation applied to the string table.
    private static String decodeStrings(char[] data) {
        int length = data.length;

        for (int i = 0; i < length; i++) {
            char c = data[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = ';';
                    break;
                case 1:
                    xor = '\u001c';
                    break;
                case 2:
                    xor = '\u0003';
                    break;
                case 3:
                    xor = '}';
                    break;
                default:
                    xor = '8';
                    break;
            }
            data[i] = (char) (c ^ xor);
        }

        return (new String(data)).intern();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 56);
        }
        return chars;
    }

    private static String encodedStrings[] = new String[]{
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars(""))
    };

    public GenericMedium(String name2, Velocity velocityP, Velocity velocityS, VolumetricDensity density2, Pressure bulkModulus, Pressure modulusFluid, Pressure waterLevel) {
        this.name = name2;
        this.vp = velocityP;
        this.vs = velocityS;
        this.density = density2;
        this.fluidPressure = bulkModulus;
        this.porePressure = modulusFluid;
    }

    public GenericMedium(Velocity velocityP, Velocity velocityS, VolumetricDensity density2, Pressure bulkModulus, Pressure modulusFluid) {
        this(encodedStrings[0], velocityP, velocityS, density2, bulkModulus, modulusFluid, null);
    }

    public GenericMedium(String name2, Pressure pressureLevel, VolumetricDensity density2) {
        this(name2, Velocity.ZERO, Velocity.ZERO, density2, pressureLevel, Pressure.ZERO, Pressure.ZERO);
    }

    public GenericMedium(Velocity velocityP, Velocity velocityS, VolumetricDensity density2) {
        this(encodedStrings[0], velocityP, velocityS, density2, Pressure.ZERO, Pressure.ZERO, Pressure.ZERO);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Velocity getVelocityP() {
        return this.vp;
    }

    @Override
    public VolumetricDensity getDensity() {
        return this.density;
    }

    @Override
    public Velocity getVelocityS() {
        return this.vs;
    }

    @Override
    public Pressure getBulkModulus() {
        return this.fluidPressure;
    }

    @Override
    public Pressure getShearModulus() {
        return null;
    }

    @Override
    public Pressure getFluidBulkModulus() {
        return this.porePressure;
    }

    @Override
    public int hashCode() {
        return (new HashCodeBuilder()).append(this.vp).append(this.vs).append(this.density).append(this.fluidPressure).toHashCode();
    }

    @Override
    public boolean equals(Object aThat) {
        if (!(aThat instanceof Medium)) {
            return false;
        }
        Medium that = (Medium) aThat;
        return (new EqualsBuilder()).append(this.vp, that.getVelocityP()).append(this.vs, that.getVelocityS()).append(this.density, that.getDensity()).append(this.fluidPressure, that.getBulkModulus()).isEquals();
    }

    @Override
    public MediumType getWorkflowClass() {
        return this.workflow;
    }

    public void setWorkflow(MediumType workflow2) {
        this.workflow = workflow2;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public String getWorkflowClassName() {
        if (this.description == null) {
            StringBuilder text = new StringBuilder();
            text.append(encodedStrings[1]).append(this.name).append(encodedStrings[3]).append(this.getWorkflowClass()).append(encodedStrings[5]).append(this.vp).append(encodedStrings[4]).append(this.vs).append(encodedStrings[6]).append(this.density).append(encodedStrings[2]).append(this.fluidPressure).append("\n");
            this.description = text.toString();
        }
        return this.description;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return (GenericMedium$GenericMediumMemento) Memento.getForInstance(this, GenericMedium$GenericMediumMemento.class);
    }

    static MediumType workflowOf(GenericMedium medium) {
        return medium.workflow;
    }

    static Velocity vpOf(GenericMedium medium) {
        return medium.vp;
    }

    static Velocity vsOf(GenericMedium medium) {
        return medium.vs;
    }

    static VolumetricDensity densityOf(GenericMedium medium) {
        return medium.density;
    }

    static Pressure fluidPressureOf(GenericMedium medium) {
        return medium.fluidPressure;
    }

    static Pressure porePressureOf(GenericMedium medium) {
        return medium.porePressure;
    }
}
