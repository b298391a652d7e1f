/*
 * Requests runtime permissions for the main screen in two stages: phone state first, then location
 * and storage once the phone-state result comes back. Every request goes through
 * requestPermissionsList, which drops permissions already granted and always uses
 * REQUEST_MAIN_PERMISSION_CODE. The Activity must forward its onRequestPermissionsResult here for
 * the second stage to run. Each result is passed to an optional listener, and statisticsPermission
 * reports the requests through StatisticsManager.
 */
package com.quavafen.weather.business.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EasyPermissionUtils {

    /**
     * Second-stage set, requested after the phone-state answer or right away when phone state is
     * already granted.
     */
    private static String[] locationAndExternalStorage= new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Used for every request in this class, including calendar and location, so all of their
     * results reach onRequestPermissionsResult under this one code.
     */
    public static final int REQUEST_MAIN_PERMISSION_CODE = 1;

    /**
     * 请求主页需要权限
     */
    public static void requestMainPermission(Activity activity) {
        // 先请求电话权限，已授权则请求定位与存储权限
        if (checkNoPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            EasyPermissionUtils.requestPermissionsList(activity,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE
                    });
            statisticsPermission(activity,"电话信息","请求");
        } else {
            // Phone state already granted: skip to the second stage.
            requestPermissionsList(activity, locationAndExternalStorage);
            statisticsPermission(activity,"读写权限","请求");
        }
    }

    public static void requestCalendarPermission(Activity activity) {
        // Only a missing WRITE_CALENDAR triggers the request; if write is granted but read is not,
        // nothing is asked.
        if (checkNoPermission(activity.getApplicationContext(), Manifest.permission.WRITE_CALENDAR)) {
            requestPermissionsList(activity, new String[]{
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
            });
        }
    }


    public static void requestLocationPermission(Activity activity) {
        // Asks when fine or coarse location is missing; requestPermissionsList asks only for the
        // missing ones.
        if (checkNoPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || checkNoPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissionsList(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        }
    }

    /**
     * Returns true when the permission is missing, not when it is granted.
     */
    public static boolean checkNoPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 筛选出所有未获取的权限，并去请求该权限
     */
    public static void requestPermissionsList(Activity activity, String[] permission) {
        try {
            List<String> privilegeList = new ArrayList<>();
            for (int i = 0; i < permission.length; i++) {
                if (ActivityCompat.checkSelfPermission(activity, permission[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    privilegeList.add(permission[i]);
                }
            }
            // Everything already granted: return without a system prompt, so no result callback
            // will follow.
            if (privilegeList.size() < 1) {
                return;
            }
            String[] permissionList = new String[privilegeList.size()];
            permissionList = privilegeList.toArray(permissionList);
            // The answer arrives later, asynchronously, in the Activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, permissionList, REQUEST_MAIN_PERMISSION_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,IPermissionResultListener listener) {
        // Results carrying any other request code are ignored.
        if (requestCode == REQUEST_MAIN_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (listener!= null) {
                    // grantResults is read at the same index as permissions, so each permission in
                    // the result produces one listener call.
                    boolean result = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    listener.onResult(permission,result);
                }
                // 电话权限结果返回后，继续请求定位与存储权限
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    // This runs whether phone state was granted or denied, so the second stage
                    // follows either answer; already granted entries are filtered out again.
                    requestPermissionsList(activity, locationAndExternalStorage);
                }
            }
        }
    }

    public interface IPermissionResultListener {
        void onResult(String permission, boolean granted);
    }


    /**
     * 权限请求统计
     */
    public static void statisticsPermission(Context context, String name, String state) {
        // Sends a get_per event with the permission name and state as properties; exceptions are
        // caught so statistics cannot interrupt the permission flow.
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("per_name", name);
            properties.put("per_state", state);
            StatisticsManager.getIns(context).doStatistics("get_per", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
