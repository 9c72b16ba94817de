/*
 * A function over license types that yields true only for the trial type. Every other type, and
 * null, yield false.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.license.LicenseType;

import fj.F;

class TrialLicenseCheck implements F {
    final SeismicViewerModel owner;

    TrialLicenseCheck(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public Boolean isTrial(LicenseType licenseType) {
        return licenseType == LicenseType.Trial;
    }

    @Override
    public Object f(Object o) {
        return isTrial((LicenseType) o);
    }
}
