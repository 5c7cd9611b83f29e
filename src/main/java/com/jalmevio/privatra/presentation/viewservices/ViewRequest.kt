package com.jalmevio.privatra.presentation.viewservices

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * This class is used with a view delegate and a view service implementation.
 * @see IViewRequest
 */
class ViewRequest<TModel : Any> : IViewRequest<TModel> {

    private val subscriptions = PublishSubject.create<TModel>()

    override val notifications: Observable<TModel>
        get() = subscriptions

    fun raise(model: TModel) {
        subscriptions.onNext(model)
    }
}
