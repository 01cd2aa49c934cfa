/*
 * Finds the rename dialog's name field and two button texts by id once, at construction; the
 * binding sets no listeners and reads no text itself. inflate builds the tree with no parent and
 * passes its root to bind, which only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/dialog_model_rename.xml, in the form the data-binding compiler generates.
 */
class DialogModelRenameBinding(root: View) : ViewDataBinding(root) {

    val etModelName: EditText = root.findViewById(R.id.et_model_name)
    val negativeButton: TextView = root.findViewById(R.id.negative_button)
    val positiveButton: TextView = root.findViewById(R.id.positive_button)

    companion object {
        @JvmStatic
        fun bind(view: View): DialogModelRenameBinding = DialogModelRenameBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogModelRenameBinding =
            bind(inflater.inflate(R.layout.dialog_model_rename, null, false))
    }
}
