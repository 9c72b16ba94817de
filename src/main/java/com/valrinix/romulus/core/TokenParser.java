/*
 * Tries to turn one header name and value into a filter added to cf, returning whether it did.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

interface TokenParser {

    public boolean parse(CompoundFilter cf, String hdrName, String stringToParse) throws ValidationException;
}
