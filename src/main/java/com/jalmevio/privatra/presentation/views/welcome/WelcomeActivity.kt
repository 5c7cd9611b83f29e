/*
 * Shows the welcome screen. It colours the status bar, injects its dependencies, gets the
 * WelcomeViewModel through the injected factory and binds it into the layout. It then subscribes
 * the navigation service to the view model's navigation requests. It has no resume or pause
 * handling, so after onCreate all screen changes come from those requests.
 */
package com.jalmevio.privatra.presentation.views.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.jaeger.library.StatusBarUtil

import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.databinding.BcActivityWelcomeBinding
import com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.viewservices.IProgressService

import javax.inject.Inject

class WelcomeActivity : BaseActivity(), IViewModelHolder {

  //<editor-fold desc="Constants">
  companion object {

    const val REQUEST_WEBVIEW = 999

    fun createIntent(context: Context) = Intent(context, WelcomeActivity::class.java)
  }
  //</editor-fold>

  //<editor-fold desc="Members">
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override lateinit var viewModel: WelcomeViewModel
  private lateinit var binding: BcActivityWelcomeBinding
  @Inject
  lateinit var progressService: IProgressService
  //</editor-fold>

  //<editor-fold desc="Base Activity Overrides">
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Status bar styling is applied before the content view is set.
    StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.blue_code_blue), 0)
    StatusBarUtil.setDarkMode(this)
    // Injection fills viewModelFactory and progressService, so it must run before the factory is
    // used below.
    BCApplication.get(this).appComponent
      .activityComponent(ActivityModule(this))
      .inject(this)

    viewModel = ViewModelProviders.of(this, viewModelFactory).get(WelcomeViewModel::class.java)
    // Passing the view model to the binding lets layout expressions read from and call into it.
    binding = DataBindingUtil.setContentView<BcActivityWelcomeBinding>(this, R.layout.bc_activity_welcome)
      .apply { setViewModel(this@WelcomeActivity.viewModel) }

    navigationService.subscribeViewRequest(viewModel.navigationRequest)
    // Adding the service to disposables ties its subscription to the activity's other
    // subscriptions, so they are released together.
    disposables.addAll(navigationService)
  }
  //</editor-fold>
}
