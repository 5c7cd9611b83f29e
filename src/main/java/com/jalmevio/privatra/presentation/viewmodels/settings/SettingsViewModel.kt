/*
 * Builds the ordered rows of the settings screen and handles taps on them. The constructor picks
 * which rows appear: identity, switch and action rows only when the token repository reports a
 * non-empty id, the version row always, and an endpoint row only on staging builds. Switch taps
 * flip a flag in appSettings and copy the new value onto the tapped cell. Action taps either raise
 * a request on the inherited _navigationRequest or emit on one of two relays that the screen
 * observes to show reset dialogs. After fingerprint activation returns, updateFingerprint re-syncs
 * the stored flag and its switch from the repository.
 */
package com.jalmevio.privatra.presentation.viewmodels.settings

import android.app.Application
import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.jakewharton.rxrelay2.PublishRelay
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.IBluetoothSdkRepository
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewmodels.ResetViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.TextCellViewModel
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity
import com.jalmevio.privatra.presentation.viewservices.BackNavigationRequest
import com.jalmevio.privatra.presentation.viewservices.ToActivateFingerprint
import com.jalmevio.privatra.presentation.viewservices.ToChangePin
import io.reactivex.Observable

class SettingsViewModel(
    application: Application,
    tokenSdkRepository: ITokenSdkRepository,
    bluetoothSdkRepository: IBluetoothSdkRepository,
    appSettings: IAppSettings
) : ResetViewModel(
    application,
    tokenSdkRepository,
    bluetoothSdkRepository,
    appSettings
) {
    @get:Bindable
    var loading: Boolean by notifyDelegate(false)
        private set

    @get:Bindable
    var error: Boolean by notifyDelegate(false)
        private set

    /**
     * Holds mixed cell view models, hence Any, and their insertion order in init is the order the
     * screen shows them.
     */
    val items: ObservableList<Any> = ObservableArrayList()


    /**
     * A PublishRelay only delivers to current subscribers and never terminates, so a tap made
     * while nothing is subscribed shows no dialog.
     */
    private val displayAppResetDialogTrigger = PublishRelay.create<Unit>()
    val displayAppResetDialog: Observable<Unit> = displayAppResetDialogTrigger

    private val displayAppResetEndpointDialogTrigger = PublishRelay.create<Unit>()
    val displayAppResetEndpointDialog: Observable<Unit> = displayAppResetEndpointDialogTrigger

    init {
        // With an empty id none of the SDK-bound rows are added, so the screen shows only the
        // version row and, on staging, the endpoint row.
        if (isSdkActive()) {
            items.add(
                TextCellViewModel(
                    title = application.getString(R.string.main_menu_blue_code_id),
                    value = privatraId,
                    null
                )
            )
        }
        items.add(
            TextCellViewModel(
                title = application.getString(R.string.settings_version),
                value = getVersion(),
                null
            )
        )

        if (isSdkActive()) {
            // The fingerprint switch is skipped entirely when the device cannot use it, so
            // updateFingerprint may find no matching cell.
            if (tokenSdkRepository.isFingerprintAvailable)
                items.add(
                    SwitchCellViewModel(
                        title = application.getString(R.string.settings_fingerprint),
                        value = appSettings.isFingerprintEnabled,
                        onItemClicked = ::onFingerprintClicked
                    )
                )

            items.add(
                SwitchCellViewModel(
                    title = application.getString(R.string.settings_sound),
                    value = appSettings.isSoundEnabled,
                    onItemClicked = ::onSoundClicked
                )
            )
            items.add(
                SwitchCellViewModel(
                    title = application.getString(R.string.settings_vibrate),
                    value = appSettings.isVibrateEnabled,
                    onItemClicked = ::onVibrateClicked
                )
            )

            items.add(
                ImageCellViewModel(
                    context = application,
                    title = application.getString(R.string.settings_pin_change),
                    errorStyle = false,
                    onItemClicked = ::onPinChangeClicked
                )
            )

            items.add(
                ImageCellViewModel(
                    context = application,
                    title = application.getString(R.string.settings_app_reset),
                    errorStyle = true,
                    onItemClicked = ::onAppResetClicked
                )
            )
        }

        // The endpoint row's title is built once here, so a later change to the custom endpoint is
        // not reflected until a new view model is created.
        if (BCApplication.isStaging) {
            items.add(
                ImageCellViewModel(
                    context = application,
                    title = getCustomEndpoint(),
                    errorStyle = true,
                    onItemClicked = ::onAppResetEndpointClicked
                )
            )
        }
    }

    private fun getCustomEndpoint() : String{
        val endpointMenu = application.getString(R.string.custom_endpoint_settings_menu)
        // A null custom endpoint falls back to the staging base endpoint string.
        val customEndpoint =   appSettings.customEndpoint ?: application.getString(R.string.base_endpoint_staging)
        // The menu string is a format pattern whose placeholder receives the chosen endpoint.
        return String.format(endpointMenu,customEndpoint)
    }

    private val privatraId: String
        get() = if (tokenSdkRepository.privaTraId.isNotEmpty()) tokenSdkRepository.privaTraId else "--"

    private fun getVersion(): String {
        var version = "5.1.1.10470"
        // Outside staging and sandbox the build number is stripped from the version
        if (!BCApplication.isStaging && !BCApplication.isSandbox)
            // Removes the last dot group that ends the string or precedes a hyphen, e.g.
            // "5.1.1.10470" matches ".10470" before the end and becomes "5.1.1".
            version = version.replace("([.][\\d]+)([-]|$)".toRegex(), "$2")
        return version
    }

    private fun isSdkActive(): Boolean {
        return tokenSdkRepository.privaTraId.isNotEmpty()
    }

    /**
     * Flips the stored flag first, then branches on the new value: turning it off deactivates
     * immediately, while turning it on only marks it enabled and starts PIN verification, leaving
     * updateFingerprint to correct the flag with the real result.
     */
    private fun onFingerprintClicked(item: SwitchCellViewModel) {
        appSettings.isFingerprintEnabled = !appSettings.isFingerprintEnabled
        item.checked = appSettings.isFingerprintEnabled

        if (!appSettings.isFingerprintEnabled) {
            tokenSdkRepository.deactivateFingerprint()
        } else {
            _navigationRequest.raise(ToActivateFingerprint(SettingsActivity.REQUEST_PIN_CODE_VERIFY_FOR_FINGERPRINT))
        }
    }

    /**
     * Sound and vibrate are pure local toggles with no side effects beyond the stored setting and
     * the cell state.
     */
    private fun onSoundClicked(item: SwitchCellViewModel) {
        appSettings.isSoundEnabled = !appSettings.isSoundEnabled
        item.checked = appSettings.isSoundEnabled
    }

    private fun onVibrateClicked(item: SwitchCellViewModel) {
        appSettings.isVibrateEnabled = !appSettings.isVibrateEnabled
        item.checked = appSettings.isVibrateEnabled
    }

    fun onAppResetClicked(item: ImageCellViewModel) {
        displayAppResetDialogTrigger.accept(Unit)
    }

    fun onAppResetEndpointClicked(item: ImageCellViewModel) {
        displayAppResetEndpointDialogTrigger.accept(Unit)
    }

    fun onBackPressed() {
        _navigationRequest.raise(BackNavigationRequest)
    }

    fun onPinChangeClicked(item: ImageCellViewModel) {
        _navigationRequest.raise(ToChangePin)
    }

    /**
     * Takes the repository's isFingerprintActive as the source of truth, for example after a
     * cancelled activation that left the flag optimistically set to true.
     */
    fun updateFingerprint() {
        if (tokenSdkRepository.isFingerprintAvailable) {
            appSettings.isFingerprintEnabled = tokenSdkRepository.isFingerprintActive
            // The cell is matched by comparing its title to the same string resource used in init,
            // so both must stay the same text; if nothing matches, the as? cast yields null and
            // only the stored flag changes.
            val cellModel = items.firstOrNull {
                it is SwitchCellViewModel && it.title == application.getString(R.string.settings_fingerprint)
            }
            (cellModel as? SwitchCellViewModel)?.checked = appSettings.isFingerprintEnabled
        }
    }

    /**
     * This overload takes an image cell and goes straight to PIN verification for fingerprint
     * activation without touching the stored flag.
     */
    fun onFingerprintClicked(item: ImageCellViewModel) {
        _navigationRequest.raise(ToActivateFingerprint(SettingsActivity.REQUEST_PIN_CODE_VERIFY_FOR_FINGERPRINT))
    }
}
