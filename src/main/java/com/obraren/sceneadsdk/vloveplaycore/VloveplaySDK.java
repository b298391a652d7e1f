/*
 * Holds one process-wide set of ad request parameters and turns it into a JSON object. Callers
 * fill an InitParam.Builder, and build copies the builder values into a new InitParam, derives the
 * code field from the app id and key, and fills an empty IMEI or IMSI from the OAID. init keeps
 * the result in a static field that isInited and getInitParam read. toJSON maps the stored fields
 * onto fixed JSON keys, and the setters can still change a stored InitParam after init.
 */
package com.obraren.sceneadsdk.vloveplaycore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point. It has no instance state, so every caller in the process shares the single
 * parameter set held here.
 */
public class VloveplaySDK {

    /**
     * Null until init is called. Each init call replaces it, and passing null makes isInited false
     * again.
     */
    private static InitParam sInitParam;

    /**
     * Stores the reference as given, with no copy. Setter calls made later on the same InitParam
     * are seen by every getInitParam caller.
     */
    public static void init(Context context,  InitParam param) {
        sInitParam = param;
    }

    public static boolean isInited() {
        return sInitParam != null;
    }

    /**
     * Returns null before init, so callers should check isInited first.
     */
    public static InitParam getInitParam() {
        return sInitParam;
    }

    // 初始化参数
    public static final class InitParam {
        /**
         * The fields mirror Builder's and are declared further down. The constructor copies all of
         * them from the builder except mCode, which it derives. The setters below can change any
         * field afterwards.
         */
        private int mAppId;

        public int getMAppId() {
            return mAppId;
        }

        public String getMPkgName() {
            return mPkgName;
        }

        public String getMAppName() {
            return mAppName;
        }

        public String getMVn() {
            return mVn;
        }

        public int getMVc() {
            return mVc;
        }

        public int getMDirection() {
            return mDirection;
        }

        public int getMSystemType() {
            return mSystemType;
        }

        public String getMOSVersion() {
            return mOSVersion;
        }

        public String getMAppKey() {
            return mAppKey;
        }

        /**
         * Returns the value derived in the constructor unless setMCode has replaced it.
         */
        public String getMCode() {
            return mCode;
        }

        public boolean isMUseHttps() {
            return mUseHttps;
        }

        public String getMOaid() {
            return mOaid;
        }

        public String getMUa() {
            return mUa;
        }

        public String getMDeviceVendor() {
            return mDeviceVendor;
        }

        public String getMBrand() {
            return mBrand;
        }

        public String getMModel() {
            return mModel;
        }

        public String getMImei() {
            return mImei;
        }

        public String getMImsi() {
            return mImsi;
        }

        public String getMAndroidId() {
            return mAndroidId;
        }

        public String getMMacAddress() {
            return mMacAddress;
        }

        public void setMAndroidId(String pAndroidId) {
            mAndroidId = pAndroidId;
        }

        public void setMAppId(int pAppId) {
            mAppId = pAppId;
        }

        public void setMAppKey(String pAppKey) {
            mAppKey = pAppKey;
        }

        public void setMAppName(String pAppName) {
            mAppName = pAppName;
        }

        public void setMBrand(String pBrand) {
            mBrand = pBrand;
        }

        /**
         * Overrides the derived code. setMAppId and setMAppKey do not recompute mCode, so changing
         * either one leaves the old code in place.
         */
        public void setMCode(String pCode) {
            mCode = pCode;
        }

        public void setMDeviceVendor(String pDeviceVendor) {
            mDeviceVendor = pDeviceVendor;
        }

        public void setMDirection(int pDirection) {
            mDirection = pDirection;
        }

        public void setMImei(String pImei) {
            mImei = pImei;
        }

        public void setMImsi(String pImsi) {
            mImsi = pImsi;
        }

        public void setMMacAddress(String pMacAddress) {
            mMacAddress = pMacAddress;
        }

        public void setMModel(String pModel) {
            mModel = pModel;
        }

        public void setMOSVersion(String pOSVersion) {
            mOSVersion = pOSVersion;
        }

        public void setMOaid(String pOaid) {
            mOaid = pOaid;
        }

        public void setMPkgName(String pPkgName) {
            mPkgName = pPkgName;
        }

        public void setMSystemType(int pSystemType) {
            mSystemType = pSystemType;
        }

        public void setMUa(String pUa) {
            mUa = pUa;
        }

        public void setMUseHttps(boolean pUseHttps) {
            mUseHttps = pUseHttps;
        }

        public void setMVc(int pVc) {
            mVc = pVc;
        }

        public void setMVn(String pVn) {
            mVn = pVn;
        }

        /**
         * Null-safe equality: two nulls are equal, and null never equals a non-null value.
         */
        private static boolean same(Object first, Object second) {
            return first == null ? second == null : first.equals(second);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof InitParam)) {
                return false;
            }
            InitParam other = (InitParam) o;
            return getMAppId() == other.getMAppId()
                    && same(getMPkgName(), other.getMPkgName())
                    && same(getMAppName(), other.getMAppName())
                    && same(getMVn(), other.getMVn())
                    && getMVc() == other.getMVc()
                    && getMDirection() == other.getMDirection()
                    && getMSystemType() == other.getMSystemType()
                    && same(getMOSVersion(), other.getMOSVersion())
                    && same(getMAppKey(), other.getMAppKey())
                    && same(getMCode(), other.getMCode())
                    && isMUseHttps() == other.isMUseHttps()
                    && same(getMOaid(), other.getMOaid())
                    && same(getMUa(), other.getMUa())
                    && same(getMDeviceVendor(), other.getMDeviceVendor())
                    && same(getMBrand(), other.getMBrand())
                    && same(getMModel(), other.getMModel())
                    && same(getMImei(), other.getMImei())
                    && same(getMImsi(), other.getMImsi())
                    && same(getMAndroidId(), other.getMAndroidId())
                    && same(getMMacAddress(), other.getMMacAddress());
        }

        /**
         * Maps null to the fixed constant 43, so a null field still contributes to the hash.
         */
        private static int hash(Object value) {
            return value == null ? 43 : value.hashCode();
        }

        @Override
        public int hashCode() {
            // Folds the same 20 fields that equals compares, which keeps equal objects hashing
            // alike. Each step is result * 59 + field, so with mAppId 5 the first step gives 1 *
            // 59 + 5 = 64. Int overflow simply wraps.
            int result = 1;
            result = result * 59 + getMAppId();
            result = result * 59 + hash(getMPkgName());
            result = result * 59 + hash(getMAppName());
            result = result * 59 + hash(getMVn());
            result = result * 59 + getMVc();
            result = result * 59 + getMDirection();
            result = result * 59 + getMSystemType();
            result = result * 59 + hash(getMOSVersion());
            result = result * 59 + hash(getMAppKey());
            result = result * 59 + hash(getMCode());
            // A boolean contributes 79 when true and 97 when false.
            result = result * 59 + (isMUseHttps() ? 79 : 97);
            result = result * 59 + hash(getMOaid());
            result = result * 59 + hash(getMUa());
            result = result * 59 + hash(getMDeviceVendor());
            result = result * 59 + hash(getMBrand());
            result = result * 59 + hash(getMModel());
            result = result * 59 + hash(getMImei());
            result = result * 59 + hash(getMImsi());
            result = result * 59 + hash(getMAndroidId());
            result = result * 59 + hash(getMMacAddress());
            return result;
        }

        @Override
        public String toString() {
            // Prints every field, including mAppKey, mCode and the device identifiers.
            return "VloveplaySDK.InitParam(mAppId=" + getMAppId() + ", mPkgName=" + getMPkgName() + ", mAppName="
                    + getMAppName() + ", mVn=" + getMVn() + ", mVc=" + getMVc() + ", mDirection=" + getMDirection()
                    + ", mSystemType=" + getMSystemType() + ", mOSVersion=" + getMOSVersion() + ", mAppKey="
                    + getMAppKey() + ", mCode=" + getMCode() + ", mUseHttps=" + isMUseHttps() + ", mOaid=" + getMOaid()
                    + ", mUa=" + getMUa() + ", mDeviceVendor=" + getMDeviceVendor() + ", mBrand=" + getMBrand()
                    + ", mModel=" + getMModel() + ", mImei=" + getMImei() + ", mImsi=" + getMImsi() + ", mAndroidId="
                    + getMAndroidId() + ", mMacAddress=" + getMMacAddress() + ")";
        }

        private String mPkgName;
        private String mAppName;
        private String mVn;
        private int mVc;
        private int mDirection;
        private int mSystemType;
        private String mOSVersion;
        private String mAppKey;
        private String mCode;
        private boolean mUseHttps;

        private String mOaid;
        private String mUa;
        private String mDeviceVendor;
        private String mBrand;
        private String mModel;
        private String mImei;
        private String mImsi;
        private String mAndroidId;
        private String mMacAddress;


        /**
         * Private, so instances come only from Builder.build. Values are copied one by one, and
         * later changes to the builder do not reach the built object.
         */
        private InitParam(Builder builder) {
            mAppId = builder.mAppId;
            mPkgName = builder.mPkgName;
            mAppName = builder.mAppName;
            mVn = builder.mVn;
            mVc = builder.mVc;
            mDirection = builder.mDirection;
            mSystemType = builder.mSystemType;
            mOSVersion = builder.mOSVersion;
            mAppKey = builder.mAppKey;
            // mAppId is an int, so + concatenates it with the key string; app id 123 and key "abc"
            // hash the text "123abc". A null key concatenates as the text "null".
            mCode = EncodeUtils.getMD5(mAppId + mAppKey);
            mUseHttps = builder.mUseHttps;

            mOaid = builder.mOaid;
            mUa = builder.mUa;
            mDeviceVendor = builder.mDeviceVendor;
            mBrand = builder.mBrand;
            mModel = builder.mModel;
            mImei = builder.mImei;
            mImsi = builder.mImsi;
            mAndroidId = builder.mAndroidId;
            mMacAddress = builder.mMacAddress;
            //需要使用mOaid填充
            if (TextUtils.isEmpty(mImei)) {
                mImei = mOaid;
            }
            if (TextUtils.isEmpty(mImsi)) {
                mImsi = mOaid;
            }

        }

        /**
         * Builds a new object on each call from the current fields, so setter changes are
         * reflected. On Android, put with a null value removes the key, so null string fields are
         * left out of the result.
         */
        public JSONObject toJSON() {
            JSONObject parentJson = new JSONObject();
            try {
                parentJson.put("system", mSystemType);
                parentJson.put("os_v", mOSVersion);
                parentJson.put("code", mCode);
                // The key is only present when HTTPS was requested; false adds nothing rather than
                // a 0.
                if (mUseHttps) {
                    parentJson.put("req_https", 1);
                }
                parentJson.put("appid", this.mAppId);
                parentJson.put("app_pname", this.mPkgName);
                parentJson.put("app_bundle_name", this.mAppName);
                parentJson.put("app_vn", this.mVn);
                parentJson.put("app_vc", this.mVc);
                parentJson.put("direction", this.mDirection);
                parentJson.put("ua", this.mUa);
                parentJson.put("device_vendor", this.mDeviceVendor);
                parentJson.put("brand", this.mBrand);
                parentJson.put("model", this.mModel);
                parentJson.put("oaid", this.mOaid);
                parentJson.put("imei", this.mImei);
                parentJson.put("imsi", this.mImsi);
                parentJson.put("android_id", this.mAndroidId);
                parentJson.put("mac", this.mMacAddress);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return parentJson;
        }

        // 初始化builder
        public static final class Builder {

            private int mAppId;
            private String mPkgName;
            private String mAppName;
            private String mVn;
            private int mVc;
            private int mDirection;
            private int mSystemType;
            private String mOSVersion;
            private String mAppKey;
            /**
             * Left false unless mUseHttps(true) is called, so toJSON omits req_https by default.
             */
            private boolean mUseHttps = false;  // 是否使用https 默认使用http

            private String mOaid;
            private String mUa;
            private String mDeviceVendor;
            private String mBrand;
            private String mModel;
            private String mImei;
            private String mImsi;
            private String mAndroidId;
            private String mMacAddress;

            /**
             * Unset ints stay 0 and unset strings stay null until the matching method is called.
             * Each method returns this for chaining.
             */
            public Builder() {

            }

            public Builder mAppId(int pAppId) {
                mAppId = pAppId;
                return this;
            }

            public Builder mPkgName(String pPkgName) {
                mPkgName = pPkgName;
                return this;
            }

            public Builder mAppName(String pAppName) {
                mAppName = pAppName;
                return this;
            }

            public Builder mVn(String pVn) {
                mVn = pVn;
                return this;
            }

            public Builder mVc(int pVc) {
                mVc = pVc;
                return this;
            }

            public Builder mDirection(int pDirection) {
                mDirection = pDirection;
                return this;
            }

            public Builder mSystemType(int pSystemType) {
                mSystemType = pSystemType;
                return this;
            }

            public Builder mOSVersion(String pOSVersion) {
                mOSVersion = pOSVersion;
                return this;
            }

            public Builder mAppKey(String pAppKey) {
                mAppKey = pAppKey;
                return this;
            }

            public Builder mUseHttps(boolean pUseHttps) {
                mUseHttps = pUseHttps;
                return this;
            }

            public Builder mOaid(String pOaid) {
                mOaid = pOaid;
                return this;
            }

            public Builder mUa(String pUa) {
                mUa = pUa;
                return this;
            }

            public Builder mDeviceVendor(String pDeviceVendor) {
                mDeviceVendor = pDeviceVendor;
                return this;
            }

            public Builder mBrand(String pBrand) {
                mBrand = pBrand;
                return this;
            }

            public Builder mModel(String pModel) {
                mModel = pModel;
                return this;
            }

            public Builder mImei(String pImei) {
                mImei = pImei;
                return this;
            }

            public Builder mImsi(String pImsi) {
                mImsi = pImsi;
                return this;
            }

            public Builder mAndroidId(String pAndroidId) {
                mAndroidId = pAndroidId;
                return this;
            }

            public Builder mMacAddress(String pMacAddress) {
                mMacAddress = pMacAddress;
                return this;
            }

            /**
             * Every call makes a new, independent InitParam from the current builder values, so
             * the builder can be changed and reused.
             */
            public InitParam build() {
                return new InitParam(this);
            }
        }

    }
}
