/*
 * Empty marker interface; ReportManager calls each reporter through its concrete class.
 */
package com.game.sdk.analytics;

public interface ReportChannel {

}
