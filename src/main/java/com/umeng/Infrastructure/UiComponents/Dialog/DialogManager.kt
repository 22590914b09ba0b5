/*
 * Keeps track of the one UiDialog shown at a time and hosts its root view in an Android Dialog
 * window that is built on the UI thread. Bind and Start both need AppManager's activity to be set,
 * because getContext dereferences it. ShowDialog records the dialog and sets HasActiveDialog
 * before posting the window work. CloseDialog dismisses that window and clears the record, also on
 * the UI thread. HasActivePopup is a separate flag that only ShowPopup and ClosePopup change.
 */
package com.umeng.Infrastructure.UiComponents.Dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils
import com.tencent.utils.Tools
import com.umeng.Infrastructure.Contexts.IContextUnit
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Scenes.Home.Ui.Floatings.FloatingButtonView
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager

class DialogManager : IContextUnit {

    /**
     * The UiDialog currently shown. CreateDialogContainer reads its cancelable and full-screen
     * settings, so it must be set before any container is built.
     */
    private var dialog: UiDialog? = null

    /**
     * Android window hosting the current dialog's root view; it is replaced when a different root
     * view is shown and set to null on close.
     */
    var dialogContainer: Dialog? = null

    //是否有正在显示的弹框
    var HasActiveDialog:Boolean = false

    var HasActivePopup:Boolean = false

    private var resourcesManager:ResourcesManager? = null

    private var floatingButtonView : FloatingButtonView? = null

    companion object{
        /**
         * Shared by all instances and null until Bind or Start has run.
         */
        var mWindowManager : WindowManager? = null

        @Deprecated("")
        @JvmStatic
        fun GetWindowManager() : WindowManager? {
            return mWindowManager
        }

    }

    fun getContext(): Context {
        // Throws if the activity held by AppManager is null, so every caller depends on that
        // activity being present.
        return (ApplicationContext.Get(ApplicationContextId.AppManager) as AppManager).mActivity!!
    }

    override fun Id(): Int {
        return ApplicationContextId.DialogManager.value
    }

    override fun Bind() {
        mWindowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        resourcesManager = ApplicationContext.Get(ApplicationContextId.ResourcesManager) as ResourcesManager
    }
    fun Start(){
        mWindowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The floating button is created and added to the window manager only when the package
        // config allows it.
        if (PackageConfig.packageInfo.baseConfig.Can_Show_Privacy_Button) {
            floatingButtonView = FloatingButtonView(getContext())
            floatingButtonView!!.AddView(mWindowManager)
        }
    }

    fun ShowPopup(){
        HasActivePopup = true
    }
    fun ClosePopup(){
        HasActivePopup = false
    }
    /**
     * A dialog whose RootView is null is ignored and leaves the current state unchanged. The flag
     * and OnShow run on the calling thread, while the window is created and shown later on the UI
     * thread.
     */
    fun ShowDialog(uiDialog: UiDialog){
        try{
            LogUtil.Log(this, LogTag.Ui,String.format("Show: %s", uiDialog))

            var rootView = uiDialog.RootView()
            if(rootView == null){
                return
            }

            dialog = uiDialog

            HasActiveDialog = true
            uiDialog.OnShow()
            ThreadUtils.runOnUIThread {
                // A container is built around this dialog's root view unless it already holds it;
                // one left from another dialog is dismissed first.
                if (dialogContainer?.window?.decorView != rootView.rootView) {
                    dialogContainer?.dismiss()
                    dialogContainer = CreateDialogContainer(rootView)
                }
                dialogContainer!!.show()
            }
        }catch (e : Exception){

        }
    }

    fun CreateDialogContainer(view  : View) : Dialog {
        val dialog = Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_Alert)
        // Reads the manager's current UiDialog rather than anything tied to the passed view;
        // ShowDialog assigns it before posting this work.
        dialog.setCancelable(this.dialog!!.GetCancelable())
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去除标题栏

        dialog.window!!.statusBarColor = Color.TRANSPARENT

        // Full-screen dialogs take MATCH_PARENT and others WRAP_CONTENT, for both width and
        // height.
        val size = if(this.dialog!!.GetIsFullScreen()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.setLayout(size, size)//设置视图的尺寸
        dialog.setContentView(view)
        dialog.window!!.addFlags(2024)
        dialog.window!!.setDimAmount(0.45f)

        // 弹框高度为屏幕高度的80%
        val height = (Tools.getScreenHeightNew(getContext()) * 0.8f).toInt()
        // This height replaces the one set by setLayout, so only the width keeps the full-screen
        // or wrap-content choice; a 2000-pixel-tall screen gives a 1600-pixel-tall window.
        val lp = dialog.window!!.attributes
        lp.height = height
        dialog.window!!.attributes = lp

        // 隐藏NavigationBar
        dialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        return dialog
    }

    /**
     * With a null argument, whatever dialog is active gets closed; a non-null dialog that is not
     * the active one is logged and left alone.
     */
    @JvmOverloads
    fun CloseDialog(uiDialog: UiDialog?, fast:Boolean = true, keepBackground:Boolean = false) {

        //没有弹框，直接退出
        if(HasActiveDialog== false)
        {
            return
        }

        if (uiDialog != null && uiDialog != dialog) {
            LogUtil.LogError(this, LogTag.Ui, "Try to close dialog ($uiDialog) different from active one ($dialog)")
            return
        }

        LogUtil.Log(this,LogTag.Ui,  "Close: $dialog");

        // Captured now because the UI-thread block runs later, when dialog may already refer to a
        // newer one.
        val closing = dialog
        ThreadUtils.runOnUIThread {
            // OnClose runs only when a container existed, and HasActiveDialog stays true until
            // this block has run.
            if (closing != null && dialogContainer != null) {
                try {
                    dialogContainer!!.dismiss()
                } catch (e: Exception) {
                }
                dialogContainer = null
                closing.OnClose()
            }
            // A dialog shown since this close was called stays active.
            if (dialog == closing) {
                ClearDialog()
            }
        }
    }

    /**
     * Private, and its one caller is CloseDialog's UI-thread block.
     */
    private fun ClearDialog(){
        dialog = null
        HasActiveDialog= false
    }

}
