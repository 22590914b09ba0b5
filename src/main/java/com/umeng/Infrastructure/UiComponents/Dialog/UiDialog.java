package com.umeng.Infrastructure.UiComponents.Dialog;

import android.view.View;

import java.util.Locale;

import com.umeng.Scenes.Start.Context.ApplicationContext;
import com.umeng.Scenes.Start.Context.ApplicationContextId;
import com.umeng.Scenes.Start.Context.Units.Resources.ResourcesManager;

/**
 * A dialog shown through DialogManager. Its view is inflated anew for each object from the layout
 * named after the class: "dialog_" and the class name in snake case, so ParentMode uses
 * dialog_parent_mode.
 */
public class UiDialog {
    protected final Action action = new Action();
    /**
     * Must stay above mView, whose initializer uses it; field initializers run in order.
     */
    protected ResourcesManager resourcesManager =
            (ResourcesManager) ApplicationContext.Get(ApplicationContextId.ResourcesManager);
    /**
     * This runs when the object is created, before any subclass constructor body, so
     * ResourcesManager must already be bound. Only a lowercase letter followed by a capital gets
     * an underscore, so ClearDataUI gives clear_data_ui.
     */
    protected View mView = resourcesManager.GetLayoutByResourcesID(
            "dialog_" + getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT));

    public ResourcesManager getResourcesManager() {
        return resourcesManager;
    }

    public View RootView() {
        return mView;
    }

    public void Show() {
        action.DialogManager().ShowDialog(this);
    }

    public void Close() {
        action.DialogManager().CloseDialog(this);
    }

    public void OnShow() {
    }

    public void OnClose() {
    }

    /**
     * Subclasses override these; by default a dialog is neither cancelable nor full screen.
     */
    public boolean GetCancelable() {
        return false;
    }

    public boolean GetIsFullScreen() {
        return false;
    }

    /** The units that a dialog acts through. */
    public static class Action {
        public DialogManager DialogManager() {
            // Looked up on each call, so the dialog uses the manager registered by the latest
            // start.
            return (DialogManager) ApplicationContext.Get(ApplicationContextId.DialogManager);
        }
    }
}
