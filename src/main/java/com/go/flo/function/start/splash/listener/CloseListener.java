/*
 * Callback splash ad views fire when their countdown finishes; SplashActivity finishes in
 * response.
 */
package com.go.flo.function.start.splash.listener;

public interface CloseListener {
  void onClose();
}
