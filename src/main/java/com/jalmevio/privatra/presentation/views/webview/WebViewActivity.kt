/*
 * Shows a web page in a screen with a toolbar. createIntent packs a title, a URL and an animation
 * flag. onCreate injects dependencies, gets the WebViewViewModel, copies the extras into it and
 * sets up the toolbar. initViews then loads the URL unless it is empty or the device is offline.
 * Web view callbacks drive the toolbar progress bar, error dialogs and location permission
 * requests. Back presses step through web history first and fall through to the view model only
 * when no earlier page remains, while updateToolbar shows the close item only while the web view
 * can go back.
 */
package com.jalmevio.privatra.presentation.views.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import at.privatra.sdk.core.network.BCNetworkUtil
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler
import at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA
import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivityWebviewBinding
import com.jalmevio.privatra.presentation.binding.observe
import com.jalmevio.privatra.presentation.viewmodels.webview.WebViewViewModel
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.views.PermissionActivity
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver
import com.jalmevio.privatra.presentation.viewservices.IProgressService
import com.jalmevio.privatra.presentation.viewservices.PermissionManager
import com.jalmevio.privatra.presentation.widgets.util.BCButtonType
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Serves as an IViewModelHolder by exposing the WebViewViewModel as viewModel, which onCreate
 * assigns before anything reads it.
 */
class WebViewActivity : PermissionActivity(), IViewModelHolder {
    private lateinit var binding: BcActivityWebviewBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var networkObserver: AppNetworkObserver

    @Inject
    lateinit var progressService: IProgressService

    override lateinit var viewModel: WebViewViewModel

    /**
     * Set from EXTRA_ANIMATION in onCreate; when true, onPause swaps the exit transition for a
     * hold-and-fade.
     */
    private var isAnimation: Boolean = false

    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_ANIMATION = "EXTRA_ANIMATION"

        /**
         * isAnimation defaults to false, so callers that omit it keep the default transition.
         */
        fun createIntent(
            context: Context,
            title: String,
            url: String,
            isAnimation: Boolean = false
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_ANIMATION, isAnimation)
            }
        }

        const val LOG_TAG = "WebViewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because the lateinit viewModelFactory is read on the next
        // line and progressService is used by the loading subscription.
        BCApplication.get(this)
            .appComponent
            .activityComponent(ActivityModule(this))
            .inject(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WebViewViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.bc_activity_webview)

        // A missing extra becomes an empty string, and an empty URL later makes initViews show the
        // network error dialog instead of loading.
        viewModel.title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        viewModel.url = intent.getStringExtra(EXTRA_URL) ?: ""
        isAnimation = intent.getBooleanExtra(EXTRA_ANIMATION, false)

        // Assigned after title and url are set, so the layout binds the copied values.
        binding.viewModel = viewModel

        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        disposables.addAll(navigationService)

        // 6 is the binding property id of the view model's loading flag
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // distinctUntilChanged drops repeats, so a loading sequence of true, true, false
                // sets progressVisible only twice.
                progressService.progressVisible = it

            }, {
                // An error is only logged, and no further loading changes reach the progress
                // service.
                BCLog.e(LOG_TAG, it.localizedMessage)
            })
        )

        binding.toolbar.viewToolbar.setNavigationIcon(R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back)
        binding.toolbar.viewToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.toolbar.viewToolbar.inflateMenu(R.menu.menu_webview)
        // The close item comes from menu_webview. Tapping it skips web history and hands control
        // straight to the view model, unlike the navigation arrow, which goes through
        // onBackPressed.
        val item = binding.toolbar.viewToolbar.menu?.findItem(R.id.item_close)
        item?.let { menuItem ->
            DrawableCompat.setTint(
                DrawableCompat.wrap(menuItem.icon!!),
                ContextCompat.getColor(this, R.color.blue_code_white)
            )
        }
        item?.setOnMenuItemClickListener {
            viewModel.onBackPressed()
            true
        }

        initViews()
    }

    override fun onPause() {
        super.onPause()
        if (isAnimation) overridePendingTransition(
            R.anim.privatra_anim_hold,
            android.R.anim.fade_out
        )
    }

    override fun onResume() {
        super.onResume()
        // Clears isAppStart 200 ms after each resume, posted through the coordinator layout so it
        // runs on the main thread.
        binding.activityCoordinatorLayout.postDelayed({
            appSettings.isAppStart.set(false)
        }, 200)
    }

    private fun initViews() {
        // An empty URL or no connection shows the network error dialog, whose button leaves the
        // screen. Returning early means the web view never gets a listener or a load call.
        if (viewModel.url.isEmpty() || !BCNetworkUtil.isNetworkConnected(this)) {
            dialogService.showNetworkErrorDialog(object : BCDialogListener {
                override fun onButtonClicked() {
                    viewModel.onBackPressed()
                }
            })
            return
        }
        val webView = binding.bcActivityWebviewWebview
        webView.webViewPWAListener = object : BCUIWebViewPWA.BCUIWebViewPWACallback {
            override fun finish() {
                viewModel.onBackPressed()
            }

            override fun onLoadingProgressChanged(percent: Int) {
                binding.toolbar.viewToolbarProgressBar.progress = percent
            }

            // After a refresh, the close item's visibility follows the web view's back history.
            override fun onRefreshed() {
                updateToolbar(webView.canGoBack())
            }

            override fun showLoading(show: Boolean) {
                // INVISIBLE rather than GONE keeps the bar's space in the toolbar, so the layout
                // does not shift.
                binding.toolbar.viewToolbarProgressBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }

            override fun showHttpError() {
                dialogService.showDialog(
                    R.drawable.achtung_icon,
                    BCDialogText(R.string.error_http_title, R.string.error_http_message),
                    BCDialogButton(
                        BCButtonType.NEXT,
                        object : BCDialogListener {
                            override fun onButtonClicked() {
                                viewModel.onBackPressed()
                            }
                        }),
                    AppDialog.DialogData.DialogType.INFO
                )
            }

            // Adapts the activity's permission flow to the SDK handler, forwarding each of the
            // three outcomes unchanged.
            override fun requestLocationPermission(resultHandler: BCUIPermissionResultHandler) {
                requestPermissionLocation(object : PermissionManager.PermissionResultHandler {
                    override fun notGranted() {
                        resultHandler.notGranted()
                    }

                    override fun denied() {
                        resultHandler.denied()
                    }

                    override fun granted() {
                        resultHandler.granted()
                    }
                })
            }

            override fun allowResume(allow: Boolean) {}

            override fun showNetworkError() {
                // With a null listener, the dialog only informs the user, and the screen stays
                // open.
                dialogService.showNetworkErrorDialog(null)
            }

        }

        binding.bcActivityWebviewWebview.load(viewModel.url)
    }

    /**
     * For example, after following one link canGoBack is true and the close item appears; back on
     * the first page it is false and the item hides. invalidateOptionsMenu asks the activity to
     * rebuild its options menu.
     */
    fun updateToolbar(canGoBack: Boolean) {
        val item = binding.toolbar.viewToolbar.menu?.findItem(R.id.item_close)
        item?.isVisible = canGoBack
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        // True means the web view moved back one page, so the toolbar is refreshed. False means no
        // history is left, and the view model decides how the screen closes.
        if (binding.bcActivityWebviewWebview.navigateBack()) {
            updateToolbar(binding.bcActivityWebviewWebview.canGoBack())
        } else {
            viewModel.onBackPressed()
        }
    }
}
