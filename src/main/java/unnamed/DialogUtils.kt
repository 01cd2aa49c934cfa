/*
 * Builds and shows the app's modal dialogs for delete confirmation, contact service, rename and
 * the guide. Each method inflates its layout and wires click listeners that dismiss the dialog and
 * then run any caller callback. It makes the dialog non-cancelable so only the wired views close
 * it, shows it, and returns the instance for the caller to keep or dismiss. Three dialogs use the
 * NewADDialogStyle theme and stretch the window to full screen once shown; the contact dialog uses
 * CustomDialog instead.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.view.CustomDialog
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.didichuxing.doraemonkit.util.ToastUtils
import com.tools.countdown.databinding.DialogGuideBinding
import com.tools.countdown.databinding.DialogModelDeleteBinding
import com.tools.countdown.databinding.DialogModelRenameBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 对话框工具类
 */
object DialogUtils {

    /**
     * 显示删除模块对话框
     * @param activity FragmentActivity
     * @param onDelete 删除回调
     * @return Dialog 返回dialog实例
     */
    fun showDeleteDialog(
        activity: FragmentActivity,
        onDelete: () -> Unit
    ): Dialog {
        // Created before the binding so the click lambdas below can capture it and dismiss it.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val binding = DialogModelDeleteBinding.inflate(activity.layoutInflater)

        binding.negativeButton.setOnClickListener {
            dialog.dismiss()
        }

        binding.positiveButton.setOnClickListener {
            // Dismissal runs before onDelete, so the dialog is already closing even if the
            // callback throws.
            dialog.dismiss()
            onDelete()
        }

        dialog.setContentView(binding.root)
        // Sizing happens in the show listener, after show() has created the window, so the window
        // is stretched to match the parent in both directions each time it appears.
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // With both flags off, neither an outside touch nor the back key closes the dialog; only
        // the two buttons do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }

    /**
     * 显示联系客服对话框
     * @param activity Activity
     * @return Dialog 返回dialog实例
     */
    fun showContactServiceDialog(
        activity: Activity
    ): Dialog {
        val dialog = CustomDialog(activity)
        // Inflated without a parent; the view gets attached later by setContentView.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_service, null)
        val button = view.findViewById<View>(R.id.bt_commit)
        val close = view.findViewById<View>(R.id.iv_close)

        // Taps on the root view that no child consumes also close the dialog.
        view.setOnClickListener { dialog.dismiss() }

        close.setOnClickListener { dialog.dismiss() }

        button.setOnClickListener {
            // 复制到剪切板
            dialog.dismiss()
            // Copy and toast are guarded, so a failure only prints the stack trace; the dialog has
            // already been dismissed either way.
            try {
                ClipboardUtils.copyText("1234567890")
                ToastUtils.showShort("复制成功")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        dialog.setContentView(view)
        // The back key cannot close it; only the root tap, close icon or commit button do.
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }

    /**
     * 显示重命名模块对话框
     * @param activity FragmentActivity
     * @param defaultModelName 默认模块名称
     * @param onRename 重命名回调，参数为新名称
     * @return Dialog 返回dialog实例
     */
    fun showRenameDialog(
        activity: FragmentActivity,
        defaultModelName: String,
        onRename: (String) -> Unit
    ): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val binding = DialogModelRenameBinding.inflate(activity.layoutInflater)

        binding.etModelName.setText(defaultModelName)

        binding.negativeButton.setOnClickListener {
            dialog.dismiss()
        }

        binding.positiveButton.setOnClickListener {
            // Trimming removes leading and trailing whitespace, so a name of only spaces counts as
            // empty; for example "  A " is passed on as "A".
            val newName = binding.etModelName.text.trim()
            if (newName.isEmpty()) {
                ToastUtils.showShort("请输入模块名称")
                // Returns from the listener only, leaving the dialog open with the entered text so
                // the name can be corrected.
                return@setOnClickListener
            }
            dialog.dismiss()
            // trim yields a CharSequence, so it is converted to String for the callback.
            onRename(newName.toString())
        }

        dialog.setContentView(binding.root)
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }

    /**
     * 显示引导对话框
     * @param activity BaseActivity
     * @param onStart 开始回调
     * @param onClose 关闭回调
     * @return Dialog 返回dialog实例
     */
    fun showGuideDialog(
        activity: BaseActivity<*, *>,
        onStart: () -> Unit,
        onClose: () -> Unit
    ): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val binding = DialogGuideBinding.inflate(activity.layoutInflater)

        // With ads on, the ad is shown and the close icon stays hidden until the countdown ends;
        // with ads off, only the ad image is hidden and the close icon is usable at once.
        if (AdConfigManager.instance.isAdEnabled()) {
            activity.showAd(binding.adContent)
            ViewUtils.show(binding.ivAd)
            ViewUtils.hide(binding.ivClose)
            ViewUtils.show(binding.tvCountdown)

            // 倒计时结束后才显示关闭按钮
            activity.lifecycleScope.launch {
                // Ticks once a second: after 1 s the text is 2, after 2 s it is 1, after 3 s it is
                // 0, then the close icon replaces the counter. It runs in the activity's
                // lifecycleScope, so it is cancelled with the activity's lifecycle.
                for (i in 1..3) {
                    delay(1000)
                    binding.tvCountdown.text = (3 - i).toString()
                }
                ViewUtils.show(binding.ivClose)
                ViewUtils.hide(binding.tvCountdown)
            }
        } else {
            ViewUtils.hide(binding.ivAd)
        }

        // onClose runs only from this icon, since the non-cancelable dialog ignores the back key
        // and outside touches.
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
            onClose()
        }

        // This layout is clickable during the countdown as well; it dismisses first and then calls
        // onStart.
        binding.startNfcLayout.setOnClickListener {
            dialog.dismiss()
            onStart()
        }

        dialog.setContentView(binding.root)
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }
}
