// Stand-in for the maker's dyload SDK client parameters: the app supplies the install facts, the
// SDK keeps the user-from channel it is given.
package com.jiubang.commerce.dyload.update;

public abstract class AbsClientParams {

    private String buyChannel;
    private String userType;

    public AbsClientParams() {
    }

    public abstract long getInstalledTime();

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userType) {
        this.buyChannel = buyChannel;
        this.userType = userType;
    }
}
