/*
 * Deprecated empty subclass, so AccountSdk's static calls also work through this name.
 */
package com.tortetix.liveaccountsdk;

@Deprecated
public class LegacyAccountSdk extends AccountSdk {
}
