package com.go.flo.function.analysis.event;

/**
 * Posted after the pregnancy model has reloaded its dates.
 */
public class AnalysisEvent2 {
}
