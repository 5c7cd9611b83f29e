package com.jalmevio.privatra.presentation.viewservices

import d.a.f_2
import io.reactivex.subjects.PublishSubject

/**
 * This class is used with a view delegate and a view service implementation.
 * @see IViewRequest
 */
class ViewRequest<TModel> : IViewRequest<TModel> {

    private val subscriptions = PublishSubject.e<TModel>()

    override val notifications: f_2<TModel>
        get() = subscriptions

    fun raise(model: TModel) {
        subscriptions.a(model)
    }
}
