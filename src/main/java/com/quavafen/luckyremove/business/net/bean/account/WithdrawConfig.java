package com.quavafen.luckyremove.business.net.bean.account;

/**
 * The withdraw options the server offers; the app only hands it on to the view.
 */
public class WithdrawConfig {
}
