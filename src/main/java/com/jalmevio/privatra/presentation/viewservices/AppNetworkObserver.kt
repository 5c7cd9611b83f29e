/*
 * Watches device connectivity from construction onward and stores a connected flag in a replaying
 * relay. Readers get that flag with repeats dropped, emitted only after it has held steady for
 * half a second.
 */
package com.jalmevio.privatra.presentation.viewservices

import android.app.Application
import android.net.NetworkInfo

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.jalmevio.privatra.business.util.BCLog

import java.util.concurrent.TimeUnit

class AppNetworkObserver(context: Application)
{
    private val isNetworkConnected: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val disposables: CompositeDisposable = CompositeDisposable()

    init
    {
        disposables.add(
        ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Consumer<Connectivity> { connectivity -> isNetworkConnected.accept(connectivity.state() == NetworkInfo.State.CONNECTED) },
                        Consumer<Throwable> { throwable -> BCLog.e("AppNetworkObserver", throwable?.localizedMessage, throwable) }
                )
        )
    }

    fun isNetworkConnected(): Observable<Boolean>
    {
        // Example: false then true within 500 ms yields only true, 500 ms after that change.
        return isNetworkConnected
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
    }
}
