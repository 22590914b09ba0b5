package com.umeng.Scenes.Start.Context.Units.Resources

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.umeng.Infrastructure.Contexts.IContextUnit
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId

/** Finds the app's resources by name, so the code needs no generated R class. */
class ResourcesManager : IContextUnit {
    /**
     * Set in Bind; any lookup before Bind throws.
     */
    private lateinit var context: Context

    override fun Id(): Int {
        return ApplicationContextId.ResourcesManager.value
    }

    override fun Bind() {
        // Holds the activity of the latest start; AppManager must be registered with it first.
        context = (ApplicationContext.Get(ApplicationContextId.AppManager) as AppManager).mActivity!!
    }

    fun GetIDByResourcesID(name: String): Int {
        return GetIdentifier(name, "id")
    }

    fun GetStringByResourcesID(name: String): String {
        return context.getString(GetIdentifier(name, "string"))
    }

    /** Inflates a new view each call, so every dialog gets a layout of its own. */
    fun GetLayoutByResourcesID(name: String): View {
        // Inflated with no parent, so the layout's root layout params apply only once the view is
        // added.
        return LayoutInflater.from(context).inflate(GetIdentifier(name, "layout"), null)
    }

    private fun GetIdentifier(name: String, type: String): Int {
        // An unknown name gives 0; getString and inflate then throw Resources.NotFoundException.
        return context.resources.getIdentifier(name, type, context.packageName)
    }
}
