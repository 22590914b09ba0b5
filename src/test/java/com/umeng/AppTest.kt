/*
 * Robolectric tests that launch StartActivity and drive the consent, policy, report, clear-data
 * and parental dialogs through their views. Views are found by resource name, as the app itself
 * does. Each test starts by launching the activity, because that registers the app's units and
 * reloads PackageConfig.packageInfo from the asset. A change a test makes to the config therefore
 * lasts only until the next start.
 */
package com.umeng

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.interfaces.ICommonObject
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.UiComponents.Dialog.DialogManager
import com.umeng.Scenes.Home.Ui.Dialogs.parentMode.ParentMode
import com.umeng.Scenes.Home.Ui.Dialogs.privacyPolicy.PrivacyPolicy
import com.umeng.Scenes.Home.Ui.Floatings.FloatingButtonView
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import com.umeng.Scenes.Start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * setup() takes the activity through create, start and resume, so onCreate has run and its
     * dialogs exist when this returns.
     */
    private fun start(): Activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    /**
     * Runs whatever is queued on the main looper. The last test shows that a dialog's Show and
     * Close take effect only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Resolves an id by name the same way ResourcesManager does; an unknown name gives 0.
     */
    private fun id(view: View, name: String) = view.resources.getIdentifier(name, "id", view.context.packageName)
    private fun <T : View> View.find(name: String): T = findViewById(id(this, name))
    /**
     * Searches the dialog's decor view, so it finds views in whatever layout the dialog holds.
     */
    private fun <T : View> Dialog.find(name: String): T = window!!.decorView.find(name)
    private fun tap(dialog: Dialog, name: String) = dialog.find<View>(name).performClick()
    private fun dialogManager() = ApplicationContext.Get(ApplicationContextId.DialogManager) as DialogManager

    /** Taps the link that covers the label in the text view. */
    private fun tapLink(view: TextView, label: String) {
        val text = view.text as Spanned
        val at = text.indexOf(label)
        // single() fails the test if the label lies under no link or under more than one.
        text.getSpans(at, at + label.length, ClickableSpan::class.java).single().onClick(view)
        idle()
    }

    private fun consentText() = latest().find<TextView>("ui_policy_content")

    @Test
    fun startShowsConsentOverLoadingLogo() {
        val activity = start()
        assertTrue(latest().isShowing)
        assertEquals("用户协议与隐私政策", latest().find<TextView>("ui_policy_title").text.toString())
        assertTrue(consentText().text.startsWith("欢迎使用快乐小课堂！使用前请阅读《用户协议》"))
        // The logo lives in the activity's own window, not in the dialog.
        val logo = activity.window.decorView.find<ImageView>("loading_view")
        assertNotNull(logo.drawable)
    }

    @Test
    fun acceptClosesDialogAndLoadingLogoAndIsRemembered() {
        val activity = start()
        val consent = latest()
        val logo = activity.window.decorView.find<View>("loading_view")
        tap(consent, "ui_policy_ok")
        idle()
        assertFalse(consent.isShowing)
        // Once the loading view closes, the logo's view has no parent.
        assertNull(logo.parent)
        assertTrue(AppKeyValue.GetBool("PrivacyPolicyState"))
        // With consent stored, a second start opens no new dialog, so the latest dialog is still
        // the accepted one.
        start()
        assertSame(consent, latest())
    }

    @Test
    fun refuseStoresFalseAndQuits() {
        val activity = start()
        val consent = latest()
        tap(consent, "ui_policy_no")
        idle()
        assertFalse(consent.isShowing)
        // Reads the raw preferences, because GetBool would also give false for an absent key; this
        // proves that false was written.
        assertEquals(false, activity.getSharedPreferences("AppKeyValue", 0).all["PrivacyPolicyState"])
        // Refusing quits with killProcess, which both finishes the activity and kills the process.
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun policyLinksOpenConfigTexts() {
        start()
        val consentText = consentText()
        // Each link label maps to the uiConfigs key of the text it should open.
        for ((label, key) in listOf("《用户协议》" to "user_policy", "《隐私政策》" to "user_privacy", "《儿童隐私保护声明》" to "user_child")) {
            tapLink(consentText, label)
            val policy = latest()
            val config = PackageConfig.packageInfo.uiConfigs[key]!!
            assertEquals(config.Title, policy.find<TextView>("ui_title_text").text.toString())
            // The description is HTML, so the expected text is the first Desc entry rendered to
            // plain text.
            assertEquals(Html.fromHtml(config.Desc!![0], Html.FROM_HTML_MODE_COMPACT).toString(), policy.find<TextView>("ui_desc_text").text.toString())
            tap(policy, "dialog_close_button")
            assertFalse(policy.isShowing)
        }
    }

    @Test
    fun feedbackLinkShowsContactAndUrlOpensView() {
        val activity = start()
        tapLink(consentText(), "意见反馈或举报")
        val report = latest()
        assertTrue(report.find<TextView>("ui_desc_text").text.endsWith("QQ：800012345"))
        tap(report, "dialog_close_button")
        assertFalse(report.isShowing)

        // Calls OnClickUrl directly. Robolectric records the started intent instead of launching
        // anything.
        PrivacyPolicy().OnClickUrl("https://example.com/privacy")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/privacy"), intent.data)
    }

    @Test
    fun clearDataLinkDeletesStoredValuesOnlyWhenConfirmed() {
        start()
        // After a start without accepting, the value reads false, so it is set to true here to
        // make the clear visible.
        AppKeyValue.SetBool("PrivacyPolicyState", true)
        val clearData = latest().find<TextView>("dialog_clear_data")
        tapLink(clearData, "注销账户")
        // First the confirm dialog is closed without confirming, and the value must survive.
        tap(latest(), "dialog_close_button")
        assertTrue(AppKeyValue.GetBool("PrivacyPolicyState"))

        tapLink(clearData, "注销账户")
        val confirm = latest()
        tap(confirm, "ui_policy_ok")
        assertFalse(confirm.isShowing)
        assertFalse(AppKeyValue.GetBool("PrivacyPolicyState"))
    }

    @Test
    fun clearDataLinkHiddenForAppType() {
        start()
        // The flag changes after start and before InitView, so the policy built next reads it when
        // its view is made.
        PackageConfig.packageInfo.baseConfig.App_Type = true
        val policy = PrivacyPolicy()
        policy.InitView(null)
        assertEquals(View.GONE, policy.RootView().find<View>("dialog_clear_data").visibility)
    }

    @Test
    fun floatingButtonAsksParentThenOpensPolicy() {
        val activity = start()
        tap(latest(), "ui_policy_ok")
        idle()
        val windowViews = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        val button = windowViews.filterIsInstance<FloatingButtonView>().single()

        // A wrong answer comes first, then the right one. After a wrong answer the check closes
        // and nothing opens, so it stays the latest dialog; after the right one the policy title
        // shows.
        for (right in listOf(false, true)) {
            button.performClick()
            idle()
            val parent = latest()
            val answer = answerOf(parent.find<TextView>("dialog_desc_text").text.toString())
            // Picks the choice whose text equals the answer when right is true, and one that
            // differs when it is false.
            val tapped = (1..3).map { parent.find<TextView>("text_answer$it") }.first { (it.text.toString() == answer.toString()) == right }
            tapped.performClick()
            idle()
            assertFalse(parent.isShowing)
            if (right) assertEquals(View.VISIBLE, latest().find<View>("ui_policy_title").visibility) else assertSame(parent, latest())
        }

        // Starting the manager again with the button turned off neither removes the button already
        // added nor adds another, so the count stays 1.
        PackageConfig.packageInfo.baseConfig.Can_Show_Privacy_Button = false
        dialogManager().Start()
        assertEquals(1, windowViews.filterIsInstance<FloatingButtonView>().size)
    }

    /** Works out "a op b = ?", failing on a division that is not exact. */
    private fun answerOf(question: String): Int {
        // The question must be exactly "a op b = ?" with single spaces. For example, "12 x 3 = ?"
        // gives 36.
        val (a, op, b) = question.removeSuffix(" = ?").split(" ")
        val x = a.toInt()
        val y = b.toInt()
        // Any operator other than +, - and x is taken as division, and the check requires it to be
        // exact: "12 ? 5" would fail, because 12 % 5 is 2.
        return when (op) {
            "+" -> x + y
            "-" -> x - y
            "x" -> x * y
            else -> { assertEquals(0, x % y); x / y }
        }
    }

    @Test
    fun parentModeCallsBackTrueOnlyForTheRightAnswer() {
        start()
        // Over 60 rounds, round % 2 alternates the two modes and round % 3 cycles the tapped
        // position, so every mode meets every position; for example, round 5 taps position 2 in
        // mode 1.
        repeat(60) { round ->
            val parentMode = ParentMode()
            var result: Any? = null
            parentMode.InitView(round % 2, ICommonObject { result = it })
            val view = parentMode.RootView()
            assertEquals(if (round % 2 == 0) "验证家长身份" else "请休息一下吧!", view.find<TextView>("ui_title_text").text)
            val answer = answerOf(view.find<TextView>("dialog_desc_text").text.toString())
            val answers = (1..3).map { view.find<TextView>("text_answer$it") }
            // The three choices must differ, so only one of them can match the answer.
            assertEquals(3, answers.map { it.text.toString() }.toSet().size)
            assertEquals(answer.toString(), answers[parentMode.correctAnswerIndex].text.toString())
            val tapped = round % 3
            answers[tapped].performClick()
            // result starts as null and must become exactly true or false, so a callback that
            // never fires also fails.
            assertEquals(tapped == parentMode.correctAnswerIndex, result)
        }
    }

    @Test
    fun dialogManagerKeepsOneActiveDialogInCallOrder() {
        start()
        val consent = latest()
        val manager = dialogManager()
        // Closing a dialog that is not the active one leaves the consent open and logs an error
        // under the Ui tag.
        manager.CloseDialog(ParentMode())
        idle()
        assertTrue(consent.isShowing)
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Ui").last().type)

        // A null closes the active dialog, whatever it is.
        manager.CloseDialog(null)
        idle()
        assertFalse(consent.isShowing)
        assertFalse(manager.HasActiveDialog)

        val parentMode = ParentMode()
        parentMode.InitView(1, null)
        parentMode.Show()
        parentMode.Close()
        // Show and Close are only queued, so no new dialog exists until idle. After idle, the
        // ParentMode dialog exists but is closed, and nothing is active, so the two calls ran in
        // the order they were made.
        assertSame(consent, latest())
        idle()
        assertNotSame(consent, latest())
        assertFalse(latest().isShowing)
        assertFalse(manager.HasActiveDialog)

        // A dialog shown over another replaces it.
        fun show(index: Int) = ParentMode().apply { InitView(index, null); Show(); idle() }
        show(0)
        val first = latest()
        show(1)
        // The first dialog is hidden and the second one shows the title of index 1.
        assertFalse(first.isShowing)
        assertEquals("请休息一下吧!", latest().find<TextView>("ui_title_text").text)
        assertTrue(latest().isShowing)
    }
}
