// Stand-in for AppUpdater, which no registry here serves. The store cannot be reached: start()
// compares the installed versionName with the latest version named by the system property
// "appupdater.latest", and calls onFailed when that is not set.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.URL;

public class AppUpdaterUtils {
    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /**
     * The source is kept but never read; AppUpdater uses it to choose where to look.
     */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Calls the listener before returning, unlike AppUpdater, which checks in a background task
     * and reports later.
     */
    public void start() {
        String latest = System.getProperty("appupdater.latest");
        try {
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (latest == null || latest.isEmpty()) {
                throw new IllegalStateException("no latest version");
            }
            URL store = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            listener.onSuccess(new Update(latest, store), isNewer(latest, installed));
        } catch (Exception e) {
            listener.onFailed(AppUpdaterError.UPDATE_VERSION_UNKNOWN);
        }
    }

    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
