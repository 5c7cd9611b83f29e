/*
 * Shows a payment-success notification about five seconds after a payment is reported.
 * schedulePaymentSuccess builds the notification right away and packs it into a broadcast intent.
 * It then sets a wakeup alarm that delivers that intent back to this receiver. onReceive takes the
 * notification out of the intent, makes sure its channel exists and posts it. The builder and the
 * channel share one constant channel id, so they must keep using the same value.
 */
package at.privatra.sdk.ui.presentation.viewservices.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.privatra.sdk.ui.R

internal class BCUINotificationService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extra is read as a plain Parcelable and cast safely, so a missing extra or one of
        // another type posts nothing.
        val notification = intent.getParcelableExtra<Parcelable>(NOTIFICATION_EXTRA) as? Notification
        if (notification != null) {
            // The channel is created here, when the alarm fires, because posting needs it from
            // Android O on. Creating a channel that already exists does not fail.
            createNotificationChannel(context)
            val notificationManager = NotificationManagerCompat.from(context)
            // Every post uses the same id, so a newer payment notification replaces one still on
            // screen.
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_EXTRA = "NOTIFICATION_EXTRA"
        private const val CHANNEL_ID = "BCUINotificationServiceChannel"

        fun schedulePaymentSuccess(
            context: Context,
            merchant: String,
            amount: String
        ) {
            val onReceiveIntent =
                Intent(context, BCUINotificationService::class.java).apply {
                    putExtra(
                        NOTIFICATION_EXTRA,
                        buildPaymentSuccessNotification(
                            context,
                            merchant,
                            amount
                        )
                    )
                }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the
            // new extras. Scheduling again before the alarm fires replaces the earlier alarm and
            // its notification.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                onReceiveIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                .set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 5 * 1000,
                    pendingIntent
                )
        }

        private fun buildPaymentSuccessNotification(
            context: Context,
            merchantName: String,
            amount: String
        ): Notification {
            // Only a leading euro sign is stripped: "€12.50" becomes "12.50", and "12.50" stays as
            // it is.
            val text = context.getString(
                R.string.privatra_sdk_ui_payment_success_local_notification_title,
                merchantName,
                amount.removePrefix("€")
            )

            val builder = NotificationCompat.Builder(
                context,
                CHANNEL_ID
            )
                .setSmallIcon(R.drawable.privatra_sdk_ui_ic_privatra_notification)
                .setContentTitle(context.getString(R.string.privatra_sdk_ui_payment_success))
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_MAX)

            // This is null when the package has no launcher activity. Then the notification gets
            // no tap action and does not auto-cancel.
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage(
                context.packageName
            )
            if (intent != null) {
                // Tapping the notification starts the app in a fresh task and clears any task that
                // already exists.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
            }

            return builder.build()
        }

        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(
                    R.string.privatra_sdk_ui_payment_success_notification_channel_name
                )
                val description = context.getString(
                    R.string.privatra_sdk_ui_payment_success_notification_channel_description
                )
                // From Android O on, the channel importance decides how prominently the
                // notification shows. The builder's PRIORITY_MAX only covers older versions.
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(CHANNEL_ID, name, importance)
                channel.description = description

                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
