/*
 * Finds the delete dialog's two button texts by id once, at construction; the binding sets no
 * listeners itself. inflate builds the tree with no parent and passes its root to bind, which only
 * calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/dialog_model_delete.xml, in the form the data-binding compiler generates.
 */
class DialogModelDeleteBinding(root: View) : ViewDataBinding(root) {

    val negativeButton: TextView = root.findViewById(R.id.negative_button)
    val positiveButton: TextView = root.findViewById(R.id.positive_button)

    companion object {
        @JvmStatic
        fun bind(view: View): DialogModelDeleteBinding = DialogModelDeleteBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogModelDeleteBinding =
            bind(inflater.inflate(R.layout.dialog_model_delete, null, false))
    }
}
