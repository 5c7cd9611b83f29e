package com.jalmevio.privatra.presentation.viewservices

import io.reactivex.Observable

/**
 * Exposes a stream of notifications
 */
interface IViewRequest<TModel> {
    val notifications: Observable<TModel>
}
