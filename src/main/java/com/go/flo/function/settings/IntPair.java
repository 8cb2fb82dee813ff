package com.go.flo.function.settings;

/**
 * Class holding two int values
 */
public class IntPair {
	/**
	 * Public mutable fields with no checks; a new pair holds 0 and 0.
	 */
	public int first;
	public int second;
}
