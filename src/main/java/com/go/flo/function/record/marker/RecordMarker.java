/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.go.flo.function.record.marker;

public interface RecordMarker {
}
