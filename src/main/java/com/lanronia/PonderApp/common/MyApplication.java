package com.lanronia.PonderApp.common;

import android.app.Application;
import android.content.Context;

import com.lanronia.bean.DaoController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application: holds the singleton that biz classes reach the context through, and sets up
 * the image loader and the greenDAO session before any screen runs.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the setup below and anything it reaches can use getInstance().
        instance = this;
        // init is skipped when the loader is already set up, so it is never initialised twice.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        DaoController.init(this);
    }
}
