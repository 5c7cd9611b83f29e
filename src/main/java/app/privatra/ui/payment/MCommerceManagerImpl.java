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
    public static MCommerceManagerImpl instance;
    public BCMCommerceIntentData intentData;
    public boolean sessionActive;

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
            return (data.getCode() == null || this.intentData.getCode().length() <= 0) ? BCMCommerceManager.RequestType.BARCODE_REQUEST : BCMCommerceManager.RequestType.PAYMENT_REQUEST;
        }
        return null;
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishWithError(Activity activity, BCTokenException exception) {
        if (this.intentData.getXError() != null) {
            StringBuilder sb = new StringBuilder(this.intentData.getXError());
            if (exception != null && exception.getMessage() != null) {
                sb.append("?errorCode=");
                sb.append(exception.getMessage());
            }
            Uri parse = Uri.parse("" + sb.toString());
            BCLog.d("MCommerceManager", "XError: " + parse.toString());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No activity found for XError URL intend: " + parse.toString(), 1).show();
                activity.finish();
            }
        } else {
            activity.finish();
        }
        finishMCommerceSession();
    }

    @Override // at.privatra.sdk.ui.BCMCommerceManager
    public void finishWithSuccess(Activity activity, String str, String str2) {
        if (this.intentData.getXSuccess() != null) {
            StringBuilder sb = new StringBuilder(this.intentData.getXSuccess());
            if (!TextUtils.isEmpty(str)) {
                sb.append("?");
                sb.append("token=");
                sb.append(str);
            }
            if (!TextUtils.isEmpty(str2)) {
                sb.append(!TextUtils.isEmpty(str) ? "&" : "?");
                sb.append("barcode=");
                sb.append(str2);
            }
            Uri parse = Uri.parse("" + sb.toString());
            BCLog.d("MCommerceManager", "XSuccess: " + parse.toString());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No activity found for XSuccess URL intend: " + parse.toString(), 1).show();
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
            Uri parse = Uri.parse("" + this.intentData.getXCancel());
            BCLog.d("MCommerceManager", "XCancel: " + parse.toString());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setFlags(67108864);
            if (canHandleIntent(activity.getBaseContext(), intent)) {
                activity.finish();
                activity.startActivity(intent);
            } else {
                Toast makeText = Toast.makeText(activity, "No activity found for XCancel URL intend: " + parse.toString(), 1);
                makeText.show();
                activity.finish();
            }
        } else {
            activity.finish();
        }
        finishMCommerceSession();
    }

    public final boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
