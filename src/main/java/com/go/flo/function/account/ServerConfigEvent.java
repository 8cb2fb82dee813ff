package com.go.flo.function.account;

/**
 * Posted when the visitor became a registered account: its records move to that account id.
 */
public class ServerConfigEvent {
    private String accountId;

    public ServerConfigEvent(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
