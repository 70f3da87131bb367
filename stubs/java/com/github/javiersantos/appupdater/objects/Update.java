// Stand-in for AppUpdater, which no registry here serves. The store cannot be reached: start()
// compares the installed versionName with the latest version named by the system property
// "appupdater.latest", and calls onFailed when that is not set.
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

public class Update {
    private final String latestVersion;
    private final URL urlToDownload;

    public Update(String latestVersion, URL urlToDownload) {
        this.latestVersion = latestVersion;
        this.urlToDownload = urlToDownload;
    }


    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
