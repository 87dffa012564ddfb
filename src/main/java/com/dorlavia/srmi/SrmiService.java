/*
 * The varargs content lets a call pass zero or more arguments after rootPath and path.
 */
package com.dorlavia.srmi;

/**
 * Runs the method path of the service rootPath with the given arguments.
 */
public interface SrmiService {

	Object call(String rootPath, String path, Object... content);
}
