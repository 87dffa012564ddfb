/*
 * Turns a Java interface into a dynamic proxy, so that each of its method calls becomes
 * SrmiService.call with the interface's name as root path and the method's name as path. getProxy
 * builds one proxy per Class and keeps it in a plain HashMap, while SrmiInvocationHandler does the
 * forwarding.
 */
package com.dorlavia.srmi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates and caches proxies that forward interface calls to a SrmiService.
 */
public final class ServiceProxyFactory {
	/**
	 * Maps each Class to its proxy; nothing removes entries, so an interface keeps one proxy for
	 * the life of this factory.
	 */
	private final Map proxyCache = new HashMap();
	private final SrmiService service;
	private final String errorMessage;

	public ServiceProxyFactory(SrmiService service) {
		this(service, (byte) 0);
	}
	
	/**
	 * To build instance.
	 * @param p_SrmiService Service to execute. 
	 */
	private ServiceProxyFactory(SrmiService p_SrmiService, byte ignored) {
		super();
		try {
			errorMessage = "An error has occured during call service : ${0}";
			service = p_SrmiService;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * To create InvocationHandler.
	 * @param p_ServiceClassName Name of the service class.
	 * @return InvocationHandler for the service.
	 */
	private InvocationHandler createInvocationHandler(String p_ServiceClassName) {
		// The class name given here becomes the rootPath of every SrmiCall made through the
		// handler.
		return new SrmiInvocationHandler(p_ServiceClassName, service, null, errorMessage);
	}

	/**
	 * To get proxy instance from cache.
	 */
	private Object getCachedProxy(Class p_Class) {
		return proxyCache.get(p_Class);
	}

	/**
	 * To get object proxy for a class.
	 * @param p_Class Class for which we want a service.
	 * @return Service instance to call remote services.
	 */
	public final Object getProxy(Class p_Class) {
		// A null from the cache means no proxy exists yet; the new one uses the interface's own
		// class loader and implements only p_Class, which must be an interface or
		// Proxy.newProxyInstance throws IllegalArgumentException.
		Object result = getCachedProxy(p_Class);
		if (result == null) {
			result = Proxy.newProxyInstance(p_Class.getClassLoader(), new Class[] { p_Class }, createInvocationHandler(p_Class.getName()));
			proxyCache.put(p_Class, result);
		}
		return result;
	}
}
