/*
 * Starts the app from a splash screen and stops early when it is neither the task root nor opened
 * by a PAY or VIEW intent. Otherwise onCreate injects dependencies, builds the SplashViewModel
 * with the injected factory, binds the layout and routes the view model's navigation requests. It
 * then mirrors the view model's loading flag into the progress service. When the error flag is
 * false it calls initApp with the launching intent; when true it opens the system credential
 * unlock screen. Window setup happens last and, below Lollipop, also updates the security
 * provider.
 */
package com.jalmevio.privatra.presentation.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivitySplashscreenBinding
import com.jalmevio.privatra.presentation.binding.observe
import com.jalmevio.privatra.presentation.viewmodels.SplashViewModel
import com.jalmevio.privatra.presentation.viewservices.IProgressService
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A splash screen intended to be an app entry.
 */
class SplashActivity : BaseActivity(), IViewModelHolder {

    companion object {

        const val LOG_TAG = "SplashActivity"

        /**
         * Builds an explicit intent for this activity with no extras or flags.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }

    lateinit var binding: BcActivitySplashscreenBinding

    lateinit var progressService: IProgressService

    /**
     * Read by the subscriptions in onCreate, so it must be assigned before they are added.
     */
    override lateinit var viewModel: SplashViewModel
    /**
     * Read right after the injection step in onCreate; if it is still unset there, the lateinit
     * access throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private fun initViews() {
        showFullScreen()
        // The provider update runs only on API levels below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            updateAndroidSecurityProvider()
        }
    }

    /**
     * Sets status bar fullscreen
     */
    private fun showFullScreen() {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // FLAG_SECURE blocks screenshots and display on non-secure screens, and is set only when
        // IS_SECURE is true.
        if (BCApplication.IS_SECURE)
            window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // Hide status bar and navigation bar
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /*
     * Update Security Provider implementation to latest security update.
     */
    private fun updateAndroidSecurityProvider() {
        try {
            // ProviderInstaller.installIfNeeded runs synchronously, so it blocks the main thread
            // until it returns.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            // Let Google Play services handle the repairable error
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            // This case is only logged, so the splash screen keeps going.
            BCLog.e("SecurityException", "Google Play Services not available.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finish activity if it is not the root of the task
        // and it was not started by a pay or view intent
        val needsInitApp: Boolean = (intent.action == "com.jalmevio.privatra.PAY") or (intent.action == Intent.ACTION_VIEW)
        // For example, a launcher start that is the task root continues. A second launch on top of
        // an existing task, without PAY or VIEW, finishes here.
        if (!isTaskRoot && !needsInitApp) {
            finish()
            return
        }

        // Must run before viewModelFactory is read on the next line.
        BCApplication.get(this).appComponent
                .activityComponent(ActivityModule(this))
                .inject(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.bc_activity_splashscreen)
        binding.viewModel = viewModel

        navigationService.subscribeViewRequest(viewModel.navigationRequest)

        // Adding the navigation service to disposables ties its release to the activity's other
        // subscriptions.
        disposables.add(navigationService)
        // distinctUntilChanged means the progress service is updated only when the loading value
        // actually changes.
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progressService.progressVisible = it }, { BCLog.e(LOG_TAG, it.localizedMessage) })
        )
        disposables.add(viewModel.observe(BR.error, { viewModel.error }, true)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only an explicit false starts app initialisation; any other value opens the
                    // unlock screen.
                    if (it == false) {
                        viewModel.initApp(intent)
                    } else {
                        startActivity(Intent("com.android.credentials.UNLOCK"))
                    }
                }, { BCLog.e(LOG_TAG, it.localizedMessage) })
        )

        initViews()
    }

}
