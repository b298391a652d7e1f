package com.obraren.stepaward.push.service;

/**
 * Stand-in of the push module's Getui receiver (the push SDK and its servers can't run here): the
 * client id Getui would hand it; no push registers, so it stays empty.
 */
public class GTPushReceiverIntentService {
    public static String GT_ID = "";
}
