/*
 * Builds readable descriptions of the device and the host app. Device names come from Build
 * fields. getDeviceInfo joins app label, app scheme, version name and code, a fixed SDK version,
 * the Android release and build id, and getDeviceName into one line.
 */
package at.privatra.sdk.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import at.privatra.sdk.token.BCLog
import at.privatra.sdk.ui.business.BCUIIRepository

object BCUtilDeviceInfo {

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return when {
            // The prefix check is case-sensitive and avoids repeating the maker: model "Pixel 7"
            // by "Google" gives "Google Pixel 7".
            model.startsWith(manufacturer) -> modelString(model)
            else -> modelString(manufacturer, model)
        }
    }

    /**
     * Capitalizes the first character and turns each "|" in the rest into a space.
     */
    private  fun modelString( model: String ): String =
        Character.toUpperCase(model[0]).toString() + Regex("\\|").replace(model.substring(1), " ")

    /**
     * Here the manufacturer is left as reported, uncapitalized.
     */
    private fun modelString( manufacturer: String, model: String ): String =
        Regex("\\|").replace("$manufacturer $model", " ")

    fun getDeviceInfo(context: Context): String {
        val applicationInfo = context.applicationInfo
        @StringRes val stringId = applicationInfo.labelRes
        // labelRes is 0 when the app label was given as a literal string instead of a resource.
        val appName = when (stringId == 0) {
            true -> applicationInfo.nonLocalizedLabel.toString()
            else -> context.getString(stringId)
        }

        val pm = context.getPackageManager()
        var appVersionName: String? = null
        var appVersionCode = 0
        try {
            appVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName
            appVersionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode
        } catch (error: PackageManager.NameNotFoundException) {
            BCLog.e( "BCUtilDeviceInfo", "Failed to get app version name and/or code.")
        }

        // Any failure reading appScheme leaves an empty id, rendered as "()".
        val appId = try {
            BCUIIRepository.instance.appScheme
        } catch (e: Exception) {
            ""
        }
        val builder = StringBuilder().append("$appName ($appId) $appVersionName#$appVersionCode")
            .append(" | ").append("BCSDK 5.1.1#50101")
            .append(" | ").append("Android " + Build.VERSION.RELEASE + "#build" + Build.ID)
            .append(", ").append(getDeviceName())

        return builder.toString()
    }

}
