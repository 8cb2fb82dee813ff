// Stand-in for the maker's buy-channel SDK init parameters: only the protocol-19 handler is kept,
// since the stand-in SDK talks to no server.
package com.jiubang.commerce.buychannel;

import java.util.List;

public class BuySdkInitParams {

    /** The SDK asks the app through this to upload statistics protocol 19. */
    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    final IProtocal19Handler protocal19Handler;

    private BuySdkInitParams(IProtocal19Handler protocal19Handler) {
        this.protocal19Handler = protocal19Handler;
    }

    public static class Builder {
        private final IProtocal19Handler protocal19Handler;

        /** flag: the app passes false; its meaning is not known from use. */
        public Builder(String productKey, int funId, String payId, IProtocal19Handler protocal19Handler,
                       boolean flag, String accessKey, String secretKey) {
            this.protocal19Handler = protocal19Handler;
        }

        public Builder adwordsGdnCampaignids(List<String> ids) {
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(protocal19Handler);
        }
    }
}
