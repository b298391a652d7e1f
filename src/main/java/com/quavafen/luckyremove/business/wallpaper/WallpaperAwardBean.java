/*
 * Carries a wallpaper reward result as two Serializable records: a coin balance (Usercoindto) and
 * a single coin change entry (Usercoindetaildto). The award screen reads it from an Intent extra
 * and uses only the balance's coin and the entry's operateCoin. Both nested types are inner
 * classes, so each instance is tied to an enclosing WallpaperAwardBean, and Java serialization
 * writes that enclosing bean along with it.
 */
package com.quavafen.luckyremove.business.wallpaper;

import java.io.Serializable;

public class WallpaperAwardBean implements Serializable {
    /**
     * Balance record; WallpaperAwardDialog reads its coin for the remaining-balance text and the
     * amount still needed.
     */
    private Usercoindto usercoindto;
    /**
     * Change record; its operateCoin is shown as the amount just awarded.
     */
    private Usercoindetaildto usercoindetaildto;

    public Usercoindto getUsercoindto() {
        return usercoindto;
    }

    public void setUsercoindto(Usercoindto usercoindto) {
        this.usercoindto = usercoindto;
    }

    public Usercoindetaildto getUsercoindetaildto() {
        return usercoindetaildto;
    }

    public void setUsercoindetaildto(Usercoindetaildto usercoindetaildto) {
        this.usercoindetaildto = usercoindetaildto;
    }

    public class Usercoindto implements Serializable {
        private int id;
        private String prdid;
        private String deviceid;
        /**
         * Balance in beans, where 1000 beans count as one yuan on the award screen; for example,
         * 3500 shows as a 3500 balance and 6.5 yuan still to earn.
         */
        private int coin;
        private int totaladd;
        /**
         * Both timestamps are kept as raw strings and never parsed here.
         */
        private String ctime;
        private String utime;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setPrdid(String prdid) {
            this.prdid = prdid;
        }

        public String getPrdid() {
            return prdid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCoin() {
            return coin;
        }

        public void setTotaladd(int totaladd) {
            this.totaladd = totaladd;
        }

        public int getTotaladd() {
            return totaladd;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCtime() {
            return ctime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public String getUtime() {
            return utime;
        }

    }

    /**
     * Its id fields are spelled prdId and deviceId, not prdid and deviceid as in Usercoindto, so
     * code that fills fields by name must use each class's own spelling.
     */
    public class Usercoindetaildto implements Serializable {
        private int id;
        private String prdId;
        private String deviceId;
        /**
         * Shown as the award; for example, 500 becomes +500 and about 0.5 yuan.
         */
        private int operateCoin;
        /**
         * actualCoin and beforeCoin are held but not read by the award screen.
         */
        private int actualCoin;
        private int beforeCoin;
        /**
         * operate, status, businessId and businessType are plain int codes whose values are not
         * interpreted here.
         */
        private int operate;
        private int status;
        private int businessId;
        private int businessType;
        private String remark;
        private String cdate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrdId() {
            return prdId;
        }

        public void setPrdId(String prdId) {
            this.prdId = prdId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getOperateCoin() {
            return operateCoin;
        }

        public void setOperateCoin(int operateCoin) {
            this.operateCoin = operateCoin;
        }

        public int getActualCoin() {
            return actualCoin;
        }

        public void setActualCoin(int actualCoin) {
            this.actualCoin = actualCoin;
        }

        public int getBeforeCoin() {
            return beforeCoin;
        }

        public void setBeforeCoin(int beforeCoin) {
            this.beforeCoin = beforeCoin;
        }

        public int getOperate() {
            return operate;
        }

        public void setOperate(int operate) {
            this.operate = operate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

    }
}
