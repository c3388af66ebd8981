/*
 * Contract for producing values of type V on demand.
 */
package com.midaren.util;

public interface Generator<V> {
	
	abstract V generate();
	
}
