package unnamed

import androidx.lifecycle.ViewModel
import com.cssq.base.base.BaseViewModel
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * Reads classes from generic type arguments, for the base classes that build their own view model
 * or instance.
 */
object ClassResolver {

    /**
     * The view model class of an activity or fragment: the first type argument of the nearest
     * generic superclass (BaseActivity<HomeViewModel, ...> gives HomeViewModel). A wildcard or type
     * variable there falls back to BaseViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM : ViewModel> getViewModelClass(activityOrFragment: Any): Class<VM> {
        val type = firstTypeArgument(activityOrFragment.javaClass)
        val resolved = type?.takeIf { it is Class<*> || it is ParameterizedType }?.let { rawClass(it) }
        return if (resolved != null && ViewModel::class.java.isAssignableFrom(resolved)) {
            resolved as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
    }

    /**
     * The class named by the first type argument of any's generic superclass. Where there is none
     * (an erased type parameter, as in LazyInstance<D>), the upper bound of the class's own first
     * type parameter is used, and Any's class when it has none.
     */
    fun resolveClass(any: Any): Class<*> {
        firstTypeArgument(any.javaClass)?.let { type -> rawClass(type)?.let { return it } }
        val parameter = any.javaClass.typeParameters.firstOrNull()
        return parameter?.let { rawClass(it) } ?: Any::class.java
    }

    private fun firstTypeArgument(start: Class<*>): Type? {
        var current: Class<*>? = start
        while (current != null && current != Any::class.java) {
            val superType = current.genericSuperclass
            if (superType is ParameterizedType) {
                return superType.actualTypeArguments.firstOrNull()
            }
            current = current.superclass
        }
        return null
    }

    private fun rawClass(type: Type): Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as? Class<*>
        // A type variable resolves to its first bound; a wildcard or array has no single class.
        is TypeVariable<*> -> type.bounds.firstOrNull()?.let { rawClass(it) }
        else -> null
    }
}
