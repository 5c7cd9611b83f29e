/*
 * Declares how an m-commerce session is started from a Uri or a BCMCommerceIntentData, queried,
 * and ended either normally or by cancelling against an Activity. The companion hands out one
 * shared implementation.
 */
package at.privatra.sdk.ui.business

import android.app.Activity
import android.net.Uri
import at.privatra.sdk.ui.BCMCommerceIntentData

interface BCUIIMCommerceRepository {

    fun initWithIntentData(intentDataUri: Uri)

    fun initWithIntentData(intentData: BCMCommerceIntentData)

    fun finishWithCancel(activity: Activity)

    fun finishMCommerceSession()

    fun isMCommerceSession(): Boolean

    fun getData(): BCMCommerceIntentData

    companion object {
        val instance: BCUIIMCommerceRepository
            get() {
                // The implementation is created on the first read of instance, and later reads
                // return that same object.
                if (!::repository.isInitialized) {
                    repository = BCUIMCommerceRepository()
                }

                return repository
            }

        private lateinit var repository: BCUIIMCommerceRepository
    }
}
