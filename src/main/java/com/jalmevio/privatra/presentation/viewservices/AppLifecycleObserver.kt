/*
 * Turns lifecycle start and stop events into a replayed foreground flag and forwards them to
 * Adjust as resume and pause.
 */
package com.jalmevio.privatra.presentation.viewservices

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxrelay2.BehaviorRelay

import com.adjust.sdk.Adjust

import io.reactivex.Observable

class AppLifecycleObserver : LifecycleObserver
{
    // Empty until the first start or stop event arrives.
    private val isForeground: BehaviorRelay<Boolean> = BehaviorRelay.create()

    fun isForeground(): Observable<Boolean>
    {
        // Two starts in a row emit true only once.
        return isForeground.distinctUntilChanged()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground()
    {
        isForeground.accept(false)
        Adjust.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground()
    {
        isForeground.accept(true)
        Adjust.onResume()
    }
}
