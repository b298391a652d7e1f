/*
 * Carries the pre-receive reply: the token passed to requestOpenRedpack, whether an ad must be
 * watched first, its tip text, ad id and code. Fields absent from the reply keep their defaults of
 * null, 0 or false.
 */
package com.obraren.gamesupport.data;

/**
 * 预领取红包：一次性 token，是否要先看视频
 */
public class PreReceiveBean {
    private String token;
    /**
     * An int rather than a boolean, so callers compare it against the server's values themselves.
     */
    private int watchAd;
    private String rewardWatchAdTip;
    private String adId;
    private boolean checkCsj;
    private String code;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWatchAd() {
        return watchAd;
    }

    public void setWatchAd(int watchAd) {
        this.watchAd = watchAd;
    }

    public String getRewardWatchAdTip() {
        return rewardWatchAdTip;
    }

    public void setRewardWatchAdTip(String rewardWatchAdTip) {
        this.rewardWatchAdTip = rewardWatchAdTip;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isCheckCsj() {
        return checkCsj;
    }

    public void setCheckCsj(boolean checkCsj) {
        this.checkCsj = checkCsj;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
