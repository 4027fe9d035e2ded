package com.elnolin.app.gzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elnolin.app.gzt.activity.LoginActivity;
import com.elnolin.app.gzt.application.HttpApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Runs each test against a fresh server stand-in on the port the app's URLs name, and counts the
 * requests the app's Volley queue takes and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

  protected ShopServer server;
  protected int queued;
  protected int finished;

  @Before
  public void startServer() throws Exception {
    server = ShopServer.start(18080, "stubs/server/shop.json");
    HttpApplication.getHttpQueue().addRequestEventListener((request, event) -> {
      if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued++;
      if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished++;
    });
  }

  @After
  public void stopServer() {
    HttpApplication.getHttpQueue().stop();
    server.stop();
  }

  /** Runs the main looper, delayed posts included, until the condition holds. */
  protected static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Waits until every request sent so far has had its answer handled. */
  protected void awaitAnswers() throws InterruptedException {
    await(() -> finished == queued);
  }

  protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  protected static <T extends Activity> T open(Class<T> screen) {
    return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
  }

  /** Opens the screen and waits for the answers to what it asked the server. */
  protected <T extends Activity> T openLoaded(Class<T> screen) throws InterruptedException {
    T activity = open(screen);
    awaitAnswers();
    return activity;
  }

  /** Opens the screen that the activity started last, with the intent it started it with. */
  protected static Activity openNext(Activity from) throws ClassNotFoundException {
    Intent intent = shadowOf(from).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return open(screen, intent);
  }

  /** Logs in from the screen the app's launcher intent opens, as a user would. */
  protected LoginActivity logIn(String user, String password) throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    LoginActivity login = open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    ((EditText) login.findViewById(R.id.user)).setText(user);
    ((EditText) login.findViewById(R.id.password)).setText(password);
    click(login, R.id.login_btn);
    awaitAnswers();
    return login;
  }

  protected LoginActivity logIn() throws InterruptedException {
    LoginActivity login = logIn("zhangli", "123456");
    assertTrue(login.isFinishing());
    return login;
  }

  protected static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  protected static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  protected static String stored(String key) {
    return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
  }

  /** The row of a list view at the position, as the adapter makes it. */
  protected static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  protected static void assertRows(ListView list, int count) {
    assertEquals(count, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
  }
}
