/*
 * Keeps one process-wide AndroidViewModelFactory. It is created on the first call with the
 * Application given then, and reused for every later call.
 */
package com.quavafen.calendar.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the calendar's ViewModels, which take the Application.
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    private static ViewModelFactory sInstance;

    private ViewModelFactory(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public static ViewModelFactory getInstance(@NonNull Application application) {
        // This check is not synchronized. Later calls ignore their argument and return the first
        // factory.
        if (sInstance == null) {
            sInstance = new ViewModelFactory(application);
        }
        return sInstance;
    }
}
