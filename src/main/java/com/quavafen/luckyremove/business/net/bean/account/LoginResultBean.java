/*
 * Holder for the login token; Lombok generates its accessors, equals and toString.
 */
package com.quavafen.luckyremove.business.net.bean.account;

import lombok.Data;

@Data
public class LoginResultBean {
    private String token;
}
