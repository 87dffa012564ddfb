/*
 * Handles every method called on a proxy from ServiceProxyFactory by sending the interface name,
 * method name and raw argument array to SrmiService.call, and returns that result as the method's
 * result.
 */
package com.dorlavia.srmi;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class SrmiInvocationHandler implements Serializable, InvocationHandler {
	/**
	 * Every field is transient, so a deserialized handler has them all null.
	 */
	private final transient String serviceName;
	private final transient Constructor exceptionConstructor;
	private final transient String errorTemplate;
	private final transient SrmiService service;

	SrmiInvocationHandler(String serviceName, SrmiService service, Constructor exceptionConstructor, String errorTemplate) {
		this.serviceName = serviceName;
		this.service = service;
		this.exceptionConstructor = null;
		this.errorTemplate = errorTemplate;
	}

	@Override
	public final Object invoke(Object p_Proxy, Method p_Method, Object[] p_Args) throws Throwable {
		try {
			// p_Args is null for a no-argument method and passes through as the call content; a
			// result that does not fit the return type makes the proxy throw ClassCastException,
			// and a null for a primitive return gives NullPointerException.
			return service.call(serviceName, p_Method.getName(), p_Args);
		} catch (Throwable t) {
			if (exceptionConstructor != null) {
				if (!exceptionConstructor.getDeclaringClass().isAssignableFrom(t.getClass())) {
					throw (Throwable) exceptionConstructor.newInstance(errorTemplate.replace("${0}", serviceName + "." + p_Method.getName()), t);
				}
			}
			// A checked exception that the interface method does not declare reaches the proxy's
			// caller as UndeclaredThrowableException.
			throw t;
		}
	}
}
