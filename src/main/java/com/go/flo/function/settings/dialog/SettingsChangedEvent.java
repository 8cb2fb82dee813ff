package com.go.flo.function.settings.dialog;

/**
 * Posted when the weight unit changed in the settings: 2 kg, 1 lbs.
 */
public class SettingsChangedEvent {
	public int weightUnit;
}
