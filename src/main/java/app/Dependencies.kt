package app

import at.privatra.sdk.ui.business.BCUIIMCommerceRepository

/**
 * Static access to the SDK UI's shared dependencies for classes created outside its component
 * (the same instances [at.privatra.sdk.ui.injection.BCUIComponent] hands out).
 */
internal object Dependencies {

    @JvmStatic
    fun mCommerceRepository(): BCUIIMCommerceRepository = BCUIIMCommerceRepository.instance
}
