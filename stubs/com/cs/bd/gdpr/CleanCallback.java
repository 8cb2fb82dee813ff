// Stand-in for the maker's consent (GDPR) SDK data-clean callback: the result of a server-side
// clean of the user's data (status 0 = done).
package com.cs.bd.gdpr;

public interface CleanCallback {

    void onCleanResult(int status, boolean accountDataCleaned);
}
