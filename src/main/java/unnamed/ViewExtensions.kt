package unnamed

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Puts the icon at the end of the text (the ad mark beside an entry's label). */
fun TextView.setIcon(@DrawableRes res: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0)
    compoundDrawablePadding = 4.dp
}

fun TextView.clearIcon() {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
}

/** A click that passes the login gate first: the same as checkClick. */
fun View.setCheckedClickListener(block: () -> Unit) = checkClick(block)

/** Makes this the title bar's action area: shown, at the end of its parent, vertically centred. */
fun View.rightLayout() {
    visibility = View.VISIBLE
    when (val params = layoutParams) {
        is FrameLayout.LayoutParams -> params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        is LinearLayout.LayoutParams -> params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        is RelativeLayout.LayoutParams -> {
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
        }
        is ConstraintLayout.LayoutParams -> {
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }
    requestLayout()
}
