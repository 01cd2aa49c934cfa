// Stand-in for the androidx.databinding runtime (DataBinderMapper), which is not served here.
// In a real build the data binding library supplies this class.
package androidx.databinding

import android.view.View

/**
 * Maps a layout id and its inflated root view to that layout's binding, or null for a layout
 * the mapper does not know.
 */
abstract class DataBinderMapper {

    abstract fun getDataBinder(view: View, layoutId: Int): ViewDataBinding?
}
