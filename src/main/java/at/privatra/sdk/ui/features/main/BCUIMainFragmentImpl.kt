/*
 * Hosts the SDK's main screen as a fragment that owns a stack of child pages and serves as the
 * navigation handler for them. createInstance or a restored bundle supplies the config and
 * repository. onCreate then connects the view model's navigation requests to a navigation service,
 * reacts once to background state and marks the window secure. showSubPage pushes child pages and
 * records the view state, which onBackPressed consults when deciding whether to pop the stack.
 * navigateWithClose also pops the stack unless the current child handles the close. Subscriptions
 * and the repository are released in onDestroy.
 */
package at.privatra.sdk.ui.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders

import at.privatra.sdk.token.BCAcknowledgeType
import at.privatra.sdk.ui.BCUtilTokenHandler
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUILoyaltyData
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentMainBindingImpl
import at.privatra.sdk.ui.features.cards.BCUICardsFragment
import at.privatra.sdk.ui.features.webview.BCUIWebViewFragment
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.extensions.BCUIConfigParcelable
import at.privatra.sdk.ui.presentation.extensions.toBCUIConfig
import at.privatra.sdk.ui.presentation.extensions.toParcelable
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIIBackButtonParticipant
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIINavigationHandler
import at.privatra.sdk.ui.presentation.viewservices.notification.BCUINotificationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

internal class BCUIMainFragmentImpl : BCUIMainFragment(), BCUIINavigationHandler {
    companion object {
        /**
         * The repository must be set here because the no-argument constructor leaves it
         * uninitialized until onCreate can rebuild it from a saved bundle.
         */
        fun createInstance(config: BCUIConfig) = BCUIMainFragmentImpl().apply {
            this.config = config
            this.repository = component.uiRepository(config)
        }
    }
    private var config: BCUIConfig? = null
    private val component = BCUIComponent.get(this)

    /**
     * Both properties delegate to the repository, so using them before createInstance or onCreate
     * has set it throws UninitializedPropertyAccessException.
     */
    override var customEndpoint: String?
        get() = repository.customEndpoint
        set(value) {
            repository.customEndpoint = value
        }

    override var loyaltyData: BCUILoyaltyData?
        get() = repository.loyaltyData
        set(value) {
            repository.loyaltyData = value
        }

    internal lateinit var repository: BCUIIRepository

    internal lateinit var binding: PrivatraSdkUiFragmentMainBindingImpl
    private val disposables = CompositeDisposable()
    internal lateinit var viewModel: BCUIMainViewModel

    init {
        // Silences all Timber logging
        Timber.plant(NoOpLogTree())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.privatra_sdk_ui_fragment_main,
                container,false
        )
        // The cast fails with ClassCastException if the inflated layout's generated binding is a
        // different class.
        this.binding = binding as PrivatraSdkUiFragmentMainBindingImpl
        return this.binding.root
    }

    override fun acknowledgeNotification(identifier: Long, acknowledgeType: BCAcknowledgeType) {
        BCUtilTokenHandler.getInstance().acknowledgeNotification(identifier, acknowledgeType)
    }

    override fun pauseFragment() {
        (childFragmentManager.primaryNavigationFragment as? BCUICardsFragment)
                ?.showTopBackgroundAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restoring happens before super.onCreate so a recreated fragment gets its repository
        // back. Without EXTRA_CONFIG, config stays null and repository stays unset.
        savedInstanceState?.apply {
            val bundleConfig = get("EXTRA_CONFIG") as? BCUIConfigParcelable
            bundleConfig?.let {
                val c = it.toBCUIConfig()
                config = c
                repository = component.uiRepository(c)
            }
        }

        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(
                this, BCUIViewModelFactory(component)
        ).get(BCUIMainViewModel::class.java)

        val navigationService = component.navigationService(this)
                .apply { subscribeViewRequest(viewModel.navigationRequest) }

        // Because of take(1), only the first foreground value is acted on. If the app is already
        // in the background, pauseFragment runs once on the main thread.
        val foregroundDisposable = component.lifecycleObserver()
                .isForeground
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        { isForeground -> if (!isForeground) pauseFragment() },
                        { Timber.e(it) }
                )
        // Both subscriptions live until onDestroy disposes them.
        disposables.addAll(navigationService, foregroundDisposable)

        BCUINotificationService.createNotificationChannel(requireContext())
        // The flag is set on the host activity's window, and nothing here clears it.
        requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //navigate to the CardFragment
        viewModel.navigateToCardView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key to rebuild config and repository. A null config stores null,
        // which the safe cast there ignores.
        outState.putParcelable("EXTRA_CONFIG", config?.toParcelable())
    }

    override fun onDestroy() {
        disposables.dispose()
        repository.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun navigateBack() {
        activity?.onBackPressed()
    }

    override fun navigateWithClose() {
        val currentFragment = childFragmentManager.primaryNavigationFragment
        // A null child, or one that does not handle the close, counts as not handled.
        val hasParticipated = (currentFragment as? BCUIIBackButtonParticipant)?.handleCloseButton()
                ?: false

        // The stack is popped only when a child exists and did not consume the close. popBackStack
        // is asynchronous.
        if (currentFragment != null && !hasParticipated) {
            try {
                childFragmentManager.popBackStack()
            } catch (e: Exception) {
                // popping the back stack is best effort
            }
        }
    }

    override fun onBackPressed(): Boolean {
        val currentFragment = childFragmentManager.primaryNavigationFragment
        var triedToNavigateBack = (currentFragment as? BCUIIBackButtonParticipant)?.handleBackButton()
                ?: false
        // In PIN_VIEW a child's handling is overridden, so the stack is popped anyway.
        triedToNavigateBack = triedToNavigateBack && viewModel.viewState != BCUIMainViewModel.ViewState.PIN_VIEW

        // The count is read before the asynchronous pop, so the decrement below accounts for it.
        // For example, a count of 2 with an unhandled back press gives 1, which returns true; a
        // count of 1 gives 0, which returns false.
        var backStackCount: Int = childFragmentManager.backStackEntryCount

        if (currentFragment != null && !triedToNavigateBack) {
            try {
                childFragmentManager.popBackStack()
            } catch (e: Exception) {
                // popping the back stack is best effort
            }
            backStackCount--
        }

        return backStackCount > 0
    }

    override fun showSubPage(fragment: Fragment) {
        // Any fragment other than the web or cards page maps to PIN_VIEW. That triggers a back
        // press instead of a transaction.
        viewModel.viewState = when (fragment) {
            is BCUIWebViewFragment -> BCUIMainViewModel.ViewState.WEB_VIEW
            is BCUICardsFragment -> BCUIMainViewModel.ViewState.CARD_VIEW
            else -> BCUIMainViewModel.ViewState.PIN_VIEW
        }

        if (viewModel.viewState == BCUIMainViewModel.ViewState.PIN_VIEW) {
            activity?.onBackPressed()
            return
        }
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()

        // The first page appears without a fade, and later pages fade in.
        if(childFragmentManager.backStackEntryCount != 0) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        fragmentTransaction.replace(R.id.privatra_sdk_ui_fragment_main_container, fragment)
        fragmentTransaction.addToBackStack(null)
        // onBackPressed and navigateWithClose query this primary fragment.
        fragmentTransaction.setPrimaryNavigationFragment(fragment)
        // Allowing state loss lets the commit run after state is saved, but the change may be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Because isLoggable returns false, Timber never forwards messages to log for this tree.
     */
    class NoOpLogTree : Timber.Tree() {
        override fun isLoggable(tag: String?, priority: Int): Boolean = false
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            //noop
        }
    }
}
