/*
 * Error triple passed from InsLoginActivity back to the session as a Serializable intent extra.
 * The no-argument constructor leaves all fields null, and the facade reads that as a cancel.
 */
package com.tortetix.liveaccountsdk.login.instagram;

import java.io.Serializable;

public class InsLoginError implements Serializable{
    private String error;
    private String errorReason;
    private String errorDescription;

    public InsLoginError() {
    }

    public InsLoginError(String error, String errorReason, String errorDescription) {
        this.error = error;
        this.errorReason = errorReason;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // Used in log lines; null fields print as "null".
        return String.format("error=%s,errorReason=%s,errorDescription=%s", getError(), getErrorReason(), getErrorDescription());
    }
}
