package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in of Android-PickerView's CustomListener (not served by a registry): fills the picker's
 * custom layout.
 */
public interface CustomListener {
    void customLayout(View v);
}
