/*
 * Holds the activity the app runs in. StartActivity sets it before registering, and other units
 * read it in Bind and later.
 */
package com.umeng.Infrastructure.Contexts.Units.App

import android.app.Activity
import com.umeng.Infrastructure.Contexts.IContextUnit
import com.umeng.Scenes.Start.Context.ApplicationContextId

class AppManager : IContextUnit {
    @JvmField
    var mActivity: Activity? = null

    override fun Id(): Int {
        return ApplicationContextId.AppManager.value
    }

    override fun Bind() {
    }
}
