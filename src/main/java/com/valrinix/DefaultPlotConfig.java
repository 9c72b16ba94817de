/*
 * Defines a data-source group whose two labels come from the static text table and whose attribute
 * set is fixed at four lithofluid attributes, each pairing an ElasticProperty (PIMP, SIMP, VPVS,
 * RHO) with its matching Settings lithofluid mode.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;

public class DefaultPlotConfig extends DataSourceGroup {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    private static String[] texts = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars(""))
    };

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public DefaultPlotConfig() {
        // The attribute order given here is the order the group receives, so any code that indexes
        // the attributes depends on it.
        super(texts[0], texts[1],
            new ModelAttribute[] {
                new LithofluidAttribute(ElasticProperty.PIMP, Settings.LFModePImp),
                new LithofluidAttribute(ElasticProperty.SIMP, Settings.LFModeSImp),
                new LithofluidAttribute(ElasticProperty.VPVS, Settings.LFModeVPVS),
                new LithofluidAttribute(ElasticProperty.RHO, Settings.LFModeRhoImp)
            });
    }

    /**
     * Only a one-character input has its single char flipped by a fixed mask; every other length
     * is returned unchanged.
     */
    private static char[] xorChars(final String s){final char[] cs=s.toCharArray();if(cs.length== 1){cs[0]^=0xf;}return cs;}
	/**
	 * XORs each char with one of five values picked by its position modulo 5, then interns the
	 * result so equal texts share one instance.
	 */
	private static String decodeString(final char[] v){final int z=v.length;for (int w=0;w<z;w++){int p=0;switch(w % 5){case 0:p=121;break;case 1:p=25;break;case 2:p=101;break;case 3:p=14;break;default:p=15;break;}v[w]^=p;}return new String(v).intern();}
}
