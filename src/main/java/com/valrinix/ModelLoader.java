/*
 * Loads a lithofluid evaluator from a file off the event dispatch thread and reports status
 * through the host's startValue text. It first tries a plain load with the space's config. If that
 * fails validation or yields null, it retries with load options built from the velocity model
 * adapter, but only when that adapter has a primary domain. The status strings come from a static
 * table that is built when the class loads.
 */
package com.valrinix;

import com.valrinix.earth.LoadOptions;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.medium.lithofluid.LithofluidEvaluator;
import com.valrinix.earth.VelocityModelAdapter;
import com.valrinix.util.ValidationException;

import fj.F3;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

class ModelLoader implements F3<File, Space, VelocityModelAdapter, LithofluidEvaluator> {

    final WellLocationController host;
    
    ModelLoader(WellLocationController host) {
        this.host = host;
    }

    @Override
    public LithofluidEvaluator f(File file, Space crs, VelocityModelAdapter zDomain) {
        System.out.println(messages[2] + file.getAbsolutePath());
        host.startValue.setValue(messages[1]);
        Object result = null;

        try {
            try {
                // This check only runs when assertions are enabled; the blocking load must not run
                // on the Swing thread.
                assert !SwingUtilities.isEventDispatchThread();
                result = WellLocationController.getLithofluid().load(file, crs.getConfig());
                host.startValue.setValue("");
            } catch (ValidationException e) {
                result = null;
            }
            if (result != null) {
                return (LithofluidEvaluator) result;
            }
            LoadOptions options5D = new LoadOptions(zDomain);
            if (zDomain.getPrimary() != null) {
                result = WellLocationController.getLithofluid().load(file, crs.getConfig(), options5D);
                host.startValue.setValue("");
            } else {
                // Without a primary domain the retry is skipped, and null is returned along with
                // this status.
                host.startValue.setValue(messages[0]);
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            host.startValue.setValue(messages[3] + exc.getMessage());
        }
        return (LithofluidEvaluator) result;
    }
    
    private static final String messages[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    /**
     * A one-character literal is XORed with 'V' before the main pass; longer literals pass through
     * unchanged.
     */
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 'V';
        return ac;
    }

    /**
     * Overwrites the input array in place, XORing each character with a key that cycles every five
     * positions, then interns the resulting String.
     */
    private static String decodeString(char ac[])
    {
        char ac2[] = ac;
        int i = ac2.length;
        for(int j = 0; j < i; j++)
        {
            char ac1[] = ac2;
            int k = j;
            char c = ac1[k];
            char c1;
            switch(j % 5)
            {
            case 0: // '\0'
                c1 = '`';
                break;

            case 1: // '\001'
                c1 = 'j';
                break;

            case 2: // '\002'
                c1 = 'n';
                break;

            case 3: // '\003'
                c1 = 'O';
                break;

            default:
                c1 = 'V';
                break;
            }
            ac1[k] = (char)(c ^ c1);
        }

        return (new String(ac2)).intern();
    }
}
