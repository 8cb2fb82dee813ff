// Stand-in for the maker's buy-channel SDK result: the channel, its user type and whether the
// check succeeded.
package com.jiubang.commerce.buychannel;

public class BuyChannelBean {

    private final String buyChannel;
    private final int channelType;
    private final boolean valid;

    BuyChannelBean(String buyChannel, int channelType, boolean valid) {
        this.buyChannel = buyChannel;
        this.channelType = channelType;
        this.valid = valid;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public int getChannelType() {
        return channelType;
    }

    public boolean isValid() {
        return valid;
    }
}
