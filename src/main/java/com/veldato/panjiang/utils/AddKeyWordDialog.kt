/*
 * Shows a centered, rounded dialog with a title and a text field, and passes the trimmed entry, or
 * a cancel, to the caller's listener. The caller fills an AddKeyWordParams with the title and
 * listener. The constructor sizes the window at once, and onCreate then inflates the layout and
 * wires both buttons. Neither button dismisses the dialog itself, so the listener gets the dialog
 * to close it.
 */
package com.veldato.panjiang.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.StringUtils
import app.util.ToastUtil
import com.veldato.panjiang.R

class AddKeyWordDialog(context: Context, private val message: AddKeyWordParams) : Dialog(context) {
    private val maxLength = 5

    init {
        setupWindow()
    }

    /**
     * Holds what the caller supplies; with a null listener, both buttons do nothing.
     */
    class AddKeyWordParams {
        var title = ""
        var listener: AddKeyWordListener? = null
    }

    interface AddKeyWordListener {
        fun onCancel(view: View, dialog: Dialog, text: String?)
        fun onConfirm(view: View, dialog: Dialog, text: String)
    }


    fun setupWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.setBackgroundResource(R.drawable.corner_10)
        // The dialog's context may be a wrapper, so the Activity is found to read the screen size
        // from its window manager.
        val activity = findActivity(context)
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        //修改宽度
        layoutParams?.width = (display?.width!! * 0.92).toInt()
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.Dialog_Alpha_Animations)
        // A tap outside cancels the dialog without calling the listener's onCancel, which only the
        // cancel button triggers.
        setCanceledOnTouchOutside(true)
    }

    fun findActivity(context: Context?): Activity? {
        return if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            // Unwraps baseContext one level per call until it reaches an Activity, or returns null
            // on a context that is not a wrapper.
            findActivity((context as ContextWrapper).baseContext)
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_key_word)
        val cancel = findViewById<TextView>(R.id.cancel)
        val confirm = findViewById<TextView>(R.id.confirm)
        val title = findViewById<TextView>(R.id.title)
        val input = findViewById<View>(R.id.input) as EditText

        title.text = message.title
        cancel.setOnClickListener {
            message.listener?.onCancel(cancel, this, null)
        }

        confirm.setOnClickListener {
            // Trimming makes an entry of only spaces count as empty, so it gets the toast instead
            // of reaching onConfirm.
            val content = input.text.toString().trim()
            if (StringUtils.isEmpty(content)){
                ToastUtil.show("标签不能为空")
            } else{
                message.listener?.onConfirm(confirm, this, content)
            }
        }
    }
}
