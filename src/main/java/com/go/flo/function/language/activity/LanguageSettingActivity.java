/*
 * Lists the available language packs and lets the user switch to one, downloading it first when it
 * is not installed. The activity holds the current list in `languages`, and the inner adapter
 * reads that field on every call. It refreshes that field from three EventBus events delivered on
 * the main thread: a server list result, a language change and a download update. A row click
 * either switches an installed language or starts a download-and-apply through `LanguageManager`,
 * and also queues a statistics event. The activity registers on the bus while building its views
 * and unregisters in `onDestroy`, where it also reports the language in use.
 */
package com.go.flo.function.language.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.BaseActivity;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.language.LanguageManager;
import com.go.flo.function.language.LanguageStatistics;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.function.language.event.LanguageChangeEvent;
import com.go.flo.function.language.event.LanguageDownloadEvent;
import com.go.flo.function.language.event.LanguageResultEvent;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.ProgressWheel;
import com.tortetix.http.common.Machine;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageSettingActivity extends BaseActivity {
    private CommonTitle titleBar;
    private ListView listView;
    private LanguageAdapter adapter;
    private LanguageManager languageManager;
    /**
     * Shared with `LanguageAdapter`; it is null until `initViews` fills it, and the adapter then
     * reports zero rows. It is replaced wholesale by each event handler, never edited in place
     * here.
     */
    private ArrayList<LanguageBean> languages = null;

    /**
     * `FLAG_ACTIVITY_NEW_TASK` is added only for non-Activity contexts, such as a service or the
     * application context, because Android requires it to start an activity from outside an
     * activity task.
     */
    public static Intent createIntent(Context context, int entrance) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_language_setting);

        titleBar = (CommonTitle) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new LanguageAdapter(this);
        listView.setAdapter(adapter);

        titleBar.setTitleText(getString(R.string.language_settings_title));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setBackgroundResource(R.drawable.line_shadow_bg);
        titleBar.setCommonTitleClickListener(new CommonTitle.CommonTitleListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        languageManager = LanguageManager.getInstance();
        // Registration comes before `requestPackageList()`, so that a `LanguageResultEvent` posted
        // for that request can reach this activity.
        App.getInstance().getEventBus().register(this);
        languages = languageManager.getLanguageList();
        Logger.logDebug("LanguageSettingActivity", "mLanguages:" + languages);
        Logger.logDebug("LanguageSettingActivity",
                "CurrentLanguage:" + languageManager.getCurrentKeyCode());
        // The adapter is notified after the field is reassigned, because `getCount` and `getView`
        // read `languages` directly.
        adapter.notifyDataSetChanged();
        // With no connection the remote list is never requested, and the screen shows only what
        // `getLanguageList()` returned.
        if (NetworkUtil.isNetworkConnected(this)) {
            languageManager.requestPackageList();
        }

    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        // 更新title
        titleBar.setTitleText(getString(R.string.language_settings_title));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageResultEvent resultEvent) {
        // A failed result leaves the current list on screen unchanged. Only a code of 200 replaces
        // it with the received languages.
        if (resultEvent.isSuccess()) {
            languages = resultEvent.languages;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageChangeEvent changeEvent) {
        // A failed download is reported; its row shows the download icon again.
        if (changeEvent.resultCode != 200) {
            Toast.makeText(this, getString(R.string.permisson_network_error), Toast.LENGTH_SHORT).show();
        }
        // The list is reloaded from the manager on every change event, success or failure, so each
        // row's state follows the manager's beans.
        languages = languageManager.getLanguageList();
        adapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageDownloadEvent downloadEvent) {
        // Every download event reloads and redraws the whole list, whichever language the event
        // names.
        languages = languageManager.getLanguageList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws one row per `LanguageBean` and binds a click handler to it. It has no list of its own;
     * it reads the outer `languages` field.
     */
    class LanguageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public LanguageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return languages != null ? languages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getLanguageBean(position);
        }

        public LanguageBean getLanguageBean(int position) {
            // There is no bounds check; `position` is assumed to lie below `getCount()`.
            return languages != null ? languages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.language_list_item, parent, false);
                holder = new ViewHolder(convertView);
                // The holder is cached on the row under `R.id.tag_id_holder`, so recycled rows
                // skip the `findViewById` lookups.
                convertView.setTag(R.id.tag_id_holder, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_id_holder);
            }
            if (languages != null) {
                LanguageBean bean = languages.get(position);

                holder.nameView.setText(bean.getDisplayName());
                // The language in use is drawn in pink, and every other row uses the normal item
                // text colour.
                boolean selected = bean.isInUse();
                if (selected) {
                    holder.nameView.setTextColor(LanguageSettingActivity.this.getResources()
                            .getColor(R.color.common_pink_normal));
                } else {
                    holder.nameView.setTextColor(LanguageSettingActivity.this.getResources()
                            .getColor(R.color.common_item_text_normal));
                }

                // State icons follow a priority order: in use, then downloading, then not
                // installed, then installed. For example, a bean with state 2 and `mIsInstalled`
                // false shows the spinner, not the download icon, because the downloading check
                // comes first.
                if (selected) {
                    // 被选中的icon
                    updateStateView(holder, false, R.drawable.icon_sidebar_selected);
                } else if (bean.isDownloading()) {
                    updateStateView(holder, true, 0);
                } else if (!bean.isInstalled()) {
                    // 下载的icon
                    updateStateView(holder, false, R.drawable.common_download);
                } else {
                    // This branch covers an installed language that is not in use. It shows
                    // neither an icon nor a spinner, and stops any spin left over from the row's
                    // earlier use.
                    holder.stateView.setVisibility(View.GONE);
                    holder.progressView.stopSpinning();
                    holder.progressView.setVisibility(View.GONE);
                }

                // One listener is kept per row view and rebound to the current bean on each bind.
                // A recycled row therefore acts on the language it now shows, not the one it
                // showed before.
                ItemClickListener listener = (ItemClickListener) convertView
                        .getTag(R.id.tag_id_onclicklistener);
                if (listener == null) {
                    listener = new ItemClickListener();
                    convertView.setTag(R.id.tag_id_onclicklistener, listener);
                }

                listener.setLanguageBean(bean);
                convertView.setOnClickListener(listener);

            }
            return convertView;
        }

        /**
         * When `isDownloading` is true, `imageId` is ignored (callers pass 0) and only the spinner
         * shows. Otherwise the icon shows and the spinner is stopped and hidden.
         */
        private void updateStateView(ViewHolder holder, boolean isDownloading, int imageId) {
            if (isDownloading) {
                holder.stateView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.spin();
            } else {
                holder.stateView.setImageResource(imageId);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.progressView.stopSpinning();
                holder.progressView.setVisibility(View.GONE);

            }
        }

        /**
         * Handles a tap on a row for the bean last set through `setLanguageBean`, which must be
         * called before the first click.
         */
        class ItemClickListener implements View.OnClickListener {

            private LanguageBean languageBean;

            public ItemClickListener() {
            }

            public void setLanguageBean(LanguageBean bean) {
                languageBean = bean;
            }

            @Override
            public void onClick(View v) {
                // 如果不是正在使用且不是正在下载的语言包才会进行处理
                if (!languageBean.isInUse() && !languageBean.isDownloading()) {
                    if (languageBean.isInstalled()) {
                        // 调用setLanguage接口进行语言切换

                        Logger.logDebug("country",
                                "app:" + getResources().getConfiguration().locale.getCountry()
                                        .toUpperCase());
                        Logger.logDebug("country", "sdk:"
                                + Machine.getCountryFromSim(App.getInstance().getContext().getApplicationContext()));
                        // An installed pack is applied at once through the manager, then the
                        // chosen key is tracked.
                        languageManager.setLanguage(languageBean.getLocaleKey(), true);
                        trackLanguageChange(languageBean.getLocaleKey());

                    } else {
                        // 调用downloadAndApply接口下载并且进行语言切换
                        if (NetworkUtil.isNetworkConnected(context)) {
                            String keyBean = languageBean.getLocaleKey();
                            languageManager.downloadAndApply(keyBean, languageBean.getDownloadUrl());
                            // The row's bean is marked as downloading (state 2) locally, so its
                            // spinner appears at once. Later events reload `languages` from the
                            // manager, which replaces this bean.
                            languageBean.setState(2);
                            adapter.notifyDataSetChanged();
                            trackLanguageChange(languageBean.getLocaleKey());
                        } else {
                            // Offline, the tap only logs a warning; there is no toast and the row
                            // stays unchanged.
                            Logger.logWarning("LanguageSettingActivity",
                                    "COMMON_ERROR_IN_CONNECTION");

                        }
                    }
                }
            }
        }

        class ViewHolder {
            public TextView nameView;
            public ImageView stateView;
            public ProgressWheel progressView;

            ViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.language_name);
                stateView = (ImageView) view.findViewById(R.id.language_state);
                progressView = (ProgressWheel) view.findViewById(R.id.language_download_progress);
            }
        }
    }

    /**
     * Queues a statistics event carrying the locale key as its entrance value. It is sent both for
     * direct switches and for download starts.
     */
    private void trackLanguageChange(String localeKey) {
        Statistics101Bean message = new Statistics101Bean("c000_lang_change_cli");
        message.setEntrance(localeKey);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The language in effect when the screen closes is reported before the activity leaves the
        // event bus.
        LanguageStatistics.reportLanguageUse(LanguageManager.getInstance().getCurrentKeyCode());

        App.getInstance().getEventBus().unregister(this);
    }
}
