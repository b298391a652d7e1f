/*
 * Base for one process's start-up step. Subclasses receive the Application in a protected field
 * and do their work in onCreate.
 */
package com.quavafen.colorball.application;

import android.app.Application;

/**
 * The start-up work of one process, run from StepGiftApplication.onCreate.
 */
public abstract class BaseApplicationProxy {

    protected Application application;

    public BaseApplicationProxy(Application application) {
        this.application = application;
    }

    public abstract void onCreate();
}
