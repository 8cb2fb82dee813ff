/*
 * Calls a public method by name on an object through reflection, returning its result, or null
 * when lookup or invocation fails.
 */
package com.go.flo.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射帮助类
 */

public class ReflectUtil {

	@SuppressWarnings("unchecked")
	public static Object invokeMethod(String methodName, Object owner, Object... args) {
		Object result = null;

		@SuppressWarnings("rawtypes")
		Class ownerClass = owner.getClass();
		@SuppressWarnings("rawtypes")
		Class[] classes = null;

		if (args != null && args.length > 0) {
			classes = new Class[args.length];

			for (int i = 0; i < classes.length; i++) {
				// Parameter types come from the arguments' runtime classes, so a null argument
				// throws here and a primitive parameter is not matched by its boxed class.
				classes[i] = args[i].getClass();
			}
		}

		try {
			Method method = null;
			if (classes != null) {
				method = ownerClass.getMethod(methodName, classes);
			} else {
				method = ownerClass.getMethod(methodName);
			}

			result = method.invoke(owner, args);

		} catch (NoSuchMethodException e) {
			Logger.printStack(e);
		} catch (InvocationTargetException e) {
			Logger.printStack(e);
		} catch (IllegalAccessException e) {
			Logger.printStack(e);
		}

		return result;
	}
}
