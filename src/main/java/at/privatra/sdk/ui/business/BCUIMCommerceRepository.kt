/*
 * Implements the m-commerce contract as a thin adapter. Every call, including both
 * initWithIntentData overloads, is forwarded unchanged to a BCMCommerceManager, which is built
 * from its builder when the repository is constructed.
 */
package at.privatra.sdk.ui.business

import android.app.Activity
import android.net.Uri
import at.privatra.sdk.ui.BCMCommerceIntentData
import at.privatra.sdk.ui.BCMCommerceManager

internal class BCUIMCommerceRepository : BCUIIMCommerceRepository {

    /**
     * The field is public and mutable, so assigning another manager redirects all later calls,
     * including getData and isMCommerceSession.
     */
    var mCommerceManager: BCMCommerceManager = BCMCommerceManager.Builder.create()

    override fun finishMCommerceSession() {
        mCommerceManager.finishMCommerceSession()
    }

    override fun finishWithCancel(activity: Activity) {
        mCommerceManager.finishWithCancel(activity)
    }

    override fun getData(): BCMCommerceIntentData {
        return mCommerceManager.data
    }

    override fun initWithIntentData(intentDataUri: Uri){
        mCommerceManager.initWithIntentData(intentDataUri)
    }

    override fun isMCommerceSession(): Boolean = mCommerceManager.isMCommerceSession

    override fun initWithIntentData(intentData: BCMCommerceIntentData){
        mCommerceManager.initWithIntentData(intentData)
    }

}
