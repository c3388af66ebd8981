/*
 * Callback run with a set of elements and the current variable context.
 */
package com.midaren.text.word;

import java.util.Set;

public interface AutomatonAction<E> {
	void call(Set<E> set, AutomatonContext context);
}
