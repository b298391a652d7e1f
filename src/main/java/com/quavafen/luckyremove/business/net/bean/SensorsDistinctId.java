/*
 * Holder for one distinct id; Lombok generates its accessors, equals and toString.
 */
package com.quavafen.luckyremove.business.net.bean;

import lombok.Data;

@Data
public class SensorsDistinctId {
    private String distinctId;
}
