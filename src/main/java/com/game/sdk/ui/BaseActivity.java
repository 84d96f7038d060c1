package com.game.sdk.ui;

import android.app.Activity;

/**
 * Base of the SDK's page activities; each one decides what its title shows.
 */
public abstract class BaseActivity extends Activity {

    public abstract void setTitle(String title);
}
