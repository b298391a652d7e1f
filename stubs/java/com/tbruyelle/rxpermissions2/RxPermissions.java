package com.tbruyelle.rxpermissions2;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of RxPermissions (not served by the registries here): asks for the permissions through
 * the platform's permission request and emits true once if all were granted, else false.
 */
public class RxPermissions {

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        AsyncSubject<Boolean> result = AsyncSubject.create();
        // Unlike RxPermissions, which asks only once the Observable is subscribed to, this stub
        // launches the permission request as soon as request() is called.
        mActivity.getActivityResultRegistry().register("rxpermissions-" + UUID.randomUUID(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> grants) -> {
                    result.onNext(!grants.containsValue(false));
                    result.onComplete();
                }).launch(permissions);
        return result;
    }
}
