package com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy

import android.content.Context
import android.view.View
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.UiComponents.Dialog.DialogManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager

/**
 * Deletes the account: confirming deletes every stored value, the privacy consent included, so it
 * is asked again at the next start. Closing keeps the data.
 */
class ClearDataUI(var mContext: Context?, var mResourcesManager: ResourcesManager) {
    fun showTellUsUI() {
        // Inflates a fresh layout on each call, so repeated opens share no views.
        val dialog = (ApplicationContext.Get(ApplicationContextId.DialogManager) as DialogManager)
            .CreateDialogContainer(mResourcesManager.GetLayoutByResourcesID("dialog_clear_data_ui"))
        dialog.findViewById<View>(mResourcesManager.GetIDByResourcesID("ui_policy_ok")).setOnClickListener {
            // Clears every key, not only the consent, so PrivacyPolicyState then reads false.
            AppKeyValue.Clear()
            dialog.dismiss()
        }
        // Close only dismisses and leaves the stored values as they are.
        dialog.findViewById<View>(mResourcesManager.GetIDByResourcesID("dialog_close_button"))
            .setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
