package com.go.flo.function.feellucky.event;

/**
 * Asks the home page to open the lucky screen again (HomeFragment, HomePregnancyFragment).
 */
public class LuckyEventE {
}
