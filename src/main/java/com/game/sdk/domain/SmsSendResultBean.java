/*
 * Empty answer type; decoding into it keeps no fields of the data.
 */
package com.game.sdk.domain;

public class SmsSendResultBean {
}
