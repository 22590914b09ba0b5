/*
 * Runs on launch in a fixed order. AppManager gets this activity before Register, because
 * ResourcesManager.Bind reads it there. The config is parsed and DialogManager is started before
 * the loading view and the policy are built.
 */
package com.umeng.Scenes.Start

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import com.tencent.interfaces.ICommonNotice
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.UiComponents.Dialog.DialogManager
import com.umeng.Scenes.Home.Ui.Dialogs.loading.LoadingView
import com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy.PrivacyPolicy
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager

/** The launcher activity: sets up the app's units, shows the loading logo and asks for consent. */
class StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appManager = AppManager()
        appManager.mActivity = this
        val dialogManager = DialogManager()
        ApplicationContext.Register(appManager, ResourcesManager(), dialogManager)
        // A missing asset or malformed JSON throws here, so the start fails.
        PackageConfig.packageInfo = Gson().fromJson(assets.open("package_config.json").reader(), PackageConfig::class.java)
        dialogManager.Start()

        val loadingView = LoadingView()
        loadingView.InitView()
        loadingView.Show()
        // An absent key reads false, so both a first start and a stored refusal show the policy
        // again; its callback closes the logo.
        if (!AppKeyValue.GetBool("PrivacyPolicyState")) {
            val privacyPolicy = PrivacyPolicy()
            privacyPolicy.InitView(ICommonNotice { loadingView.Close() })
            privacyPolicy.Show()
        }
    }
}
