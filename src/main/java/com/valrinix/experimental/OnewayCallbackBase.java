/*
 * Abstract base that adds nothing to the Ice OnewayCallback it extends.
 */
package com.valrinix.experimental;

import Ice.OnewayCallback;

public abstract class OnewayCallbackBase extends OnewayCallback {

}
