/*
 * A loading UiDialog that is attached straight to the activity's content view instead of to a
 * DialogManager window. Show puts a bitmap decoded from the loading_logo.png asset into the
 * loading_view image and adds the view; Close detaches it again.
 */
package com.umeng.Scenes.Home.Ui.Dialogs.loading

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.umeng.Infrastructure.UiComponents.Dialog.UiDialog

class LoadingView : UiDialog(){

    fun InitView(){

    }

    override fun Show() {
        var logo_img : Bitmap? = null
        try {
            // If the asset cannot be opened or decoded, the bitmap stays null and the image keeps
            // whatever the layout gave it.
            logo_img = action.DialogManager().getContext().getAssets().open("loading_logo.png")
                .use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
        }

        var loading_logo: ImageView = mView.findViewById(resourcesManager.GetIDByResourcesID("loading_view"))
        if (logo_img != null) {
            loading_logo.setImageBitmap(logo_img)
        }

        val activity = action.DialogManager().getContext() as Activity
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)

        var viewParam: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        contentView.addView(mView, viewParam)
    }
    override fun Close() {
        // Expects Show to have attached the view; with no parent, the cast fails.
        val wrapperView = mView.getParent() as ViewGroup
        wrapperView.removeView(mView)
    }
}
