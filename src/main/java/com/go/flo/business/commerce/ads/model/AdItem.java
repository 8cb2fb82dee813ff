package com.go.flo.business.commerce.ads.model;

/**
 * One loaded ad: the entrance it was loaded for and its content. accept hands it to the visitor
 * method of its kind.
 */
public abstract class AdItem {
    public static final int TYPE_FB_NATIVE = 1;
    public static final int TYPE_ADMOB_APP_INSTALL = 2;
    public static final int TYPE_ADMOB_CONTENT = 3;
    public static final int TYPE_ADMOB_BANNER = 4;
    public static final int TYPE_MOPUB_BANNER = 5;

    private final int entrance;
    private final String title;
    private final String body;
    private final String callToAction;

    protected AdItem(int entrance, String title, String body, String callToAction) {
        this.entrance = entrance;
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
    }

    /**
     * One of the TYPE_ constants.
     */
    public abstract int getAdType();

    public abstract void accept(AdVisitor visitor);

    public int getEntrance() {
        return entrance;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
