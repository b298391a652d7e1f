/*
 * Holds one process-wide set of init parameters describing the app and device, which init stores
 * and getInitParam returns. isInited only checks that init received a non-null value. InitParam is
 * made through its Builder; its constructor copies the caller's values into nested App and Device
 * objects and adds fixed values such as the OS name, orientation, support flags, a user-agent
 * string and the build brand and model. toJson serializes the whole set through its public
 * getters.
 */
package com.obraren.sceneadsdk.adtalkcore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adtalkcore.utils.Machine;

public class AdTalkSDK {

    /**
     * Null until the first init call, then replaced by each later call.
     */
    private static InitParam sInitParam;

    public static void init(InitParam initParam) {
        sInitParam = initParam;
    }

    public static boolean isInited() {
        return null != sInitParam;
    }

    public static InitParam getInitParam() {
        return sInitParam;
    }

    public static final class Network {
        private String clientIp;
        private int connectionType;
        private int operatorType;

        public Network() {
        }

        public String getClientIp() {
            return clientIp;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public int getOperatorType() {
            return operatorType;
        }
    }

    public static final class App {
        private String appName;
        private String packageName;
        private String appVersion;
        private int dpSupport;
        private int vdSupport;

        /**
         * Package-private, so only code in this package, such as the InitParam constructor, can
         * create and fill an App.
         */
        App() {
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public int getDpSupport() {
            return dpSupport;
        }

        public int getVdSupport() {
            return vdSupport;
        }
    }

    public static final class Device {
        private String os;
        private String ov;
        private int dType; // 1:平板;0:手机
        private String brand;
        private String model;
        private String vendor;
        private String imei;
        private String oaid;
        private String androidId;
        private String ua;
        private int screenWidth;
        private int screenHeight;
        private int screenOrientation;
        private String imsi;

        /**
         * Package-private, so only the InitParam constructor fills it here.
         */
        Device() {
        }

        public String getOs() {
            return os;
        }

        public String getOv() {
            return ov;
        }

        public int getDType() {
            return dType;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getVendor() {
            return vendor;
        }

        public String getImei() {
            return imei;
        }

        public String getOaid() {
            return oaid;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getUa() {
            return ua;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenOrientation() {
            return screenOrientation;
        }

        public String getImsi() {
            return imsi;
        }
    }

    public static final class InitParam {
        private String v; // 1.1
        private String mId;
        private App app;
        private Device device;

        /**
         * Runs only from Builder.build and turns the builder's flat fields into the nested App and
         * Device objects.
         */
        private InitParam(Builder builder) {
            v = "1.1";
            mId = builder.mId;

            App app = new App();
            app.appName = builder.appName;
            app.packageName = builder.packageName;
            app.appVersion = builder.appVersion;
            // Both support flags are set to 1 for every build, whatever the builder holds.
            app.dpSupport = 1;
            app.vdSupport = 1;
            this.app = app;

            Device device = new Device();
            device.os = "Android";
            device.ov = builder.ov;
            // The builder's context is used only for this tablet check.
            device.dType = Machine.isPad(builder.mContext) ? 1 : 0;
            device.imei = builder.imei;
            device.androidId = builder.androidId;
            device.screenWidth = builder.screenWidth;
            device.screenHeight = builder.screenHeight;
            // Orientation is fixed at 1 and does not follow the real screen.
            device.screenOrientation = 1;
            device.imsi = builder.imsi;
            device.oaid = builder.oaid;
            // A fixed user-agent string is sent instead of one read from the device.
            device.ua = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36";
            device.brand = Build.BRAND;
            device.model = Build.MODEL;
            // Vendor reuses Build.BRAND, so brand and vendor hold the same value.
            device.vendor = Build.BRAND;
            //没有imei则填androidid
            if (TextUtils.isEmpty(device.imei)) {
                // If the Android id is also empty, the field stays empty or null.
                device.imei = builder.androidId;
            }
            //没有imsi则填androidid
            if (TextUtils.isEmpty(device.imsi)) {
                device.imsi = builder.androidId;
            }
            this.device = device;
        }

        public String getV() {
            return v;
        }

        public String getMId() {
            return mId;
        }

        public App getApp() {
            return app;
        }

        public Device getDevice() {
            return device;
        }

        /**
         * Each setter returns this so calls can be chained. Strings that are never set stay null
         * and sizes stay 0, and both are passed to InitParam as they are.
         */
        public static final class Builder {
            private String mId;
            private String appName;
            private String packageName;
            private String appVersion;
            private String ov;
            private String imei;
            private String androidId;
            private int screenWidth;
            private int screenHeight;
            private String oaid;
            private String imsi;
            private Context mContext;

            public Builder(Context mContext) {
                this.mContext = mContext;
            }

            public Builder mId(String mId) {
                this.mId = mId;
                return this;
            }

            public Builder appName(String appName) {
                this.appName = appName;
                return this;
            }

            public Builder packageName(String packageName) {
                this.packageName = packageName;
                return this;
            }

            public Builder appVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public Builder ov(String ov) {
                this.ov = ov;
                return this;
            }

            public Builder oaid(String oaid) {
                this.oaid = oaid;
                return this;
            }

            public Builder imei(String imei) {
                this.imei = imei;
                return this;
            }

            public Builder androidId(String androidId) {
                this.androidId = androidId;
                return this;
            }

            public Builder screenWidth(int screenWidth) {
                this.screenWidth = screenWidth;
                return this;
            }

            public Builder screenHeight(int screenHeight) {
                this.screenHeight = screenHeight;
                return this;
            }

            public Builder imsi(String imsi) {
                this.imsi = imsi;
                return this;
            }

            public InitParam build() {
                // Each call creates a new InitParam from the builder's current values.
                return new InitParam(this);
            }
        }

        public String toJson() {
            // The fastjson library serializes the values exposed through public getters, including
            // the nested App and Device objects.
            return JSONObject.toJSONString(this);
        }
    }
}
