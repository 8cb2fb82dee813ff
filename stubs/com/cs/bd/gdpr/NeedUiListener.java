// Stand-in for the maker's consent (GDPR) SDK listener: told whether the consent screen must show.
package com.cs.bd.gdpr;

public interface NeedUiListener {

    void onNeedUi(boolean showUi);
}
