// Stand-in for the maker's consent (GDPR) SDK init parameters; the stand-in needs none.
package com.cs.bd.gdpr;

public class InitParams {

    public InitParams() {
    }
}
