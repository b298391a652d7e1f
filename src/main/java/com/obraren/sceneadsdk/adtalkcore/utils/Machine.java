/*
 * Reads device details for ad requests. isPad checks the screen size bucket and getIMSI returns
 * the subscriber id or an empty string. getNetworkInfo fills a CusNetworkInfo with the connection
 * type, as an AdTalkRequest.ConnectionType value, and an IPv4 address.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class Machine {

    public static boolean isPad(Context context) {
        // Masking screenLayout gives the size bucket, so both large and xlarge count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            // Null becomes an empty string, so callers never receive null.
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            // Android 10 起只有系统应用能读 IMSI
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static CusNetworkInfo getNetworkInfo(Context context) {
        CusNetworkInfo info = new CusNetworkInfo();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active or no connected network, connectType stays unknown.
        if (network != null && network.isConnected()) {
            // Wi-Fi is detected by network type; any other connected network is classed by its
            // mobile subtype.
            info.connectType = network.getType() == ConnectivityManager.TYPE_WIFI ? AdTalkRequest.ConnectionType.wifi : mobileType(network.getSubtype());
        }
        try {
            // Scans every interface and overwrites ip for each non-loopback IPv4 address, so the
            // last one found in enumeration order wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        info.ip = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // An enumeration error is printed and the info is returned with whatever was already
            // filled.
            e.printStackTrace();
        }
        return info;
    }

    private static int mobileType(int subtype) {
        // For example, EDGE maps to flow2G, LTE to flow4G and NR to flow5G. Every subtype not
        // listed, unknown ones included, falls through to flow3G.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return AdTalkRequest.ConnectionType.flow2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return AdTalkRequest.ConnectionType.flow4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return AdTalkRequest.ConnectionType.flow5G;
            default:
                return AdTalkRequest.ConnectionType.flow3G;
        }
    }

    /**
     * 网络信息：IP（无则为 null），连接类型（AdTalkRequest.ConnectionType）
     */
    public static class CusNetworkInfo {
        private String ip;
        /**
         * Stays unknown unless getNetworkInfo saw a connected network.
         */
        private int connectType = AdTalkRequest.ConnectionType.unknown;

        public String getIP() {
            return ip;
        }

        public int getConnectType() {
            return connectType;
        }
    }
}
