package com.game.sdk.domain;

/**
 * Request posted to the pages the float menu opens.
 */
public class WebRequestBean extends BaseRequestBean {
}
