package at.privatra.sdk.ui.presentation.viewmodles.viewmodeldependency

import androidx.databinding.Observable
import at.privatra.sdk.ui.presentation.viewmodles.BCUIBaseViewModel
import com.jalmevio.privatra.presentation.viewmodels.viewmodeldependency.Dependent
import kotlin.reflect.KFunction

/**
 * SDK side of com.jalmevio.privatra.presentation.viewmodels.viewmodeldependency.DependencyViewModelProcessor:
 * re-notifies every member annotated with [Dependent] on the changed property, by its id in the SDK's BR.
 */
class BCUIDependencyViewModelProcessor(private val viewModel: BCUIBaseViewModel) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        viewModel::class.members.forEach { member ->
            val dependent = member.annotations.find { it is Dependent } as? Dependent
            if (dependent != null && dependent.value.contains(propertyId)) {
                // accessor functions are named by their property, properties by themselves
                val name = if (member is KFunction<*>) member.name.replace(Regex("^(get|set|is)"), "")
                    .replaceFirstChar { it.lowercaseChar() } else member.name
                viewModel.notifyPropertyChanged(Class.forName("at.privatra.sdk.ui.BR").getDeclaredField(name).getInt(null))
            }
        }
    }
}
