/*
 * Holds one ad request: the constructor stores the given pId, copies the client IP and connection
 * type from the device's network info, sets operatorType to 0 and creates a fresh random reqId,
 * and Lombok @Data generates the accessors.
 */
package com.obraren.sceneadsdk.adtalkcore.beans;

import android.content.Context;

import com.obraren.sceneadsdk.adtalkcore.utils.Machine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

import lombok.Data;

@Data
public class AdTalkRequest {
    public AdTalkRequest(Context context, String pId) {
        this.pId = pId;
        Machine.CusNetworkInfo networkInfo = Machine.getNetworkInfo(context);
        clientIp = networkInfo.getIP();
        connectionType = networkInfo.getConnectType();
        operatorType = 0;
        // A new random UUID is made on each construction, so each request object starts with its
        // own id.
        reqId = UUID.randomUUID().toString();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionType {
        int unknown = 0;
        int wifi = 1;
        int flow2G = 2;
        int flow3G = 3;
        int flow4G = 4;
        int flow5G = 5;
    }

    /**
     * 请求id
     * 对应着一次广告请求中的所有广告
     */
    private String reqId;

    private String pId;
    private String clientIp;
    private int connectionType;
    private int operatorType;
}
