/*
 * Shows one of three policy texts in a dialog that DialogManager creates, sized to 80% of the
 * screen height, with the body rendered from HTML. The type argument picks the "user_policy",
 * "user_privacy" or "user_child" UI config entry, and the title plus first Desc entry fill the
 * dialog. The dialog lives in a companion field shared by all instances, so opening a new one
 * first dismisses whichever is showing.
 */
package com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.tencent.utils.Tools
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Backend.Protocol.UIConfig
import com.umeng.Infrastructure.UiComponents.Dialog.DialogManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager

class UserPolicyUI {
    var mContext: Context? = null
    var mResourcesManager: ResourcesManager
    private lateinit var dialogTitle: TextView
    private lateinit var dialogDesc: TextView


    var mAppName:String;
    var mCompanyName:String;
    var mEmailName:String;

    constructor(context: Context?, resourcesManager: ResourcesManager, appName:String, companyName:String, emailName:String) {
        mContext = context
        mResourcesManager = resourcesManager;
        mAppName = appName;
        mCompanyName = companyName;
        mEmailName = emailName;
    }

    var mCloseButton: ImageView? = null
    /**
     * type must be 0, 1 or 2; any other value leaves config_item null when the title is set.
     */
    fun showTellUsUI(type: Int) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                try {
                    dialog!!.dismiss()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        // With no context nothing is shown, but any previous dialog has already been dismissed.
        if (mContext == null) {
            return
        }

        var config_item:UIConfig? = null;
        var _desc = "";

        // A fresh dialog is built on every call and replaces the shared reference.
        dialog = (ApplicationContext.Get(ApplicationContextId.DialogManager) as DialogManager)
            .CreateDialogContainer(mResourcesManager.GetLayoutByResourcesID("dialog_user_policy_ui"));
        val window: Window = dialog!!.window!!
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // For example, a 2000-pixel screen gives a height of 1600. The params are assigned back to
        // the window so the change takes effect.
        layoutParams.height = (Tools.getScreenHeight(dialog!!.context) * 0.8f).toInt()
        window.attributes = layoutParams
        dialogTitle = dialog!!.findViewById<TextView>(mResourcesManager.GetIDByResourcesID("ui_title_text"));
        dialogDesc = dialog!!.findViewById<TextView>(mResourcesManager.GetIDByResourcesID("ui_desc_text"));
        when(type){
            0->{
                config_item  = PackageConfig.packageInfo.uiConfigs["user_policy"]!!;
                _desc = config_item.Desc!![0];
            }
            1->{
                config_item  = PackageConfig.packageInfo.uiConfigs["user_privacy"]!!;
                _desc = config_item.Desc!![0];
            }
            2->{
                config_item  = PackageConfig.packageInfo.uiConfigs["user_child"]!!;
                _desc = config_item.Desc!![0];
            }
        }
        dialogTitle.setText(config_item!!.Title);

        // FROM_HTML_MODE_COMPACT requires API level 24 or higher.
        dialogDesc.setText(Html.fromHtml(_desc, Html.FROM_HTML_MODE_COMPACT));

        mCloseButton = dialog!!.findViewById<ImageView>(mResourcesManager.GetIDByResourcesID("dialog_close_button"))
        mCloseButton!!.setOnClickListener { dismissUI() }

        // If show fails, the error is printed rather than thrown, and the dialog stays unshown.
        try {
            dialog!!.show();
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun dismissUI() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                try {
                    dialog!!.dismiss()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Static, so every UserPolicyUI instance shows and dismisses the same dialog.
     */
    companion object {
        private var dialog: Dialog? = null
    }
}
