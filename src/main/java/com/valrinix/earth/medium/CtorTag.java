/*
 * Empty marker type whose instance selects an alternate IsotropicRock constructor.
 */
package com.valrinix.earth.medium;

class CtorTag {
    CtorTag() {
    }
}
