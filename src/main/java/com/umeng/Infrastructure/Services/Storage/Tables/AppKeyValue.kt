/*
 * Keeps booleans in the private preferences file AppKeyValue, opened on each call from the
 * activity that AppManager holds, so nothing here works before StartActivity registers it. Writes
 * use apply, so a new value reads back at once while the disk write happens later.
 */
package com.umeng.Infrastructure.Services.Storage.Tables

import android.content.Context
import android.content.SharedPreferences
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId

/** The app's stored values, kept in shared preferences across starts. */
object AppKeyValue {
    private fun Table(): SharedPreferences {
        val activity = (ApplicationContext.Get(ApplicationContextId.AppManager) as AppManager).mActivity!!
        return activity.getSharedPreferences("AppKeyValue", Context.MODE_PRIVATE)
    }

    fun SetBool(key: String, value: Boolean) {
        Table().edit().putBoolean(key, value).apply()
    }

    /**
     * An absent key reads false.
     */
    fun GetBool(key: String): Boolean {
        return Table().getBoolean(key, false)
    }

    /** Deletes every stored value. */
    fun Clear() {
        Table().edit().clear().apply()
    }
}
