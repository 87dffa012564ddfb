package com.dorlavia.srmi;

import java.io.Serializable;

/**
 * What travels to the server.
 */
public interface SrmiObject extends Serializable {
}
