/*
 * Supplies shared setup for every activity that extends it. onCreate tints the status bar from the
 * app's primary dark color and can mark the window secure, while onPause and onResume keep the
 * isActive flag current. Save and restore pass the Bundle to the view model when the subclass is
 * an IViewModelHolder whose model is an IPersistableViewModel. The disposables container lives
 * from onCreate to onDestroy.
 */
package com.jalmevio.privatra.presentation.views

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jaeger.library.StatusBarUtil
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.binding.darkenColorWithAlpha
import com.jalmevio.privatra.presentation.viewmodels.IPersistableViewModel
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver
import com.jalmevio.privatra.presentation.viewservices.IDialogService
import com.jalmevio.privatra.presentation.viewservices.NavigationService
import io.reactivex.disposables.CompositeDisposable

/**
 * Base class of all activities of the app.
 * Implements common behaviour depending on activity's state.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BCBaseActivity"
    }

    /**
     * These lateinit services are never assigned here, so something outside must set them before
     * first use, or reading one throws UninitializedPropertyAccessException.
     */
    lateinit var appLifecycleObserver: AppLifecycleObserver
    lateinit var appSettings: IAppSettings
    lateinit var dialogService: IDialogService
    lateinit var navigationService: NavigationService
    lateinit var tokenSdkRepository: ITokenSdkRepository

    var disposables = CompositeDisposable()

    /**
     * True from onResume until onPause, and also true before the first resume; only this class can
     * change it.
     */
    var isActive = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A disposed CompositeDisposable disposes anything added to it later, so each creation
        // gets a fresh one.
        disposables = CompositeDisposable()

        val statusBarColor = ContextCompat.getColor(this, R.color.app_primary_dark)

        StatusBarUtil.setColor(this, statusBarColor, 0)
        // Light status bar color needs extra handling
        if (ColorUtils.calculateLuminance(statusBarColor) > 0.5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setLightMode(this)
            } else {
                // Below API 23 use a darkened status bar color instead
                StatusBarUtil.setColor(this, statusBarColor.darkenColorWithAlpha(100), 0)
            }
        }

        if (BCApplication.IS_SECURE)
            // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
            window!!.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onDestroy() {
        // Dispose all subscriptions
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        // Cleared before super.onPause, so the flag is already false while the pause runs.
        isActive = false
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restore instance state of persistable view model
        if (this is IViewModelHolder) {
            // Copied to a local so the smart cast to IPersistableViewModel works on the interface
            // property.
            val viewModel = viewModel
            if (viewModel is IPersistableViewModel) {
                viewModel.restoreInstance(savedInstanceState)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isActive = true

        (application as BCApplication).initAppCenter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save instance state of persistable view model
        if (this is IViewModelHolder) {
            val viewModel = viewModel
            if (viewModel is IPersistableViewModel) {
                viewModel.saveInstance(outState)
            }
        }
    }
}
