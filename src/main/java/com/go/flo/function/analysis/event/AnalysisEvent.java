package com.go.flo.function.analysis.event;

/**
 * Posted after the cycle model has been rebuilt from the records.
 */
public class AnalysisEvent {
}
