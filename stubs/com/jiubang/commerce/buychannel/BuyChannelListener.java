// Stand-in for the maker's buy-channel SDK listener: told when the buy channel changes.
package com.jiubang.commerce.buychannel;

public interface BuyChannelListener {

    void onBuyChannelUpdate(String buyChannel);
}
