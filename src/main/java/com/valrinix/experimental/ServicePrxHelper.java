/*
 * Client-side Ice proxy for DataPrx with two operations, update and remove, each taking a
 * SectionPrx. Synchronous calls loop over delegates from __getDelegate and let the base-class
 * handlers decide whether to retry after a local failure. Asynchronous calls marshal the section
 * proxy into an OutgoingAsync and finish through end_update or end_remove. The static checkedCast,
 * uncheckedCast, __write and __read turn plain ObjectPrx values or stream data into instances of
 * this class. Operation names and type ids are stored masked and restored during static
 * initialisation, before any call can use them.
 */
package com.valrinix.experimental;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.FacetNotExistException;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice._ObjectDel;
import Ice._ObjectDelD;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.CallbackBase;
import IceInternal.LocalExceptionWrapper;
import IceInternal.OutgoingAsync;

import java.util.Map;

public final class ServicePrxHelper extends ObjectPrxHelperBase implements DataPrx
{
	/**
	 * Assigned in the static block rather than inline; it serves as both the wire operation name
	 * and the name checked by __end.
	 */
	private static final String __update_name;
	private static final String __remove_name = unmask(prepare(""));
	public static final String[] __ids;

	static
	{
		__update_name = unmask(prepare(""));
		// __ids[1] is the id that ice_staticId reports and that checkedCast asks ice_isA about.
		__ids = new String[]{unmask(prepare("")),
				unmask(prepare(""))};
	}

	@Override
	public void
	update(SectionPrx s)
		{
			__update(s, null, false);
		}

	@Override
	public void
	update(SectionPrx s, Map __ctx)
		{
			__update(s, __ctx, true);
		}

	private void
	__update(SectionPrx s, Map __ctx, boolean __explicitCtx)
		{
			// Only an explicitly supplied null is turned into _emptyContext; the overloads without
			// a context pass false and leave null in place.
			if(__explicitCtx && __ctx == null)
			{
				__ctx = _emptyContext;
			}
			// Retry counter passed through __handleException, which returns the updated count. The
			// loop ends only by the return after a successful call or by an exception escaping one
			// of the handlers.
			int __cnt = 0;
			while(true)
			{
				_ObjectDel __delBase = null;
				try
				{
					// Fetched inside the loop, so each retry asks for the delegate again after the
					// handlers have run.
					__delBase = __getDelegate(false);
					ObjectDel __del = (ObjectDel)__delBase;
					// update goes through submitRequest, while remove below uses submitOneway;
					// apart from that the two paths match.
					__del.submitRequest(s, __ctx);
					return;
				}
				catch(LocalExceptionWrapper __ex)
				{
					// __delBase is still null here when the failure came from __getDelegate
					// itself.
					__handleExceptionWrapper(__delBase, __ex);
				}
				catch(LocalException __ex)
				{
					__cnt = __handleException(__delBase, __ex, null, __cnt);
				}
			}
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s)
		{
			return __begin_update(s, null, false, null);
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s, Map __ctx)
		{
			return __begin_update(s, __ctx, true, null);
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s, Callback __cb)
		{
			return __begin_update(s, null, false, __cb);
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s, Map __ctx, Callback __cb)
		{
			return __begin_update(s, __ctx, true, __cb);
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s, OnewayCallbackHandler __cb)
		{
			return __begin_update(s, null, false, __cb);
		}

	@Override
	public AsyncResult
	begin_update(SectionPrx s, Map __ctx, OnewayCallbackHandler __cb)
		{
			return __begin_update(s, __ctx, true, __cb);
		}

	private AsyncResult
	__begin_update(SectionPrx s, Map __ctx, boolean __explicitCtx, CallbackBase __cb)
		{
			// The callback is null for the overloads without one; the OutgoingAsync is returned to
			// the caller whatever happens below.
			OutgoingAsync __result = new OutgoingAsync(this, __update_name, __cb);
			try
			{
				__result.__prepare(__update_name, OperationMode.Normal, __ctx, __explicitCtx);
				BasicStream __os = __result.__os();
				// The only argument, the section proxy, is written between __prepare and
				// endWriteEncaps, which closes the encapsulation before __send.
				SectionPrxHelper.writeProxy(__os, s);
				__os.endWriteEncaps();
				__result.__send(true);
			}
			catch(LocalException __ex)
			{
				// Marshalling or send failures are reported through the returned result instead of
				// being thrown to the caller.
				__result.__exceptionAsync(__ex);
			}
			return __result;
		}

	@Override
	public void
	end_update(AsyncResult __iresultBase)
		{
			// The operation name given to __end must match the one used to create the result.
			__end(__iresultBase, __update_name);
		}

	@Override
	public void
	remove(SectionPrx s)
		{
			__remove(s, null, false);
		}

	@Override
	public void
	remove(SectionPrx s, Map __ctx)
		{
			__remove(s, __ctx, true);
		}

	private void
	__remove(SectionPrx s, Map __ctx, boolean __explicitCtx)
		{
			if(__explicitCtx && __ctx == null)
			{
				__ctx = _emptyContext;
			}
			int __cnt = 0;
			while(true)
			{
				_ObjectDel __delBase = null;
				try
				{
					__delBase = __getDelegate(false);
					ObjectDel __del = (ObjectDel)__delBase;
					__del.submitOneway(s, __ctx);
					return;
				}
				catch(LocalExceptionWrapper __ex)
				{
					__handleExceptionWrapper(__delBase, __ex);
				}
				catch(LocalException __ex)
				{
					__cnt = __handleException(__delBase, __ex, null, __cnt);
				}
			}
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s)
		{
			return __begin_remove(s, null, false, null);
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s, Map __ctx)
		{
			return __begin_remove(s, __ctx, true, null);
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s, Callback __cb)
		{
			return __begin_remove(s, null, false, __cb);
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s, Map __ctx, Callback __cb)
		{
			return __begin_remove(s, __ctx, true, __cb);
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s, CallbackBase2 __cb)
		{
			return __begin_remove(s, null, false, __cb);
		}

	@Override
	public AsyncResult
	begin_remove(SectionPrx s, Map __ctx, CallbackBase2 __cb)
		{
			return __begin_remove(s, __ctx, true, __cb);
		}

	private AsyncResult
	__begin_remove(SectionPrx s, Map __ctx, boolean __explicitCtx, CallbackBase __cb)
		{
			OutgoingAsync __result = new OutgoingAsync(this, __remove_name, __cb);
			try
			{
				__result.__prepare(__remove_name, OperationMode.Normal, __ctx, __explicitCtx);
				BasicStream __os = __result.__os();
				SectionPrxHelper.writeProxy(__os, s);
				__os.endWriteEncaps();
				__result.__send(true);
			}
			catch(LocalException __ex)
			{
				__result.__exceptionAsync(__ex);
			}
			return __result;
		}

	@Override
	public void
	end_remove(AsyncResult __iresultBase)
		{
			__end(__iresultBase, __remove_name);
		}

	public static DataPrx
	checkedCast(ObjectPrx __obj)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				try
				{
					// A proxy that already implements DataPrx is returned unchanged, with no
					// remote call.
					__d = (DataPrx)__obj;
				}
				catch(ClassCastException ex)
				{
					// Otherwise the remote object is asked whether it supports this type; if it
					// does not, null is returned.
					if(__obj.ice_isA(ice_staticId()))
					{
						ServicePrxHelper __h = new ServicePrxHelper();
						__h.__copyFrom(__obj);
						__d = __h;
					}
				}
			}
			return __d;
		}

	public static DataPrx
	checkedCast(ObjectPrx __obj, Map __ctx)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				try
				{
					__d = (DataPrx)__obj;
				}
				catch(ClassCastException ex)
				{
					if(__obj.ice_isA(ice_staticId(), __ctx))
					{
						ServicePrxHelper __h = new ServicePrxHelper();
						__h.__copyFrom(__obj);
						__d = __h;
					}
				}
			}
			return __d;
		}

	public static DataPrx
	checkedCast(ObjectPrx __obj, String __facet)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				ObjectPrx __bb = __obj.ice_facet(__facet);
				try
				{
					// Unlike the overloads without a facet, no direct cast is tried: the facet
					// proxy is always checked remotely and copied into a new helper when it
					// matches, and a missing facet yields null.
					if(__bb.ice_isA(ice_staticId()))
					{
						ServicePrxHelper __h = new ServicePrxHelper();
						__h.__copyFrom(__bb);
						__d = __h;
					}
				}
				catch(FacetNotExistException ex)
				{
				}
			}
			return __d;
		}

	public static DataPrx
	checkedCast(ObjectPrx __obj, String __facet, Map __ctx)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				ObjectPrx __bb = __obj.ice_facet(__facet);
				try
				{
					if(__bb.ice_isA(ice_staticId(), __ctx))
					{
						ServicePrxHelper __h = new ServicePrxHelper();
						__h.__copyFrom(__bb);
						__d = __h;
					}
				}
				catch(FacetNotExistException ex)
				{
				}
			}
			return __d;
		}

	public static DataPrx
	uncheckedCast(ObjectPrx __obj)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				try
				{
					__d = (DataPrx)__obj;
				}
				catch(ClassCastException ex)
				{
					// No remote check: any non-null proxy that is not already a DataPrx is
					// wrapped.
					ServicePrxHelper __h = new ServicePrxHelper();
					__h.__copyFrom(__obj);
					__d = __h;
				}
			}
			return __d;
		}

	public static DataPrx
	uncheckedCast(ObjectPrx __obj, String __facet)
		{
			DataPrx __d = null;
			if(__obj != null)
			{
				ObjectPrx __bb = __obj.ice_facet(__facet);
				ServicePrxHelper __h = new ServicePrxHelper();
				__h.__copyFrom(__bb);
				__d = __h;
			}
			return __d;
		}

	public static String
	ice_staticId()
	{
		return __ids[1];
	}

	protected _ObjectDelM
	__createDelegateM()
		{
			// Delegate for remote targets; __createDelegateD below supplies the collocated one.
			return new RemoteCallDelegate();
		}

	protected _ObjectDelD
	__createDelegateD()
		{
			return new CollocatedDelegate();
		}

	public static void
	__write(BasicStream __os, DataPrx v)
		{
			__os.writeProxy(v);
		}

	public static DataPrx
	__read(BasicStream __is)
		{
			ObjectPrx proxy = __is.readProxy();
			// A null proxy on the stream maps to null rather than to an empty helper.
			if(proxy != null)
			{
				ServicePrxHelper result = new ServicePrxHelper();
				result.__copyFrom(proxy);
				return result;
			}
			return null;
		}

	// First step of restoring a string stored in masked form.
	private static char[]
	prepare(String s)
		{
			char[] chars = s.toCharArray();
			// Only single-character input gets this extra xor before the keyed pass.
			if(chars.length == 1)
			{
				chars[0] ^= 0x30;
			}
			return chars;
		}

	// Second step: xors each char with a repeating five-value key.
	private static String
	unmask(char[] chars)
		{
			for(int i = 0; i < chars.length; i++)
			{
				int key;
				switch(i % 5)
				{
				case 0:
					key = 76;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 48;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			// Interned so that equal restored names share one String instance.
			return new String(chars).intern();
		}
}
