/*
 * Application subclass that keeps a static reference to itself and runs start-up setup for ads,
 * the image list, the image picker and connectivity updates. It also builds a Picasso instance on
 * first request, whose downloads are cached in a picasso-images folder under the app cache
 * directory.
 */
package com.renrotro.howtodrawanimals.app;

import android.app.Application;
import android.content.res.Configuration;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.helpers.ConnectivityBroadcast;
import com.renrotro.howtodrawanimals.helpers.ImagePicker;
import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;

import java.io.File;

public class AppInstance extends Application {
    private static AppInstance instance;
    private Picasso picasso;

    public static AppInstance getInstance() {
        return instance;
    }

    private void registerConnectivity() {
        new ConnectivityBroadcast().register();
    }

    public Picasso getPicasso() {
        if (this.picasso == null) {
            File cacheDir = AppActions.getCacheDirectory(instance);
            this.picasso = new Picasso.Builder(instance)
                    .downloader(new OkHttpDownloader(new File(cacheDir, "picasso-images")))
                    .build();
        }
        return this.picasso;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change discards the loaded image list and starts loading it again.
        ImageRepository.reset();
    }

    @Override
    public void onCreate() {
        // Set before the helpers below run, because they and the tasks they start read
        // AppInstance.getInstance().
        instance = this;
        super.onCreate();
        AdManager.initialize();
        ImageRepository.init();
        ImagePicker.init(this);
        registerConnectivity();
    }
}
