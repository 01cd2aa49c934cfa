package unnamed

import android.view.View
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

/** Makes this the title bar's action area: shown, at the end of the bar, vertically centred. */
fun View.rightLayout() {
    visibility = View.VISIBLE
    (layoutParams as ConstraintLayout.LayoutParams).apply {
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    }
    requestLayout()
}
