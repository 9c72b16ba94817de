/*
 * A horizon attribute that passes its two strings and curve provider straight to HorizonAttribute
 * and adds nothing more.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.CurveProvider;

public class DerivedHorizonType
    extends HorizonAttribute
{

    protected DerivedHorizonType( String s, String s1, CurveProvider cp ) {
        super( s, s1, cp );
    }

}
