/*
 * Exposes a stream of TModel view requests that observers can subscribe to.
 */
package at.privatra.sdk.ui.presentation.viewservices.navigation

import io.reactivex.Observable

interface BCUIIViewRequest<TModel> {
    fun getNotifications(): Observable<TModel>
}
