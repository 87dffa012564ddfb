package com.dorlavia.tazer.free;

/**
 * The free edition's preference screen: the same as the paid one's.
 */
public class Preferences extends com.dorlavia.tazer.Preferences {
}
