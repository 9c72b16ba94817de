/*
 * Interface that extends Function2 and adds no members of its own.
 */
package com.valrinix.util;

import com.valrinix.process.function.Function2;

public interface ProcessFunctionType extends Function2 {

}
