/*
 * Rescales display density so that layouts designed for a template width fill the device.
 * adaptDensity runs once with the Application: it computes target density, densityDpi and
 * scaledDensity, stores them in static fields and writes them into the application's
 * DisplayMetrics. applyActivityDensity later copies the same values into each activity's metrics
 * and refuses to run before adaptDensity. A registered ComponentCallbacks refreshes scaledDensity
 * when the font scale changes.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityAdapter {

  private static float targetDensity;
  private static int targetDensityDpi;
  public static float scaledDensity;
  private static float targetScaledDensity;

  public static void adaptDensity(final Application application, int templateWidth,
      int templateHeight, float templateDensity) {
    Logger.warn("demosdk",
        "--> templateWidth = " + templateWidth + " ," + "templateHeight = " + templateHeight
            + " ," + "templateDensity =" + templateDensity);
    final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
    // Captured before the metrics are overwritten below, because the scaled-density ratio needs
    // the original value.
    final float appInitDensity = appDisplayMetrics.density;
    scaledDensity = appDisplayMetrics.scaledDensity;
    application.registerComponentCallbacks(new ComponentCallbacks() {
      @Override
      public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
          scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
        }
      }

      @Override
      public void onLowMemory() {

      }
    });
    boolean isVerticalScreen = appDisplayMetrics.widthPixels < appDisplayMetrics.heightPixels;
    Logger.warn("demosdk",
        "--> appDisplayMetrics.widthPixels = " + appDisplayMetrics.widthPixels
            + " ," + "appDisplayMetrics.heightPixels = " + appDisplayMetrics.heightPixels);
    Logger.warn("demosdk",
        "--> appDisplayMetrics.density = " + appDisplayMetrics.density
            + " ," + "appDisplayMetrics.densityDpi = " + appDisplayMetrics.densityDpi
            + " ," + "appDisplayMetrics.scaledDensity = "
            + appDisplayMetrics.scaledDensity);
    // Portrait matches widthPixels to templateWidth; landscape matches heightPixels, the shorter
    // side, to the same templateWidth. Example: 1080 px wide, templateWidth 360 and
    // templateDensity 1.0 give 3.0, and densityDpi is then 160 × 3.0 = 480.
    if (isVerticalScreen) {
      targetDensity = (appDisplayMetrics.widthPixels * templateDensity) / (templateWidth);
    } else {
      targetDensity = (appDisplayMetrics.heightPixels * templateDensity) / (templateWidth);
    }
    targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    // Keeps the user's font scale. With device density 2.0, scaledDensity 2.4 and a target of 3.0,
    // the result is 2.4 × 3.0 / 2.0 = 3.6.
    targetScaledDensity = (scaledDensity * targetDensity) / appInitDensity;
    appDisplayMetrics.density = targetDensity;
    appDisplayMetrics.densityDpi = targetDensityDpi;
    appDisplayMetrics.scaledDensity = targetScaledDensity;
    Logger.warn("demosdk",
        "--> targetDensity = " + targetDensity + " ," + "targetDensityDip = "
            + targetDensityDpi + " targetScaledDensity =" + targetScaledDensity);
  }

  public static void applyActivityDensity(Activity activity) throws Exception {
    // The static fields start at 0, so a non-positive targetDensity means adaptDensity has not
    // run.
    if (targetDensity <= 0) {
      throw new Exception("please invoke McSdk.initApplication() in your Application onCreate()");
    }
    DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
    activityDisplayMetrics.scaledDensity = targetScaledDensity;
    activityDisplayMetrics.density = targetDensity;
    activityDisplayMetrics.densityDpi = targetDensityDpi;
    Logger.warn("demosdk", "--> activityDisplayMetrics.density = " + activityDisplayMetrics.density
        + " ," + "activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi + " activityDisplayMetrics.scaledDensity =" + activityDisplayMetrics.scaledDensity);
  }

}
