package at.privatra.sdk.ui.presentation.viewservices

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Can be observed to know when the user interface has come to the foreground and when it has gone to the background.
 */
class BCUILifecycleObserver : LifecycleObserver {

    @JvmField
    val foregroundState: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()

    /**
     * A hot, stateful observable to indicate whether the SDK user interface is currently in the
     * [foreground or background.][Lifecycle.Event]
     *
     * Hot means that you don't have to subscribe to it for the [Lifecycle.Event] to be emitted. A lifecycle event can
     * occur whether there is a subscription or not.
     *
     * Stateful means that it shares the [actual current foreground status][Lifecycle.Event] with any new subscriber,
     * plus all foreground statuses emitted after that subscription.
     */
    val isForeground: Observable<Boolean> get() = foregroundState.distinctUntilChanged()

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        foregroundState.accept(false)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        foregroundState.accept(true)
    }
}
