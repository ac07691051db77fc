package com.dorvolin.example;

import android.app.Application;

import com.dorvolin.template.SSWLSdkApi;

/**
 * The example game's application: the SDK starts with it.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SSWLSdkApi.getInstance().initApplication(this);
    }
}
