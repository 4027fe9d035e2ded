/*
 * Creates one Volley RequestQueue when the process's Application starts and hands it out through a
 * static getter. getHttpQueue returns null if called before onCreate has run.
 */
package com.elnolin.app.gzt.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every screen sends its requests through.
 */
public class HttpApplication extends Application {

  private static RequestQueue sHttpQueue;

  @Override
  public void onCreate() {
    super.onCreate();
    sHttpQueue = Volley.newRequestQueue(getApplicationContext());
  }

  public static RequestQueue getHttpQueue() {
    return sHttpQueue;
  }
}
