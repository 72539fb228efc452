/*
 * Calls a method by name on an object through reflection, logging each call through LogUtils.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	public static Object invokeMethod(Object objectCall, String methodName,
			Class[] argumentsType, Object[] arguments)
			throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Class objectType = objectCall.getClass();
		// getDeclaredMethod searches only the object's runtime class, so a method declared only on
		// a superclass throws NoSuchMethodException.
		Method method = objectType.getDeclaredMethod(methodName, argumentsType);
		// Allows private and hidden methods to be called.
		method.setAccessible(true);
		LogUtils.debug("MethodUtil", "objectCall=", objectType.getName(), "->",
				methodName, " CALLED");
		// An exception thrown by the target method arrives wrapped in InvocationTargetException.
		return method.invoke(objectCall, arguments);
	}

}
