package at.privatra.sdk.ui.presentation.viewservices.navigation

import io.reactivex.subjects.PublishSubject
import reactive.stream.EventStream

class BCUIViewRequest<TModel> : BCUIIViewRequest<TModel> {
    private val subject = PublishSubject.create<TModel>()
    override fun getNotifications(): EventStream<TModel> {
        return subject
    }

    fun raise(model: TModel) {
        subject.onNext(model)
    }
}
