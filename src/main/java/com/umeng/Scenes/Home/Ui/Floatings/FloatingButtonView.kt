/*
 * A text view that floats in a window of its own over the app, at the right edge halfway down.
 * Tapping it starts the parental check, and only a reported true opens the privacy policy.
 */
package com.umeng.Scenes.Home.Ui.Floatings

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.tencent.interfaces.ICommonObject
import com.umeng.Scenes.Home.Ui.Dialogs.parentMode.ParentMode
import com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy.PrivacyPolicy

/**
 * The floating privacy button. Tapping it asks the parental question; a right answer opens the
 * privacy policy.
 */
class FloatingButtonView(context: Context) : TextView(context) {
    init {
        text = "隐私"
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // The background drawable is found by name; if it is missing the id is 0, and the view
        // gets no background.
        setBackgroundResource(resources.getIdentifier("floating_button", "drawable", context.packageName))
        setOnClickListener { OnClick() }
    }

    fun AddView(windowManager: WindowManager?) {
        // The window never takes focus, so keys stay with the activity. A null window manager adds
        // nothing.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        windowManager?.addView(this, params)
    }

    private fun OnClick() {
        val parentMode = ParentMode()
        // A new check is built on each tap. Comparing with true also treats a null or non-Boolean
        // value as a wrong answer.
        parentMode.InitView(0, ICommonObject { isRight ->
            if (isRight == true) {
                val privacyPolicy = PrivacyPolicy()
                privacyPolicy.InitView(null)
                privacyPolicy.Show()
            }
        })
        parentMode.Show()
    }
}
