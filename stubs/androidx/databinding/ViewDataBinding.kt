// Stand-in for the androidx.databinding runtime (ViewDataBinding), which is not served here.
// In a real build the data binding library supplies this class.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * Base of every generated binding class: holds the layout's root view and the lifecycle owner.
 */
abstract class ViewDataBinding(val root: View) {

    var lifecycleOwner: LifecycleOwner? = null
}
