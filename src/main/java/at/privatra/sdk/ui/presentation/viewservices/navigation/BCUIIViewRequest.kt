package at.privatra.sdk.ui.presentation.viewservices.navigation

import reactive.stream.EventStream

interface BCUIIViewRequest<TModel> {
    fun getNotifications(): EventStream<TModel>
}
