/*
 * Shows the onboarding tutorial, where a looping raw video plays on a TextureView while a text
 * switcher cycles through three welcome strings. After injection and data binding in onCreate,
 * initTutorial sets up the switcher and a surface listener that builds the MediaPlayer. The text
 * timer and playback both start from the player's prepared callback. onResume calls runTutorial,
 * which fires that listener by hand when the surface already exists. onPause cancels the timer and
 * releases the player, so each resume builds both again.
 */
package com.jalmevio.privatra.presentation.views.welcome

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.jaeger.library.StatusBarUtil

import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivityTutorialBinding
import com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.viewservices.IProgressService

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class TutorialActivity : BaseActivity(), IViewModelHolder {

  //<editor-fold desc="Constants">
  companion object {

    /**
     * Interval in milliseconds between text changes, used as the period of the fixed-rate timer
     * task.
     */
    const val TEXT_SWITCH_PERIOD = 4333L
    const val REQUEST_WEBVIEW = 999

    fun createIntent(context: Context) = Intent(context, TutorialActivity::class.java)
  }
  //</editor-fold>

  //<editor-fold desc="Members">
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override lateinit var viewModel: TutorialViewModel
  private lateinit var binding: BcActivityTutorialBinding
  @Inject
  lateinit var progressService: IProgressService

  /**
   * Created with the activity on the main thread, so runnables posted to it run there, which lets
   * the timer thread hand view updates back.
   */
  private val uiHandler = android.os.Handler()
  /**
   * Null whenever the text animation is stopped; a cancelled Timer cannot schedule again, so
   * stopTextAnimation drops it and runTextAnimation creates a new one.
   */
  private var textSwitchTimer: Timer? = null
  /**
   * Non-null only between a successful surface setup and the next stopVideo; runTutorial treats
   * null as meaning the video must be built again.
   */
  private var mediaPlayer: MediaPlayer? = null

  private var tutorialText: List<String> = emptyList()

  /**
   * Keeps growing without wrapping; the modulo in runTextAnimation maps it onto tutorialText.
   */
  private var currentTextIndex = 0
  //</editor-fold>

  //<editor-fold desc="Base Activity Overrides">
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<TextureView>(R.id.videoView))
    // Injection fills viewModelFactory, so it has to run before the factory is used just below.
    BCApplication.get(this).appComponent
      .activityComponent(ActivityModule(this))
      .inject(this)

    viewModel = ViewModelProviders.of(this, viewModelFactory)
      .get(TutorialViewModel::class.java)

    binding = DataBindingUtil.setContentView<BcActivityTutorialBinding>(this, R.layout.bc_activity_tutorial)
      .apply { setViewModel(this@TutorialActivity.viewModel) }

    navigationService.subscribeViewRequest(viewModel.navigationRequest)
    disposables.addAll(navigationService)

    // Only configures views and listeners; nothing plays until the surface is available.
    initTutorial()
  }

  override fun onResume() {
    super.onResume()

    runTutorial()
  }

  override fun onPause() {
    stopTutorial()
    super.onPause()
  }
  //</editor-fold>

  //<editor-fold desc="Private Methods">
  private fun initTutorial() {
    tutorialText = listOf(
      getString(R.string.welcome_title1),
      getString(R.string.welcome_title2),
      getString(R.string.welcome_title3)
    )

    binding.infoText.apply {
      inAnimation = AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.slide_up)
      outAnimation = AnimationUtils.loadAnimation(this@TutorialActivity, android.R.anim.fade_out)
      setFactory {
        AppCompatTextView(this@TutorialActivity).apply {
          gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
          TextViewCompat.setTextAppearance(this, R.style.TextAppearance_App_Light_35_White)
        }
      }
    }

    // The framework calls onSurfaceTextureAvailable when the texture is first created; runTutorial
    // calls it directly when the texture already exists.
    binding.videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

      override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture, p1: Int, p2: Int) = Unit

      override fun onSurfaceTextureUpdated(p0: SurfaceTexture) = Unit

      override fun onSurfaceTextureDestroyed(p0: SurfaceTexture) = false

      override fun onSurfaceTextureAvailable(texture: SurfaceTexture, p1: Int, p2: Int) {
        try {
          // Releases any earlier player so a repeated call never leaves two players drawing to the
          // same surface.
          stopVideo()

          mediaPlayer = MediaPlayer.create(this@TutorialActivity, R.raw.privatra_tutorial).apply {
            setSurface(Surface(texture))
            isLooping = true
            setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Text and video are started from the same callback, so neither runs without the
            // other.
            setOnPreparedListener {
              runTextAnimation()
              runVideo()
            }
          }
        } catch (e: Exception) {
          // Failures are only logged; mediaPlayer stays null, so the next onResume with an
          // available surface tries again.
          BCLog.d("javaClass", e.message)
        }
      }
    }
  }

  private fun runTutorial() {
    // if the surface is already available, the listener is triggered by hand
    if (mediaPlayer == null && binding.videoView.isAvailable) {
      val listener = binding.videoView.surfaceTextureListener
      listener!!.onSurfaceTextureAvailable(binding.videoView.surfaceTexture!!, binding.videoView.width, binding.videoView.height)
    }
  }

  private fun runVideo() {
    mediaPlayer?.start()
  }

  private fun runTextAnimation() {
    if (textSwitchTimer == null) textSwitchTimer = Timer("TextSwitcher")

    // A delay of 0 shows the first string at once; with three strings, indexes 0 to 2 show titles
    // 1 to 3, and index 3 gives 3 % 3 = 0, back to the first.
    textSwitchTimer!!.scheduleAtFixedRate(object : TimerTask() {
      override fun run() {
        // TimerTask runs on the Timer's own thread, so the view change and index update are posted
        // to the main thread.
        uiHandler.post {
          binding.infoText.setText(tutorialText[currentTextIndex % tutorialText.size])
          currentTextIndex++
        }
      }
    }, 0, TEXT_SWITCH_PERIOD)
  }

  private fun stopTutorial() {
    stopTextAnimation()
    stopVideo()
  }

  private fun stopVideo() {
    mediaPlayer?.stop()
    mediaPlayer?.release()
    mediaPlayer = null
  }

  private fun stopTextAnimation() {
    textSwitchTimer?.cancel()
    textSwitchTimer = null

    // Reset so a resumed tutorial starts again from the first string.
    currentTextIndex = 0
  }
  //</editor-fold>

}
