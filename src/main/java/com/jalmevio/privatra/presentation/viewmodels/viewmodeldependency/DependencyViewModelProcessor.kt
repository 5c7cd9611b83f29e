/*
 * Listens for data-binding property changes on a view model and re-notifies every member annotated
 * with Dependent whose id list contains the changed id. Each member's Kotlin name is mapped to a
 * field name on the generated BR class: a get, set or is prefix is stripped and the first letter
 * is lowercased. The field's int id is then read by reflection. The callback only acts once it is
 * registered on the view model.
 */
package com.jalmevio.privatra.presentation.viewmodels.viewmodeldependency

import androidx.databinding.Observable

import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.jvmErasure

class DependencyViewModelProcessor(private val viewModel: BaseViewModel) : Observable.OnPropertyChangedCallback() {

    // Re-notifies every member annotated as depending on the changed property
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        viewModel::class.members.forEach { kCallable ->
            val dependentAnnotation = kCallable.annotations.find { it is Dependent } as? Dependent
            dependentAnnotation?.let { dependent ->
                if (dependent.value.contains(propertyId)) {
                    val methodName = stripPrefixFromMethod(kCallable)
                    val brClass = Class.forName("com.jalmevio.privatra.BR")
                    // getDeclaredField throws NoSuchFieldException if the derived name has no
                    // matching BR field.
                    val field = brClass.getDeclaredField(methodName)
                    // BR ids are static fields, so no receiver object is passed.
                    val value = field.getInt(null)
                    // This notification comes back into onPropertyChanged with the dependent's id,
                    // so chains of Dependent members cascade.
                    viewModel.notifyPropertyChanged(value)
                }
            }
        }
    }

    /**
     * Example: getTitle gives title, isLoading gives loading, and a property named error is not a
     * KFunction, so it stays error.
     */
    private fun stripPrefixFromMethod(method: KCallable<*>): String {
        return when {
            isGetter(method) || isSetter(method) -> makeBrName(method.name, 3)
            isBooleanGetter(method) -> makeBrName(method.name, 2)
            else -> method.name
        }
    }

    private fun isBooleanGetter(method: KCallable<*>) =
        method is KFunction<*> && method.name.startsWith("is")
                && method.typeParameters.isEmpty()
                && (method.returnType.jvmErasure == Boolean::class)

    private fun isGetter(method: KCallable<*>) =
        method is KFunction<*> && method.name.startsWith("get")
                && method.typeParameters.isEmpty()
                && (method.returnType.jvmErasure != Unit::class)

    private fun isSetter(method: KCallable<*>) =
        method is KFunction<*> && method.name.startsWith("set")
                && (method.typeParameters.size == 1)
                && (method.returnType.jvmErasure == Unit::class)

    /**
     * Example: setUrl with prefix length 3 becomes Url, then url.
     */
    private fun makeBrName(memberName: String, prefixLength: Int) = memberName
        .substring(prefixLength)
        .replaceFirstChar { it.lowercaseChar() }

}
