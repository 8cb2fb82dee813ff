/*
 * Declares a class with no members beyond Java's implicit no-argument constructor.
 */
package com.go.flo.function.record.event;

public class RecordEmptyH {
}
