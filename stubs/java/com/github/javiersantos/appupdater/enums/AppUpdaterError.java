// Stand-in for AppUpdater, which no registry here serves. The store cannot be reached: start()
// compares the installed versionName with the latest version named by the system property
// "appupdater.latest", and calls onFailed when that is not set.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    UPDATE_VERSION_UNKNOWN
}
