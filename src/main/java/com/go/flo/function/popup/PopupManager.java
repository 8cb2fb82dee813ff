/*
 * Keeps registered popups ordered by a priority derived from their id and answers whether a given
 * popup may show now. register adds each id once and re-sorts the list. updateStates copies every
 * popup's current state into its entry. isNext walks the sorted entries using those cached states,
 * so updateStates must run before isNext for fresh answers.
 */
package com.go.flo.function.popup;

import android.app.Application;

import com.go.flo.manager.BaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**弹窗集中管理：按优先级排序已注册的弹窗，决定下一个可以展示的弹窗
 */
public class PopupManager extends BaseManager {
    private final List<PopupEntry> entries = new ArrayList<PopupEntry>();
    private final Comparator<PopupEntry> comparator = new Comparator<PopupEntry>() {
        @Override
        public int compare(PopupEntry lhs, PopupEntry rhs) {
            return compareByPriority(lhs, rhs);
        }

        // Returns -1 when e1 has the lower priority, so the sort is ascending: priorities 0 and 5
        // put the 0 entry first. Collections.sort is stable, so ties keep registration order.
        public int compareByPriority(PopupEntry e1, PopupEntry e2) {
            int p1 = e2.getPriority();
            int p2 = e1.getPriority();

            int a = (p1 > p2) ? 1 : 0;
            int b = (p1 < p2) ? 1 : 0;
            return (a > b) ? -1 : (a < b) ? 1 : 0;
        }
    };

    public PopupManager(Application app) {
        super(app);
    }

    public interface Popup {
        int getId();
        PopupState getState();
    }

    public enum PopupState {
        pending, willShow, willNotShow,
    }

    public void register(Popup popup) {
        if (popup == null) return;

        if (!isRegistered(popup)) {
            entries.add(new PopupEntry(popup));
            Collections.sort(entries, comparator);
        }
    }

    private boolean isRegistered(Popup popup) {
        for (PopupEntry entry : entries) {
            // Registration is keyed by id, so a second popup with an existing id is ignored.
            if (entry.getId() == popup.getId()) return true;
        }

        return false;
    }

    // 第一个不是willNotShow状态的弹窗即为下一个要展示的弹窗
    public boolean isNext(Popup popup) {
        for(int i = 0, c = entries.size(); i < c; i++) {
            PopupEntry entry = entries.get(i);
            // An entry never refreshed has a null state, not willNotShow, so it still counts as
            // the next candidate. An empty list, or one where every entry is willNotShow, returns
            // false.
            if (entry.getState() == PopupState.willNotShow) continue;

            return entry.getId() == popup.getId();
        }
        return false;
    }

    public void updateStates() {
        for (PopupEntry entry : entries) {
            entry.refreshState();
        }
    }

    private class PopupEntry {
        final int priority;
        final Popup popup;
        PopupState state;

        PopupEntry(Popup popup) {
            this.popup = popup;
            this.priority = priorityOf(popup);
        }

        void refreshState() {
            state = popup.getState();
        }

        int getId() {
            return popup.getId();
        }

        PopupState getState() {
            return state;
        }

        int getPriority() {
            return priority;
        }
    }

    private int priorityOf(Popup popup) {
        switch (popup.getId()) {
            case 0:
                return 0;

            default:
                // Only id 0 has a priority; any other id throws here from the PopupEntry
                // constructor, so register fails before adding the entry.
                throw new IllegalArgumentException("unknow DialogPopUper: " + popup.getId());
        }
    }
}
