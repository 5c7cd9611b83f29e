/*
 * Shows a web app inside a bottom sheet dialog whose start URL, title and minimum height come from
 * its arguments Bundle. onCreate links the view model's close and back streams to dismissal.
 * onViewCreated sets up the web view callbacks and loads the URL. onStart sizes the sheet to its
 * content after the first layout pass. Web view callbacks update the view model's loading state
 * and title, dismiss the sheet, or are passed to an optional registered listener. Rx subscriptions
 * share one CompositeDisposable that is disposed in onDestroy.
 */
package at.privatra.sdk.ui.features.vas

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import at.privatra.sdk.core.BCDisplayUtil
import at.privatra.sdk.ui.BCWidgetWebViewPWA
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentOverlayWebviewBinding
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class BCUIOverlayWebViewFragment : BottomSheetDialogFragment() {

    private lateinit var binding: PrivatraSdkUiFragmentOverlayWebviewBinding
    private lateinit var viewModel: BCUIOverlayWebViewViewModel
    private lateinit var component: BCUIComponent
    /**
     * Receives the callbacks this sheet passes on rather than handles; each forward is
     * null-checked, so events arriving with no listener set are dropped.
     */
    private var listener: BCWidgetWebViewPWA.BCWebViewNavigationPWA? =
        null

    var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Copies the web view's current page title into the view model; called after back navigation,
     * page finish and refresh.
     */
    fun updateTitle() {
        viewModel.title.set(binding.webview.title)
    }

    val dialogService: BCUIIDialogService
        get() = component.dialogService()

    /**
     * Uses the binding, so it must not be called before onCreateView has run.
     */
    fun load(url: String, title: String? = null, options: String? = null) {
        binding.webview.loadUrl(url)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onViewCreated, so the view exists here; its parent container is painted
        // transparent.
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A disposed CompositeDisposable immediately disposes anything added later, so a fresh
        // container replaces it before new subscriptions are added.
        disposables.dispose()
        disposables.clear()
        disposables = CompositeDisposable()

        this.component = BCUIComponent.get(this)
        this.viewModel =
            ViewModelProviders.of(this, BCUIViewModelFactory(component))
                .get(BCUIOverlayWebViewViewModel::class.java)

        // The navigation service is itself a Disposable and is added to the container, so it ends
        // together with the trigger subscriptions.
        this.component.navigationService().subscribeViewRequest(viewModel.navigationRequest)

        disposables.add(this.component.navigationService())

        // Dismissal is observed on the main thread because dialogs must be changed there;
        // dismissAllowingStateLoss also works after state has been saved.
        disposables.add(viewModel.closeTrigger
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dismissAllowingStateLoss()
            })
        )

        disposables.add(viewModel.backTrigger
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Steps back in web history when navigateBack returns true and refreshes the
                // title; otherwise closes the sheet.
                if (binding.webview.navigateBack()) {
                    updateTitle()
                } else {
                    dismissAllowingStateLoss()
                }
            })
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                // The system back key follows the same rule as backTrigger: step back in the web
                // view first, and dismiss only when navigateBack returns false.
                if (binding.webview.navigateBack()) {
                    updateTitle()
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }.apply {
            // Touches outside the sheet are ignored, so it closes through back handling, the
            // triggers or web callbacks.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.privatra_sdk_ui_fragment_overlay_webview,
            container,
            false
        )

        // onCreate runs before onCreateView, so the view model already exists here.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Replaces the shown page with a blank one once the sheet is dismissed.
        binding.webview.loadUrl(BCWidgetWebViewPWA.ABOUT_BLANK)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The sheet container is set to wrap content. After the next layout pass, its peek
            // height is set to the content's measured height. For example, content 900 px tall
            // gives a peekHeight of 900, so the collapsed sheet shows all of it.
            dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { view ->
                view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val bottomSheetBehavior = BottomSheetBehavior.from(view)

                binding.root.let { view ->
                    val observer = view.viewTreeObserver
                    if (observer != null) {
                        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                    // The listener removes itself first so it runs for one layout
                                    // pass only; any exception here is swallowed.
                                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                                    bottomSheetBehavior.peekHeight = view.height
                                    this@BCUIOverlayWebViewFragment.view?.requestLayout()
                                } catch (e: Exception) {

                                }
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var options: String? = null
        // The display height is the fallback only when there are no arguments; with arguments
        // present, a missing EXTRA_HEIGHT reads as 0.
        var height: Int = BCDisplayUtil.getDisplayHeight(requireContext())
        arguments?.let {
            // A missing url or title falls back to an empty string.
            viewModel.url.set(it.getString(EXTRA_URL, ""))
            viewModel.title.set(it.getString(EXTRA_TITLE, ""))
            options = it.getString(EXTRA_OPTIONS)
            height = it.getInt(EXTRA_HEIGHT)
        }

        (view as ConstraintLayout).let {
            // The root is expected to be a ConstraintLayout; its minHeight keeps the sheet at
            // least height pixels tall.
            it.minHeight = height
        }

        // The sheet itself handles page finish, refresh, close, minimize, payment and loyalty
        // requests. Share, vibrate, sound, onboarding, internal loads and location permission go
        // to the listener.
        binding.webview.setupWebView(object : BCWidgetWebViewPWA.BCWebViewNavigationPWA {
            override fun onOpenOverlayWebView(url: String?, title: String?, heightInPercent: Float, options: String?) {
                // Not handled here
            }

            override fun onPageStarted() {

            }

            override fun onShareString(text: String?) {
                listener?.onShareString(text)
            }

            override fun onVibrate() {
                listener?.onVibrate()
            }

            override fun onPlaySound(soundName: String?) {
                listener?.onPlaySound(soundName)
            }

            override fun onPageFinished() {
                // Reveals the web view and ends the loading state once the page has loaded.
                binding.webview.visibility = View.VISIBLE
                viewModel.isLoading.set(false)
                updateTitle()
            }

            override fun onStartOnboarding() {
                listener?.onStartOnboarding()
            }

            override fun onCloseMiniApp() {
                dismissAllowingStateLoss()
            }

            override fun onMinimizeWebview() {
                dismissAllowingStateLoss()
            }

            override fun onRefreshed() {
                updateTitle()
            }

            override fun onInitiatePayment(paymentID: String?, isOverlayWebview: Boolean) {
                // Payment is always reported to the listener as coming from an overlay, whatever
                // the web view passed, and then the sheet closes.
                listener?.onInitiatePayment(paymentID, true)
                dismissAllowingStateLoss()
            }

            override fun onLoadInternal(url: String?) {
                listener?.onLoadInternal(url)
            }

            override fun onRequestLoyaltyId() {
                // A null loyaltyData is sent as the text "null".
                binding.webview.sendLoyaltyId(viewModel.loyaltyData ?: "null")
            }

            override fun onError(errorCode: Int) {

            }

            override fun onRequestLocationPermission() {
                listener?.onRequestLocationPermission()
            }

            override fun onFocused() {

            }
        })

        // Loading comes after setupWebView so the callbacks are in place before the first page
        // events; options are sent right after the load call.
        binding.webview.loadUrl(viewModel.url.get()!!)
        options?.let {
            binding.webview.sendOptions(it)
        }
    }

    fun registerListener(listener: BCWidgetWebViewPWA.BCWebViewNavigationPWA) {
        this.listener = listener
    }

    fun setLocation(location: Location) {
        // Passes a device location into the web content; needs the binding from onCreateView.
        binding.webview.sendLocation(location)
    }

    fun unregisterListener() {
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_OPTIONS = "EXTRA_OPTIONS"
        private const val EXTRA_HEIGHT = "EXTRA_HEIGHT"

        /**
         * Packs url, title, minimum height and options into arguments, which survive fragment
         * recreation and are read back in onViewCreated.
         */
        fun createInstance(url: String, title: String?, height: Int, options: String?): BCUIOverlayWebViewFragment {
            val fragment = BCUIOverlayWebViewFragment()

            fragment.arguments = Bundle(4).apply {
                putString(EXTRA_URL, url)
                putString(EXTRA_TITLE, title)
                putInt(EXTRA_HEIGHT, height)
                putString(EXTRA_OPTIONS, options)
            }

            return fragment
        }
    }
}
