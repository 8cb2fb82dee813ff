/*
 * Base fragment that inflates the subclass's layout, then runs initView, initViews, setupViews and
 * updateTexts in that order once the view exists. While the view exists, a separate subscriber on
 * the app's bus reruns updateTexts on the main thread for both language events. The subscriber is
 * registered in onViewCreated and unregistered in onDestroyView.
 */
package com.go.flo.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.go.flo.app.App;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.language.event.LanguageDownloadEvent;
import com.go.flo.function.language.event.LanguageSyncEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: inflates getLayoutId(), then runs the view hooks and the text hook,
 * which runs again whenever the app's language changes while the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Both language events lead to the same text refresh.
     */
    private final EventSubscriber languageSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLanguageChanged(LanguageDownloadEvent event) {
            updateTexts();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLanguageLoaded(LanguageSyncEvent event) {
            updateTexts();
        }
    };

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        setupViews();
        // Called directly, so the first texts are set even if no language event ever arrives.
        updateTexts();
        // Registered last, so every later event finds the views the hooks above have set up.
        App.getInstance().getEventBus().register(languageSubscriber);
    }

    @Override
    public void onDestroyView() {
        App.getInstance().getEventBus().unregister(languageSubscriber);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // getView() is null before onCreateView returns and after onDestroyView. The cast is
        // unchecked, so a wrong type fails with a ClassCastException where the caller assigns the
        // result.
        return (T) getView().findViewById(id);
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    protected void updateTexts() {
    }
}
