/*
 * Application subclass that adds no behavior to the platform Application class.
 */
package com.prilavik.android.framework;

import android.app.Application;

public class HeMaBaseApplication extends Application {

}
