// Stand-in for the androidx.databinding runtime (DataBindingUtil), which is not served here.
// In a real build the data binding library supplies this class.
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a layout and hands back its binding. As in the real library, the bindings come from
 * the app's generated mapper androidx.databinding.DataBinderMapperImpl, found by reflection.
 */
object DataBindingUtil {

    private val mapper: DataBinderMapper by lazy {
        val type = Class.forName("androidx.databinding.DataBinderMapperImpl")
        // A Kotlin object keeps its instance in INSTANCE; a class is built with its no-argument
        // constructor.
        val instance = type.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null)
            ?: type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        instance as DataBinderMapper
    }

    /** Sets the layout as the activity's content and binds it. */
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(content.childCount - 1), layoutId)
    }

    /** Inflates the layout and binds it; with attachToParent the new last child of parent is bound. */
    @JvmStatic
    fun <T : ViewDataBinding> inflate(
        inflater: LayoutInflater,
        layoutId: Int,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): T {
        val view = inflater.inflate(layoutId, parent, attachToParent)
        val root = if (attachToParent && parent != null) parent.getChildAt(parent.childCount - 1) else view
        return bind(root, layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T {
        val binding = mapper.getDataBinder(root, layoutId)
            ?: throw IllegalArgumentException(
                "No binding for layout " + root.resources.getResourceName(layoutId)
            )
        return binding as T
    }
}
