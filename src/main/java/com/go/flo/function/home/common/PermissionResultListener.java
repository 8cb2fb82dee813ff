package com.go.flo.function.home.common;

import android.os.Bundle;

/**
 * Host of the data-deletion pages: moves to the next page, or closes.
 */
public interface PermissionResultListener {
    /**
     * @param data null for a plain step; otherwise its boolean "delete" says whether to delete
     */
    void onNext(Bundle data);

    void onClose();
}
