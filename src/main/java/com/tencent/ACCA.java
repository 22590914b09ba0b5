package com.tencent;

import android.os.Process;

import com.umeng.Infrastructure.Contexts.Units.App.AppManager;
import com.umeng.Scenes.Start.Context.ApplicationContext;
import com.umeng.Scenes.Start.Context.ApplicationContextId;

public class ACCA {
    /** Ends the app: finishes the current activity and, with killProcess, the process too. */
    public static void Quit(boolean killProcess) {
        ((AppManager) ApplicationContext.Get(ApplicationContextId.AppManager)).mActivity.finish();
        // Without killProcess only the activity ends and the process keeps running.
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
