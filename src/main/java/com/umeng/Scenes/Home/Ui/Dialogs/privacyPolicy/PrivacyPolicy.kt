/*
 * Builds the privacy-consent dialog. InitView binds the layout views and fills the title and body
 * from the "privacy" entry of the package UI configuration. It then turns placeholder tokens in
 * the body into tappable links: getClickableSpan swaps each token for its label, and
 * addSpanLinkText underlines, colours and attaches a click handler to the first occurrence of each
 * label. Link taps open the UserPolicyUI, PrivacyReport and ClearDataUI helpers, which are created
 * at the end of InitView and kept for reuse. Accept and refuse both close the dialog and store the
 * choice under "PrivacyPolicyState", and refuse also quits; InitView must run after mView exists.
 */
package com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.ACCA
import com.tencent.interfaces.ICommonNotice
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Backend.Protocol.UIConfig
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.UiComponents.Dialog.UiDialog

class PrivacyPolicy : UiDialog() {
    private lateinit var policyTitle: TextView
    private lateinit var policyDesc: TextView
    private lateinit var urlDesc: TextView
    private lateinit var settingsBtn: ImageView
    private lateinit var clearData: TextView
    var privacyReport: PrivacyReport? = null
    var userPolicyUI: UserPolicyUI? = null
    var clearDataUI: ClearDataUI? = null
    /**
     * Formatted body text; getClickableSpan reads it with !!, so it must be assigned before that
     * call.
     */
    var _desc: String? = null;
    /**
     * Callback from InitView, notified only on accept.
     */
    private var mRunnable: ICommonNotice? = null;
    /**
     * Every lookup dereferences mView with !!, so this throws if the dialog view has not been
     * created yet.
     */
    fun InitView(runnable: ICommonNotice?) {
        mRunnable = runnable
        policyTitle = mView?.findViewById(getResourcesManager().GetIDByResourcesID("ui_policy_title"))!!;
        policyDesc = mView?.findViewById(getResourcesManager().GetIDByResourcesID("ui_policy_content"))!!;
        urlDesc = mView?.findViewById(getResourcesManager().GetIDByResourcesID("ui_privacy_url_desc_text"))!!;
        settingsBtn = mView!!.findViewById(getResourcesManager().GetIDByResourcesID("ui_ads_setting"));
        clearData = mView!!.findViewById(getResourcesManager().GetIDByResourcesID("dialog_clear_data"));

        settingsBtn.visibility = View.GONE;

        val value_name:String =getResourcesManager().GetStringByResourcesID("app_name")
        var value_company_name:String ="";
        var value_email:String="";
        // Without a "privacy" entry the title, body and clear-data link keep their layout
        // defaults, but the helper dialogs are still built with an empty company name and contact
        // value.
        if(PackageConfig.packageInfo.uiConfigs.containsKey("privacy")){
            val config_item: UIConfig = PackageConfig.packageInfo.uiConfigs["privacy"]!!;
            policyTitle.setText(config_item.Title);

            if(config_item.Configs.containsKey("Company")){
                // The contact value passed to both helpers comes from the "QQ" config key, despite
                // the variable being named value_email.
                value_company_name = config_item.Configs["Company"].toString();
            }
            if(config_item.Configs.containsKey("QQ")){
                value_email = config_item.Configs["QQ"].toString();
            }

            if(config_item.Desc != null &&  config_item.Desc.size > 0){
                _desc = config_item.Desc!![0];
                // Only the first Desc entry is used; its first two format arguments become the app
                // name and an empty string.
                _desc = String.format(_desc!!, value_name, "");
                policyDesc.setText(_desc);

                // The four spans are matched by position to user policy, privacy policy, child
                // privacy and feedback. Their click handlers dereference userPolicyUI at tap time,
                // so building that helper later in this method is enough.
                policyDesc.text = getClickableSpan(Color.rgb(255, 111, 0),
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            userPolicyUI!!.showTellUsUI(0);
                        }
                    },
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {

                            userPolicyUI!!.showTellUsUI(1);
                        }
                    },
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {

                            userPolicyUI!!.showTellUsUI(2);
                        }
                    },
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            OnClickOpinion();
                        }
                    });
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                policyDesc.movementMethod = LinkMovementMethod.getInstance()

                val clearDataLabel: String = "注销账户";
                var clearDataSpan = SpannableString(clearDataLabel)
                // Here the searched text equals the label, so the link covers the whole string
                // starting at index 0.
                addSpanLinkText(
                    Color.rgb(255, 111, 0),
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            OnClickClearData();
                        }
                    }, "注销账户", clearDataLabel, clearDataSpan
                );
                // When App_Type is set, the clear-data link is hidden instead of wired.
                if(PackageConfig.packageInfo.baseConfig.App_Type){
                    clearData.visibility = View.GONE;
                }
                else{
                    clearData.text = clearDataSpan
                    clearData.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }

        (mView!!.findViewById<TextView>(
            getResourcesManager().GetIDByResourcesID("ui_policy_ok")
        )).setOnClickListener { OnClickAccept() };

        (mView!!.findViewById<TextView>(
            getResourcesManager().GetIDByResourcesID("ui_policy_no")
        )).setOnClickListener { OnClickRefuse() };

        // Each helper is created only once. Later InitView calls keep the first instance, along
        // with the name and contact values it was built with.
        if(privacyReport == null){
            privacyReport = PrivacyReport(mView!!.getContext(), getResourcesManager(), value_email);
        }
        if(userPolicyUI == null){
            userPolicyUI = UserPolicyUI(mView!!.getContext(), getResourcesManager(), value_name, value_company_name, value_email);
        }

        if(clearDataUI == null){
            clearDataUI = ClearDataUI(mView!!.getContext(), getResourcesManager());
        }
    }
    override fun OnShow() {
        super.OnShow()
    }

    /**
     * The dialog is closed before the callback runs, and the accepted state is stored after it.
     */
    fun OnClickAccept() {
        Close();
        mRunnable?.Message();
        AppKeyValue.SetBool("PrivacyPolicyState", true)
    }

    /**
     * The refusal is stored before closing and quitting, so it is written before the process
     * exits.
     */
    fun OnClickRefuse() {
        AppKeyValue.SetBool("PrivacyPolicyState", false)
        Close();
        ACCA.Quit(true)
    }

    fun OnClickUrl(url: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        mView!!.context.startActivity(intent)
    }

    fun OnClickOpinion() {
        privacyReport!!.showTellUsUI();
    }
    fun OnClickClearData() {
        clearDataUI!!.showTellUsUI();
    }

    protected fun getClickableSpan(
        color: Int,
        openUserPolicyClick: ClickableSpan,
        openPrivacyPolicyClick: ClickableSpan,
        openChildPrivacyClick: ClickableSpan,
        openOpinionClick: ClickableSpan
    ): SpannableString { //点击事件
        var _text = _desc
        // Each check tests only the token prefix, while the replace needs the full "#{...}" token;
        // replace swaps every occurrence.
        if(_text!!.contains("#{opinion"))
        {
            _text = _text.replace("#{opinion}", "意见反馈或举报");
        }
        if(_text.contains("#{userPolicy"))
        {
            _text = _text.replace("#{userPolicy}", "《用户协议》");
        }
        if(_text.contains("#{privacyPolicy"))
        {
            _text = _text.replace("#{privacyPolicy}", "《隐私政策》");
        }

        if(_text.contains("#{childPrivacyPolicy"))
        {
            _text = _text.replace("#{childPrivacyPolicy}", "《儿童隐私保护声明》");
        }



        // Each label gets its link on its first occurrence only, since addSpanLinkText uses
        // indexOf.
        val spanUser = SpannableString(_text);
        addSpanLinkText(color, openUserPolicyClick, "《用户协议》", _text, spanUser);
        addSpanLinkText(color, openPrivacyPolicyClick, "《隐私政策》", _text, spanUser);
        addSpanLinkText(color, openChildPrivacyClick, "《儿童隐私保护声明》", _text, spanUser);
        addSpanLinkText(color, openOpinionClick, "意见反馈或举报", _text, spanUser);
        return spanUser;
    }

    private fun addSpanLinkText(
        color: Int,
        clickableSpan: ClickableSpan,
        strValue: String,
        alertsStr: String?,
        spannableString: SpannableString
    ) {
        // A label that is not found is silently skipped, with no span added.
        val startIndex = alertsStr!!.indexOf(strValue)
        if (startIndex >= 0) {
            var endIndex = startIndex + strValue.length
            // The span is widened by one character only when at least two characters follow the
            // label. For example, a 6-character label at index 3 in an 11-character string ends at
            // 9; since 11 > 10, the end becomes 10.
            if (alertsStr.length > endIndex + 1) {
                endIndex = startIndex + strValue.length + 1
            }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            spannableString.setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(color),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
    }

    override fun Close() {
        super.Close()
    }

    override fun OnClose() {
        super.OnClose()
    }
}
