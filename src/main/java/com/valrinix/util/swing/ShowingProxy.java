/*
 * Dynamic-proxy handler that answers every method call with whether the held frame is showing.
 * registerShowingProxy loads an interface and a class by name from the strings table and builds a
 * proxy of that interface backed by this handler. It then passes the proxy to a declared
 * one-argument method of the loaded class, called on the current thread.
 */
package com.valrinix.util.swing;

import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ShowingProxy implements InvocationHandler
{
  Frame frame;

  public ShowingProxy( Frame frame )
  {
    this.frame = frame;
    return;
  }

  // Every proxied call answers whether the frame is showing.
  public Object invoke( Object proxy,
      Method method,
      Object[] args)
  throws Throwable
  {
    // The method and arguments are ignored; a proxied method whose return type is not boolean,
    // Boolean, Object or void fails with a ClassCastException.
    return frame.isShowing() ? Boolean.TRUE : Boolean.FALSE;
  }

  // Proxies a looked-up interface and hands the proxy to a declared
  // method invoked on the current thread.
  public
    void registerShowingProxy() throws Exception
  {
    Class<?> peerClass = Class.forName( strings[2] );
    // The proxy is defined in the interface's own class loader so that the interface is visible to
    // it.
    ClassLoader cl = peerClass.getClassLoader();
    Class<?>[] interfaces = {peerClass};
    Object proxy = Proxy.newProxyInstance( cl, interfaces, this );

    Method registerMethod;
    Class<?> threadClass = Class.forName( strings[1] );
    // Finds only a method declared directly on the loaded class whose single parameter is exactly
    // the interface; otherwise NoSuchMethodException propagates.
    registerMethod = threadClass.getDeclaredMethod( strings[0], new Class[] { peerClass } );

    registerMethod.setAccessible(true);

    // The current thread is the receiver, so it must be an instance of the loaded class or invoke
    // throws IllegalArgumentException.
    registerMethod.invoke( Thread.currentThread(),
      new Object[] { proxy} );

    return;
  }
  private static String[] strings={
	  xorDecode(toXorChars("")),
	  xorDecode(toXorChars("")),
	  xorDecode(toXorChars(""))
  };

	private static char[] toXorChars( String s )
	{
		char[] result = s.toCharArray();
		if ( result.length ==  1 )
			result[ 0 ] ^= 0x69;
		return result;
	}

	/**
	 * XORs each char in place with one of five keys chosen by i % 5, then returns the interned
	 * result.
	 */
	private static String xorDecode( char[] s )
	{
		int len = s.length;

		for( int i = 0; i < len; i++ )
		{
			int key = 0;
			switch( i % 5 )
			{
				case 0:
					key = 0x18;
					break;
				case 1:
					key = 0x33;
					break;
				case 2:
					key = 0x73;
					break;
				case 3:
					key = 0x3e;
					break;
				default:
					key = 0x69;
			}
			s[ i ] ^= key;
		}

		return new String( s ).intern();
	}
}
