/*
 * Raised models go only to current subscribers through a PublishSubject, so later subscribers miss
 * earlier models.
 */
package at.privatra.sdk.ui.presentation.viewservices.navigation

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class BCUIViewRequest<TModel : Any> : BCUIIViewRequest<TModel> {
    private val subject = PublishSubject.create<TModel>()
    override fun getNotifications(): Observable<TModel> {
        return subject
    }

    fun raise(model: TModel) {
        subject.onNext(model)
    }
}
