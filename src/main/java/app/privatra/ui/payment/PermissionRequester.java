/*
 * Requests Android runtime permissions from a fragment through one shared instance, optionally
 * showing explanation dialogs and a warning about other apps' foreground services before the
 * system prompt. A request flows from requestPermission or requestPermissions into
 * requestPermissionsWithRationale, which filters out granted permissions and may show a rationale
 * dialog. It then hands off to requestPermissionsAfterOverlayCheck, which either warns about
 * overlays or calls fragment.requestPermissions with request code 1. The host must forward results
 * to onRequestPermissionsResult and, after the settings screen, to onActivityResult, both keyed on
 * that same code. The fields hold one request's state at a time, so a new request overwrites the
 * previous one's listener and dialog texts.
 */
package app.privatra.ui.payment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.privatra.sdk.ui.BCFragmentBase;
import at.privatra.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * Created lazily on the first getInstance call; every caller shares it and so shares the
     * per-request fields below.
     */
    public static PermissionRequester instance;
    /**
     * Permissions to recheck after returning from the app settings screen; set only when the
     * settings dialog button is tapped and cleared in onActivityResult.
     */
    public String[] pendingPermissions;
    /**
     * Listener for the request in progress; stored only when at least one permission was missing.
     */
    public PermissionResultListener callback;
    /**
     * Holds the denied-case title and message, not the pre-request ones, for the dialog shown
     * after a denial the system will not prompt for again.
     */
    public String rationaleTitle;
    public String rationaleMessage;
    /**
     * Set when foreground services were found on the last request; a later denial then reports
     * notGranted without the settings dialog.
     */
    public boolean overlaysDetected;
    /**
     * True when, before asking, some permission had no rationale flag; combined with the flag
     * after a denial to spot a permission the system no longer prompts for.
     */
    public boolean rationaleRequired;

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }

        return instance;
    }

    public static PermissionResultListener getCallback(PermissionRequester requester) {
        return requester.callback;
    }

    public boolean isPermissionGranted(final Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every check passes there
        // without asking the system.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(final Fragment fragment,
                                  String permission,
                                  PermissionResultListener callback,
                                  String rationaleRequestTitle,
                                  String rationaleRequestMessage,
                                  String rationaleDeniedTitle,
                                  String rationaleDeniedMessage) {
        requestPermissionsWithRationale(fragment, new String[]{permission}, callback, rationaleRequestTitle, rationaleRequestMessage, rationaleDeniedTitle, rationaleDeniedMessage);
    }

    public void requestPermissions(final Fragment fragment,
                                   final String[] permissions,
                                   PermissionResultListener resultListener,
                                   String rationaleRequestTitle,
                                   String rationaleRequestMessage,
                                   String rationaleDeniedTitle,
                                   String rationaleDeniedMessage) {
        requestPermissionsWithRationale(fragment, permissions, resultListener, rationaleRequestTitle, rationaleRequestMessage, rationaleDeniedTitle, rationaleDeniedMessage);
    }

    /**
     * Example: asking for CAMERA and LOCATION with CAMERA already granted gives missingPermissions
     * = [LOCATION]; only that one is requested, but both rationale loops below still inspect both
     * permissions.
     */
    public final void requestPermissionsWithRationale(final Fragment fragment, final String[] permissions, final PermissionResultListener resultListener, final String rationaleRequestTitle, final String rationaleRequestMessage, String rationaleDeniedTitle, String rationaleDeniedMessage) {
        rationaleTitle = rationaleDeniedTitle;
        rationaleMessage = rationaleDeniedMessage;
        final Context context = fragment.getActivity();
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                missing.add(permission);
            }
        }

        final String[] missingPermissions = missing.toArray(new String[missing.size()]);
        // Nothing missing: the listener is told granted at once and is not stored, so no later
        // result reaches it.
        if (missingPermissions.length == 0) {
            if (resultListener != null) {
                resultListener.granted();
            }
        } else {
            // Reset on each request because the instance and its fields are shared.
            rationaleRequired = false;
            if (Build.VERSION.SDK_INT >= 23) {
                // Checked before the system prompt, where the rationale flag is false for a
                // permission not yet asked; this records that some permission started without the
                // flag.
                for (String permission : permissions) {
                    if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                        rationaleRequired = true;
                        break;
                    }
                }
            }

            callback = resultListener;
            // A pre-request explanation needs a non-empty title and a BCFragmentBase able to show
            // alerts; otherwise the flow goes straight to the overlay check.
            if (!TextUtils.isEmpty(rationaleRequestTitle) && fragment instanceof BCFragmentBase) {
                boolean showRationale = false;
                for (String permission : permissions) {
                    // One permission with the rationale flag is enough to show the explanation.
                    if (Build.VERSION.SDK_INT >= 23 && fragment.shouldShowRequestPermissionRationale(permission)) {
                        showRationale = true;
                    }
                }

                if (showRationale) {
                    showRationaleDialog(rationaleRequestTitle,
                            rationaleRequestMessage,
                            fragment.getString(R.string.privatra_sdk_ui_permission_dialog_next),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Titles passed as null so the overlay check does not repeat
                                    // the same explanation before its warning.
                                    PermissionRequester.this.requestPermissionsAfterOverlayCheck(fragment, missingPermissions, null, null);
                                }
                            }, (BCFragmentBase) fragment);
                    // The request continues only from the dialog's Next button; its cancel button
                    // reports notGranted through showRationaleDialog.
                    return;
                }
            }

            // No explanation shown yet, so the titles are passed on and the overlay check may show
            // them ahead of its warning.
            requestPermissionsAfterOverlayCheck(fragment, missingPermissions, rationaleRequestTitle, rationaleRequestMessage);
        }
    }

    /**
     * If other apps run foreground services and the fragment is a BCFragmentBase, the system
     * prompt is replaced by an overlay warning; otherwise the missing permissions are requested
     * with code 1.
     */
    public final void requestPermissionsAfterOverlayCheck(final Fragment fragment, final String[] missingPermissions, final String rationaleTitle, final String rationaleMessage) {
        final Context context = fragment.getActivity();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();

        // Apps running foreground services are reported as possible screen overlays
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        final List<String> overlays = new ArrayList<String>();
        for (ActivityManager.RunningServiceInfo rsi : serviceInfos) {
            if (rsi.foreground) {
                // A package whose info cannot be found falls back to its package name, so each
                // foreground service still yields an entry.
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(rsi.service.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }

                String app = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : rsi.service.getPackageName());
                // Several services from one app give one label, keeping the warning list free of
                // duplicates.
                if (!overlays.contains(app)) {
                    overlays.add(app);
                }
            }
        }

        // A fragment that is not a BCFragmentBase skips the warning and gets the system prompt
        // even when overlays were found.
        if (overlays.size() > 0 && fragment instanceof BCFragmentBase) {
            overlaysDetected = true;
            if (!TextUtils.isEmpty(rationaleTitle)) {
                showRationaleDialog(rationaleTitle,
                        rationaleMessage,
                        fragment.getString(R.string.privatra_sdk_ui_permission_dialog_next),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showOverlayWarningDialog((BCFragmentBase) fragment, overlays);
                            }
                        }, (BCFragmentBase) fragment);
            } else {
                showOverlayWarningDialog((BCFragmentBase) fragment, overlays);
            }
        } else {
            overlaysDetected = false;
            // Code 1 must match the checks in onRequestPermissionsResult and onActivityResult.
            fragment.requestPermissions(missingPermissions, 1);
        }
    }

    /**
     * Handles the return from the settings screen opened by the settings dialog. Returns false for
     * other request codes so the host can handle them, and true for code 1 even when nothing was
     * pending.
     */
    public boolean onActivityResult(Context context, int requestCode) {
        if (requestCode != 1) {
            return false;
        }

        // pendingPermissions is null unless the settings screen was opened from this class, so any
        // other code-1 result leaves the listener alone.
        if (callback != null && pendingPermissions != null) {
            boolean hasAll = true;
            // Every pending permission must now be granted; a single missing one reports
            // notGranted.
            for (String pendingPermission : pendingPermissions) {
                if (!isPermissionGranted(context, pendingPermission)) {
                    hasAll = false;
                    break;
                }
            }

            if (hasAll) {
                callback.granted();
            } else {
                callback.notGranted();
            }
        }

        // Cleared so a later code-1 result does not repeat the check.
        pendingPermissions = null;
        return true;
    }

    /**
     * The first denied entry decides the outcome and returns false; the listener gets granted, and
     * true is returned, only when no entry is denied and a listener is stored.
     */
    public boolean onRequestPermissionsResult(final Fragment fragment, int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // Plain denial is reported when the system can still prompt, overlays were
                    // found, no permission lacked the flag before asking, or no denied title was
                    // given. Example: a permission never asked before (flag false, so
                    // rationaleRequired true) that is denied and still has the flag false
                    // afterwards gets the dialog offering settings instead.
                    if (Build.VERSION.SDK_INT < 23 || fragment.shouldShowRequestPermissionRationale(permission) || overlaysDetected || !rationaleRequired || TextUtils.isEmpty(rationaleTitle)) {
                        if (callback != null) {
                            callback.notGranted();
                        }
                    } else {
                        showRationaleDialog(rationaleTitle,
                                rationaleMessage,
                                fragment.getString(R.string.privatra_sdk_ui_permission_dialog_open_settings),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stored before leaving so onActivityResult can recheck
                                        // these permissions on return.
                                        pendingPermissions = permissions;
                                        Intent settingsIntent = new Intent();
                                        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        settingsIntent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                                        // Started with code 1 so the return lands in
                                        // onActivityResult's branch for this class.
                                        fragment.startActivityForResult(settingsIntent, 1);
                                    }
                                },
                                (BCFragmentBase) fragment);
                    }

                    // Also false when the settings dialog is shown; the outcome then arrives later
                    // through the dialog or onActivityResult.
                    return false;
                }
            }

            if (callback != null) {
                callback.granted();
                return true;
            }
        }

        return false;
    }

    /**
     * Shows a two-button alert: the positive button runs the given listener, and the cancel button
     * reports notGranted to the stored listener if there is one.
     */
    public final void showRationaleDialog(String title, String message, String positiveText, DialogInterface.OnClickListener onClickListener, BCFragmentBase fragment) {
        fragment.showAlert(-1, title, message, positiveText, onClickListener, fragment.getString(R.string.privatra_sdk_ui_permission_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PermissionRequester.this.callback != null) {
                    PermissionRequester.this.callback.notGranted();
                }
            }
        });
    }

    /**
     * The message gets the host app's name twice and the comma-joined overlay labels; the settings
     * and cancel buttons are handled by OverlaySettingsClickListener and
     * PermissionDeniedClickListener, both given this instance.
     */
    public final void showOverlayWarningDialog(BCFragmentBase fragment, List<String> overlays) {
        String applicationName = fragment.getApplicationName(fragment.getContext());
        fragment.showAlert(-1,
                fragment.getString(R.string.privatra_sdk_ui_permission_request_display_overlays_detected_title),
                String.format(fragment.getString(R.string.privatra_sdk_ui_permission_request_display_overlays_detected_message),
                        applicationName,
                        applicationName,
                        TextUtils.join(", ", overlays)),
                fragment.getString(R.string.privatra_sdk_ui_permission_dialog_open_settings),
                new OverlaySettingsClickListener(this, fragment),
                fragment.getString(R.string.privatra_sdk_ui_permission_dialog_cancel),
                new PermissionDeniedClickListener(this));
    }
}
