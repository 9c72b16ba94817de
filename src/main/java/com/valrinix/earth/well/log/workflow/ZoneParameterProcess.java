package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.FormattedNode;

import java.util.Set;
import java.util.TreeSet;

/**
 * A single key is registered for the zone parameters.
 */
public class ZoneParameterProcess implements Process {
	private static String[] strings = {
			toXorChars(toXorChars("")),
			toXorChars(toXorChars(""))
		  };

	public final static WorkflowClass parametersKey
	        = new WorkflowClass(strings[0], ZoneParameters.class);
	    public final static Set registeredKeys = new TreeSet();
	    static {
	        registeredKeys.add(parametersKey);
	    }
	
	private String zoneName;

    /**
     * Create a new process to retrieve parameters based on zone-name
     *
     * @param zoneName the zone the parameters must be retrieved for.
     */
	public ZoneParameterProcess(String zoneName) {
		this.zoneName = zoneName;
	}

	@Override
	public FormattedNode getHistory() {
		String[][] args = {{strings[1],
	                       zoneName}};
	    return new FormattedNode(strings[0],
	                     args);
	}

	/**
	 * Parse the zone-name into {@code ZoneParameters} and add them to the context.
	 * 
	 * @return the context holding the parameters for the zone.
	 */
	public LogBlockingConfig process(final LogBlockingConfig context) {
		ZoneParameters zoneParameters = ZoneParameters
				.parse(zoneName);
		context.addSeismicSource(parametersKey, zoneParameters);
		return context;
	}

	/**
     * Delegates to {@link #process(LogBlockingConfig)}.
     * 
     * @param t the {@code LogBlockingConfig} to alter.
     * @return the altered {@code LogBlockingConfig}
     *
     * @throws com.valrinix.util.ValidationException2
     *
     */
    @Override
    public Object process(Object t) throws ValidationException2 {
    	return this.process((LogBlockingConfig)t);
    }

    /**
     * Convert the string into a char-array, xor-ing the first char with 0x11
     * when the string is shorter than two chars.
     */
    private static char[] toXorChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            char c = cs[0];
            c ^= 0x11;
            cs[0] = c;
        }
        return cs;
    }

    /**
     * Xor each char with a key chosen by its index modulo 5 and intern the
     * resulting string.
     */
    private static String toXorChars(char[] cs)
    {
        char[] local = cs;
        final int length = local.length;
        for (int i = 0; length > i; i++) {
            char c = local[i];
            int bits;
            switch (i % 5) {
                case 0:
                    bits = 'b';
                    break;
                case 1:
                    bits = 'w';
                    break;
                case 2:
                    bits = 'w';
                    break;
                case 3:
                    bits = 'O';
                    break;
                default:
                    bits = 17;
            }
            c ^= bits;
            local[i] = c;
        }
        return ("" + new String(local)).intern();
    }

}
