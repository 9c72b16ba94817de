/*
 * Empty abstract subclass of the Ice OnewayCallback that adds no members or behaviour.
 */
package com.valrinix.experimental;

import Ice.OnewayCallback;

public abstract class CallbackBase2 extends OnewayCallback {
}
