/*
 * Serves as the app's Application class: it builds the dependency component first and then starts
 * the crash reporting, image loading, attribution, analytics and foreground tracking in order. The
 * component must exist before the later steps, because the Adjust deep-link listener, initMixpanel
 * and the lifecycle subscription all read settings or repositories from it. Foreground and
 * background changes flow from the component's lifecycle observer into app settings: entering the
 * foreground sets the start flag, and entering the background locks the app. Promo-code deep links
 * are rewritten into a URL under the app's own scheme and stored in the settings for later
 * handling.
 */
package com.jalmevio.privatra.application

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import at.privatra.sdk.token.BCSdkState
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.utils.StorageUtils

import com.microsoft.appcenter.AppCenter
import com.mixpanel.android.mpmetrics.MixpanelAPI

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnDeeplinkResponseListener
import com.microsoft.appcenter.crashes.Crashes
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.injection.component.AppComponent
import com.jalmevio.privatra.application.injection.component.DaggerAppComponent
import com.jalmevio.privatra.application.injection.module.AppModule
import com.jalmevio.privatra.business.util.BCLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class BCApplication : MultiDexApplication() {

    /**
     * Holds the foreground/background subscription made in initLifecycleObserver, which lives as
     * long as the application object.
     */
    val appDisposables = CompositeDisposable()

    /**
     * Assigned at the start of onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
        // Registers the component's observer with the process-wide lifecycle, and
        // initLifecycleObserver later subscribes to that same observer's isForeground stream.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appComponent.appLifecycleObserver())
        initAppCenter()
        initUniversalImageLoader()
        // With the fixed flags below (isStaging false, isSandbox false), this yields true, the
        // same value as the field's initializer.
        IS_SECURE = !isStaging && !isSandbox
        initAdjust()
        initMixpanel()
        initLifecycleObserver()
    }

    fun doAppVersionUpdate() {
        // add version checks and update for new release here
    }

    /**
     * Deletes depth-first, removing the children before their directory because File.delete fails
     * on a non-empty directory. It returns false at the first child that cannot be deleted and
     * leaves the remaining entries in place.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children!!.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    /**
     * The app's data directory is taken as the parent of cacheDir. Every top-level entry there is
     * deleted except lib, databases, files and shared_prefs, so the stored data and preferences
     * survive.
     */
    fun clearApplicationData() {
        val cache = cacheDir
        val appDir = File(cache.parent)
        if (appDir.exists()) {
            val children = appDir.list()
            for (s in children!!) {
                if (s != "lib" && s != "databases" && s != "files" && s != "shared_prefs") {
                    deleteDir(File(appDir, s))
                    BCLog.d("TAG", "**************** File /data/data/APP_PACKAGE/$s DELETED *******************")
                }
            }
        }
    }

    /**
     * Starts App Center with crash reporting.
     */
    fun initAppCenter() {
        AppCenter.start(
            this,
            getString(R.string.app_center_id),
            Crashes::class.java
        )
    }

    private fun initUniversalImageLoader() {
        val defaultOptions =
            DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()
        val cacheDir =
            StorageUtils.getCacheDirectory(this)
        val config =
            ImageLoaderConfiguration.Builder(
                this
            )
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(UnlimitedDiskCache(cacheDir))
                .build()
        // ImageLoader is a process-wide singleton that ignores init on an instance that is already
        // initialized, so the old instance is destroyed first for the new configuration to apply.
        if (ImageLoader.getInstance().isInited) {
            ImageLoader.getInstance().destroy()
        }
        ImageLoader.getInstance().init(config)
    }

    private fun initAdjust(){
        val adjustAppToken : String = resources.getString(R.string.adjust_app_token)
        // With isPlayStoreRelease true and isDebug false, the production environment is chosen.
        val appEnvironment : String = if (isPlayStoreRelease && !isDebug) {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        } else {
            AdjustConfig.ENVIRONMENT_SANDBOX
        }

        val config = AdjustConfig(this, adjustAppToken, appEnvironment)

        config.setLogLevel(LogLevel.INFO)
        config.setOnDeeplinkResponseListener( object : OnDeeplinkResponseListener {
            override fun launchReceivedDeeplink(deeplink: Uri): Boolean {
                if (deeplink.host  == PROMO_CODE ) {
                    val promoCodeQueryParameter = deeplink.getQueryParameter(PROMO_CODE_PARAM)
                    appComponent.appSettings().urlScheme = appScheme + "://" + PROMO_CODE + "?" + PROMO_CODE_PARAM + "=" + promoCodeQueryParameter
                }
                // Returning false tells Adjust not to open the deep link itself, leaving it to be
                // handled through the stored urlScheme.
                return false;
            }
        })
        Adjust.onCreate(config)
    }

    /**
     * Identifies the Mixpanel people profile by wallet ID only when isPrivatra is set, the token
     * SDK is initialized and registered, and the wallet ID is neither null nor empty, since
     * TextUtils.isEmpty treats null as empty.
     */
    fun initMixpanel() {
        if (isPrivatra) {
            if (appComponent.tokenSdkRepository().isInitialized) {
                val mixpanelAppToken = resources.getString(R.string.mixpanel_app_token)

                val walletID = appComponent.tokenSdkRepository().walletId

                if (appComponent.tokenSdkRepository().sdkState == BCSdkState.SDK_REGISTERED && !TextUtils.isEmpty(walletID)) {
                    val mixpanel =
                        MixpanelAPI.getInstance(this, mixpanelAppToken, false)
                    val people = mixpanel.people
                    people.identify(walletID)
                    // Mixpanel 7 has no push handling (initPushHandling with R.string.mixpanel_sender_id)
                }
            }
        }
    }

    /**
     * Lifecycle events are observed on the main thread, so the changes to app settings happen
     * there. After an error the stream terminates under RxJava rules, and later transitions are
     * not handled.
     */
    private fun initLifecycleObserver() {
        appDisposables.add(
            appComponent.appLifecycleObserver().isForeground()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Boolean> { isForeground ->
                        if (isForeground) {
                            BCLog.d(
                                "PrivaTraApplication",
                                "Application did enter foreground - show splash screen."
                            )
                            appComponent.appSettings().isAppStart.set(true)
                        } else {
                            BCLog.d("PrivaTraApplication", "Application did enter background.")
                            appComponent.appSettings().lock()
                        }
                    },
                    Consumer<Throwable> { throwable ->
                        BCLog.e(
                            LOG_TAG,
                            throwable.message,
                            throwable
                        )
                    }
                )
        )
    }

    companion object {
        const val LOG_TAG = "BCApplication"

        const val EXTRA_RETAILER_ID = "com.jalmevio.privatra.RETAILER_ID"
        const val EXTRA_CUSTOMER_LOYALTY_ID = "com.jalmevio.privatra.CUSTOMER_LOYALTY_ID"
        const val PROMO_CODE = "promocode"
        const val PROMO_CODE_PARAM = "code"

        const val ACTION_PAY = "com.jalmevio.privatra.PAY"
        /**
         * These flags are fixed getters, and their values select the production Adjust
         * environment, the production app scheme and a true IS_SECURE.
         */
        val isDebug: Boolean
            get() = false

        val isSandbox: Boolean
            get() = false

        val isStaging: Boolean
            get() = false

        val isBks: Boolean
            get() = false

        val isPrivatra: Boolean
            get() = false

        val isPlayStoreRelease: Boolean
            get() = true

        val isVodafone: Boolean
            get() = false

        val isRaiffeisen: Boolean
            get() = true

        val isHyponoe: Boolean
            get() = false

        val isRubenbauer: Boolean
            get() = false

        val appScheme: String
            get() = "raiffeisen-privatra-production"

        /**
         * Initialized when the companion object loads and recomputed in onCreate from the same two
         * flags.
         */
        var IS_SECURE = !isStaging && !isSandbox

        const val ONBOARDING_SCHEME = "privatra-onboarding"

        /**
         * Throws ClassCastException if the application context is not a BCApplication.
         */
        fun get(context: Context): BCApplication {
            return context.applicationContext as BCApplication
        }
    }
}
