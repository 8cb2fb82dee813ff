/*
 * Groups language lifecycle handling under `ActivityLifecycleHandler`, with no extra members.
 */
package com.go.flo.function.language.lifecycle;

import com.go.flo.base.lifecycle.ActivityLifecycleHandler;

public interface LanguageLifecycleCallback extends ActivityLifecycleHandler {
}
