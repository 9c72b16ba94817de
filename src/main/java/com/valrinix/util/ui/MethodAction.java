package com.valrinix.util.ui;

import com.valrinix.util.SystemUtils;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * An invocation handler that forwards a proxied listener call to a target
 * method.
 */
public class MethodAction implements InvocationHandler {

	public static boolean isMacOsx() {
		return SystemUtils.isRunningUnderOSX();
	}

	/** The given target object. */
	protected Object target;
	/** The target method. */
	protected Method method;
	/** The name of the listener method this handler reacts to. */
	protected String methodName;

	/**
	 * The application object the listeners are registered with. It is created
	 * reflectively and held in an <code>Object</code> reference.
	 */
	static Object application;

	/**
	 * Adds an application handler.
	 * 
	 * @param target
	 *            an object
	 * @param method
	 *            a no-argument method to be called when the handler is invoked
	 */
	public static void addApplicationHandler(Object target, Method method) {
		MethodAction methodAction = new MethodAction(strings[6], target, method);
		registerListener(methodAction);
	}

	/**
	 * Sets an application handler. If either a target object or method is
	 * <code>null</code>, no handler is registered and the corresponding flag on
	 * the application is set to <code>false</code>.
	 * 
	 * @param target
	 *            an object or <code>null</code>
	 * @param method
	 *            a no-argument method to be called when the handler is invoked,
	 *            or <code>null</code>
	 */
	public static void setPreferencesHandler(Object target, Method method) {
		boolean visible = target != null && method != null;
		if (visible) {
			registerListener(new MethodAction(MethodAction.strings[5], target, method));
		}

		try {
			application.getClass().getDeclaredMethod(MethodAction.strings[4], new Class[] { boolean.class })
					.invoke(application, new Object[] { Boolean.valueOf(visible) });
		} catch (Exception exception) {
			System.err.println(MethodAction.strings[1]);
			exception.printStackTrace();
		}
	}

	/**
	 * Sets an application handler. If either a target object or method is
	 * <code>null</code>, no handler is registered and the corresponding flag on
	 * the application is set to <code>false</code>.
	 * 
	 * @param target
	 *            an object or <code>null</code>
	 * @param method
	 *            a no-argument method to be called when the handler is invoked,
	 *            or <code>null</code>
	 */
	public static void setAboutHandler(Object target, Method method) {
		boolean enabled = target != null && method != null;
		if (enabled) {
			registerListener(new MethodAction(MethodAction.strings[2], target, method));
		}

		try {
			application.getClass().getDeclaredMethod(MethodAction.strings[0], new Class[] { boolean.class })
					.invoke(application, new Object[] { Boolean.valueOf(enabled) });
		} catch (Exception exception) {
			System.err.println(MethodAction.strings[1]);
			exception.printStackTrace();
		}
	}
    
	/**
	 * Adds an application handler backed by a <code>MethodValueAction</code>.
	 * 
	 * @param target
	 *            an object
	 * @param method
	 *            a no-argument method to be called when the handler is invoked
	 */
	public static void addQuitHandler(Object target, Method method) {
		MethodValueAction vetoableAction = new MethodValueAction(strings[14], target, method);
		registerListener(vetoableAction);
	}
    
	/**
	 * Registers a MethodAction as a listener on the application object.
	 * 
	 * @param methodAction
	 *            a proxy <code>InvocationHandler</code> for a method to be
	 *            called
	 */
	public static void registerListener(MethodAction methodAction) {
		try {
			Class applicationClass = Class.forName(strings[13]);

			if (application == null) {
				application = applicationClass.getConstructor((Class[]) null).newInstance((Object[]) null);
			}
			
			Class listenerClass = Class.forName(strings[11]);
			Method addListenerMethod = applicationClass.getDeclaredMethod(strings[10],new Class[] { listenerClass });
			Object listener = Proxy.newProxyInstance(MethodAction.class.getClassLoader(),new Class[] { listenerClass }, methodAction);
			addListenerMethod.invoke(application, new Object[] { listener });
		} catch (ClassNotFoundException exception) {
			System.err.println(MethodAction.strings[12] + exception + "");
		} catch (Exception exception) {
			System.err.println(MethodAction.strings[9]);
			exception.printStackTrace();
		}
	}

	/**
	 * Constructs a <code>MethodAction</code>.
	 * 
	 * @param methodName
	 *            the name of the listener method to react to
	 * @param target
	 *            the object which will be targeted with a method invocation
	 * @param method
	 *            a method to be invoked on the target when this listener is
	 *            active
	 */
	protected MethodAction(String methodName, Object target, Method method) {
		this.methodName = methodName;
		this.target = target;
		this.method = method;
	}

	/**
	 * Invokes the target method and returns its result as a boolean, or
	 * <code>true</code> if it returned <code>null</code>.
	 * 
	 * @param event
	 *            the application event
	 * @throws InvocationTargetException
	 *             if the method throws an exception
	 * @throws IllegalAccessException
	 *             if the method can't be called
	 */
	public boolean invokeTargetMethod(Object event) throws InvocationTargetException, IllegalAccessException {
		Object retval = method.invoke(target, (Object[]) null);
		if (retval == null){
			return true;
		}else{
			return Boolean.valueOf(retval.toString());
		}
	}

	/**
	 * Invokes this listener's target method if the proxied call matches, and
	 * passes the result on to the event object.
	 * 
	 * @param proxy
	 *            ignored
	 * @param method
	 *            the method being called
	 * @param args
	 *            the arguments to <code>method</code>
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		if (matchesMethod(method, args)) {
            if(invokeTargetMethod(args[0])){
			    setEnabledOn(args[0], true);
		    }else{
			    setEnabledOn(args[0], false);
            }
		}
		return null;
	}

	/**
	 * Returns <code>true</code> if the invocation method matches this
	 * instance's target method.
	 * 
	 * @param method
	 *            the method being called
	 * @param args
	 *            the arguments to <code>method</code>
	 * @return <code>true</code> if <code>method</code> matches this
	 *         instance
	 */
	protected boolean matchesMethod(Method method, Object[] args) {
		return (this.method != null) && methodName.equals(method.getName()) && args.length == 1;
	}

	/**
	 * Reflectively sets a boolean flag on the given object.
	 * 
	 * @param object
	 *            an object
	 * @param handled
	 *            the value to set
	 */
	protected void setEnabledOn(Object object, boolean handled) {
		if (object == null){
			return;
		}
		try {
			object.getClass().getDeclaredMethod(strings[7], new Class[] { boolean.class })
					.invoke(object, new Object[] { Boolean.valueOf(handled) });
		} catch (Exception e) {
		    System.err.println(MethodAction.strings[8] + object);
		    e.printStackTrace();
		}
	}
    
    public static JMenu createEditMenu(){
        JMenu menu = new JMenu(strings[3]);
               
        JMenuItem cutItem = new JMenuItem(new DefaultEditorKit.CutAction());
        cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menu.add(cutItem);
        
        JMenuItem copyItem = new JMenuItem( new DefaultEditorKit.CopyAction() );
        copyItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menu.add(copyItem);
        
        JMenuItem pasteItem = new JMenuItem( new DefaultEditorKit.PasteAction() );
        pasteItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menu.add(pasteItem);
        
        return menu;
    }
    
    	/** Encoded strings used by this class. */
	private static String[] strings = new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			};
	
	private static char[] decodeChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length == 1) chars[0] ^= 125;
		return chars;
	}
	
	private static String decodeString(char[] chars){
		int l = chars.length;
		for(int i=0;i<l;i++){
			chars[i] ^= (new int[]{89,38,26,113,125}[i%5]);
		}
		return new String(chars).intern();
	}


}
