package com.go.flo.business.pro;

/**
 * Stand-in for the store purchase of the premium version: no billing service is built here, so
 * the user is never premium.
 */
public class ProManager {
    private boolean pro;

    public boolean isPro() {
        return pro;
    }
}
