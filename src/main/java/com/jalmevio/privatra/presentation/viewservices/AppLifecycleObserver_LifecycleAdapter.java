/*
 * Routes lifecycle events to AppLifecycleObserver: ON_START calls onEnterForeground, ON_STOP calls
 * onEnterBackground, and every other event is ignored. When a MethodCallsLogger is supplied, each
 * call runs only if approveCall returns true for that method name.
 */
package com.jalmevio.privatra.presentation.viewservices;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
  public final AppLifecycleObserver mReceiver;

  public AppLifecycleObserver_LifecycleAdapter(AppLifecycleObserver mReceiver) {
    this.mReceiver = mReceiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The ON_ANY pass returns at once because the receiver has no method for it, so each event
    // reaches the switch below only once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
        mReceiver.onEnterForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
        mReceiver.onEnterBackground();
      }
      return;
    }
  }
}
