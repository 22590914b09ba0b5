/*
 * Shows the feedback contact in a container dialog that DialogManager builds from the
 * dialog_privacy_report layout. The description is set in code to a fixed line ending in mContact,
 * replacing whatever the layout holds, and the close button only dismisses the container.
 */
package com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy

import android.content.Context
import android.view.View
import android.widget.TextView
import com.umeng.Infrastructure.UiComponents.Dialog.DialogManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager

/**
 * Tells where to send feedback or a report: the contact given by the "privacy" config.
 */
class PrivacyReport(var mContext: Context?, var mResourcesManager: ResourcesManager, var mContact: String) {
    fun showTellUsUI() {
        val dialog = (ApplicationContext.Get(ApplicationContextId.DialogManager) as DialogManager)
            .CreateDialogContainer(mResourcesManager.GetLayoutByResourcesID("dialog_privacy_report"))
        dialog.findViewById<TextView>(mResourcesManager.GetIDByResourcesID("ui_desc_text")).text =
            "意见反馈或举报请联系 QQ：$mContact"
        dialog.findViewById<View>(mResourcesManager.GetIDByResourcesID("dialog_close_button"))
            .setOnClickListener { dialog.dismiss() }
        // Each call inflates and shows a new container.
        dialog.show()
    }
}
