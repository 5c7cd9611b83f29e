/*
 * Keeps the state of one m-commerce session in a single shared instance. An init call stores the
 * intent data and marks the session active. Each finish call then sends the user to the matching
 * success, error or cancel URL from that data and clears the session. The finish methods read
 * intentData without a null check, so an init call must come first. When a URL is present they
 * finish the activity, then open the URL if some app resolves it, or show a toast instead.
 */
package app.privatra.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.ui.BCMCommerceIntentData;
import at.privatra.sdk.ui.BCMCommerceManager;

public class MCommerceManagerImpl implements BCMCommerceManager {
    /**
     * Created lazily by getInstance, so session state is shared by every caller of it.
     */
    public static MCommerceManagerImpl instance;
    public BCMCommerceIntentData intentData;
    /**
     * True from an init call until the next finish call.
     */
    public boolean sessionActive;

    /**
     * The first call creates the instance and later calls return the same one.
     */
    public static MCommerceManagerImpl getInstance() {
        if (instance == null) {
            instance = new MCommerceManagerImpl();
        }
        return instance;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public boolean isMCommerceSession() {
        return this.sessionActive;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishMCommerceSession() {
        this.sessionActive = false;
        // With the data cleared, getRequestType returns null until the next init call.
        this.intentData = null;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void initWithIntentData(BCMCommerceIntentData data) {
        this.sessionActive = true;
        this.intentData = data;
        BCLog.d("MCommerceManager", "IntentData: " + this.intentData.toString());
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void initWithIntentData(Uri uri) {
        this.sessionActive = true;
        // The intent data is built from the launching URI.
        this.intentData = new BCMCommerceIntentData(uri);
        BCLog.d("MCommerceManager", "IntentData: " + this.intentData.toString());
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public BCMCommerceIntentData getData() {
        return this.intentData;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public BCMCommerceManager.RequestType getRequestType() {
        BCMCommerceIntentData data = this.intentData;
        if (data != null) {
            // A null or empty code means a barcode request; any non-empty code, such as "a1",
            // makes it a payment request.
            return (data.getCode() == null || this.intentData.getCode().length() <= 0) ? BCMCommerceManager.RequestType.BARCODE_REQUEST : BCMCommerceManager.RequestType.PAYMENT_REQUEST;
        }
        // No init call yet, or the session was cleared by a finish call.
        return null;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishWithError(Activity activity, BCTokenException exception) {
        // Without an error URL the activity is only finished; the session is cleared in both
        // branches.
        if (this.intentData.getXError() != null) {
            StringBuilder sb = new StringBuilder(this.intentData.getXError());
            if (exception != null && exception.getMessage() != null) {
                sb.append("?errorCode=");
                sb.append(exception.getMessage());
            }
            Uri uri = Uri.parse(sb.toString());
            BCLog.d("MCommerceManager", "XError: " + uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed app handles the URL, and starting
            // such an intent would throw ActivityNotFoundException.
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                // Finishing first keeps this screen off the back stack once the target opens.
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No activity found for XError URL intend: " + uri.toString(), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } else {
            activity.finish();
        }
        finishMCommerceSession();
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishWithSuccess(Activity activity, String token, String barcode) {
        if (this.intentData.getXSuccess() != null) {
            StringBuilder sb = new StringBuilder(this.intentData.getXSuccess());
            if (!TextUtils.isEmpty(token)) {
                sb.append("?");
                sb.append("token=");
                sb.append(token);
            }
            if (!TextUtils.isEmpty(barcode)) {
                // "&" is used only when a token was appended: token t1 and barcode b2 give
                // ?token=t1&barcode=b2, barcode alone gives ?barcode=b2.
                sb.append(!TextUtils.isEmpty(token) ? "&" : "?");
                sb.append("barcode=");
                sb.append(barcode);
            }
            Uri uri = Uri.parse(sb.toString());
            BCLog.d("MCommerceManager", "XSuccess: " + uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No activity found for XSuccess URL intend: " + uri.toString(), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } else {
            activity.finish();
        }
        finishMCommerceSession();
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishWithCancel(Activity activity) {
        if (this.intentData.getXCancel() != null) {
            Uri uri = Uri.parse(this.intentData.getXCancel());
            BCLog.d("MCommerceManager", "XCancel: " + uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Only the cancel intent sets FLAG_ACTIVITY_CLEAR_TOP, so activities above a matching
            // one already in the task are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No activity found for XCancel URL intend: " + uri.toString(), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } else {
            activity.finish();
        }
        finishMCommerceSession();
    }

    /**
     * Flags 0 means any activity matching the intent counts as a handler.
     */
    public final boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
