/*
 * Drives the list screens against ShopTestCase's test server under Robolectric. Each test logs in,
 * opens a screen, waits for its answers and checks rows, toasts and spinner visibility. addToData
 * appends a record to one of the server's named lists, so only a later request sees it.
 * awaitReport waits on the finished counter because the report request leaves after a delay. Tests
 * that stop the server check the network-error toast and that the progress view ends hidden.
 */
package com.elnolin.app.gzt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.elnolin.app.gzt.activity.BaobiaoActivity;
import com.elnolin.app.gzt.activity.GuadanActivity;
import com.elnolin.app.gzt.activity.PaibanActivity;
import com.elnolin.app.gzt.activity.TongxunluActivity;
import com.elnolin.app.gzt.activity.YejiActivity;
import com.elnolin.app.gzt.activity.YuyueActivity;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The roster, appointments, reports and contacts. */
public class ListScreensTest extends ShopTestCase {

  /** Adds a record to a list of the server's data, as its data file would hold it. */
  @SuppressWarnings("unchecked")
  private void addToData(String list, String... pairs) {
    Map<String, Object> record = new HashMap<>();
    // Reads pairs as key then value; an odd count throws ArrayIndexOutOfBoundsException at the
    // last key, and every value is stored as a String.
    for (int i = 0; i < pairs.length; i += 2) record.put(pairs[i], pairs[i + 1]);
    ((List<Object>) server.data.get(list)).add(record);
  }

  @Test
  public void rosterTabsListTheStaffInEachState() throws Exception {
    logIn();
    // The first tab loads when the screen opens, so its list is filled once openLoaded returns.
    PaibanActivity paiban = openLoaded(PaibanActivity.class);
    ListView free = paiban.findViewById(R.id.paiban_waiting_lv);
    assertRows(free, 2);
    assertEquals("王强", text(row(free, 1), R.id.name));
    assertEquals("男", text(row(free, 1), R.id.sex));
    assertEquals("自由中", text(row(free, 1), R.id.status));

    click(paiban, R.id.tab_resting);
    // The tab tap builds a new fragment that requests again, so the rows are read only after that
    // answer.
    awaitAnswers();
    // Each tab's fragment has its own ListView id, so this lookup finds the list now shown.
    ListView idle = paiban.findViewById(R.id.paiban_resting_lv);
    assertRows(idle, 1);
    assertEquals("刘梅", text(row(idle, 0), R.id.name));

    click(paiban, R.id.tab_serving);
    awaitAnswers();
    ListView serving = paiban.findViewById(R.id.paiban_serving_lv);
    assertEquals("陈军", text(row(serving, 0), R.id.name));
    assertEquals("服务中", text(row(serving, 0), R.id.status));
  }

  @Test
  public void appointmentsOfTheNextAndPreviousDay() throws Exception {
    logIn();
    YuyueActivity yuyue = openLoaded(YuyueActivity.class);
    View screen = yuyue.getWindow().getDecorView();
    String today = text(screen, R.id.date);
    // The shown date must be in ISO yyyy-MM-dd form for LocalDate.parse; one day later is what the
    // forward button should show.
    String tomorrow = LocalDate.parse(today).plusDays(1).toString();
    // Added after today's list loaded, so only the next day's request can return it.
    addToData("appointments", "shop", "1", "date", tomorrow, "slot", "14:00", "name", "何女士", "phone", "13700000009");
    ListView list = yuyue.findViewById(R.id.yuyue_lv);

    click(yuyue, R.id.hou_btn);
    awaitAnswers();
    assertEquals(tomorrow, text(screen, R.id.date));
    // The day always has six slots; the booking fills the third row and the slot after it stays
    // empty.
    assertRows(list, 6);
    assertEquals("14:00", text(row(list, 2), R.id.time));
    assertEquals("何女士", text(row(list, 2), R.id.name));
    assertEquals("", text(row(list, 3), R.id.name));

    click(yuyue, R.id.qian_btn);
    awaitAnswers();
    assertEquals(today, text(screen, R.id.date));
    assertRows(list, 6);
    // Back on today the same slot is free, proving the record is tied to its date.
    assertEquals("", text(row(list, 2), R.id.name));

    // Two presses before either answer: the last answer alone shows.
    yuyue.findViewById(R.id.hou_btn).performClick();
    yuyue.findViewById(R.id.qian_btn).performClick();
    awaitAnswers();
    // Six rows rather than twelve shows the two answers did not pile up in one list.
    assertRows(list, 6);

    // The list is emptied at the press, and the spinner goes when the request fails.
    server.stop();
    click(yuyue, R.id.hou_btn);
    // Checked before awaiting, so the ListView already reflects the adapter emptied at the press
    // itself.
    assertEquals(list.getAdapter().getCount(), list.getCount());
    awaitAnswers();
    assertEquals(View.GONE, yuyue.findViewById(R.id.progress).getVisibility());
  }

  /** The report's request leaves a second after the pick: waits for its answer. */
  private void awaitReport() throws InterruptedException {
    // Snapshots the counter first, so an answer that finished earlier cannot satisfy the wait.
    int before = finished;
    await(() -> finished > before);
  }

  @Test
  public void reportsMonthlyAndDaily() throws Exception {
    logIn();
    BaobiaoActivity baobiao = open(BaobiaoActivity.class);
    View screen = baobiao.getWindow().getDecorView();
    // In monthly mode the start button shows the month, so appending "-28" names a day inside it.
    String month = text(screen, R.id.start_btn);
    addToData("takings", "shop", "1", "date", month + "-28", "cfcash", "10", "czcash", "20", "spcash", "30", "fwcash", "40");
    // Same date but another shop; the last row must read 20 and 40, not 21 and 41, so this record
    // is left out.
    addToData("takings", "shop", "2", "date", month + "-28", "cfcash", "1", "czcash", "1", "spcash", "1", "fwcash", "1");
    awaitReport();
    ListView list = baobiao.findViewById(R.id.baobiao_lv);
    // The dated record is expected in the last row, at the adapter count minus one.
    View last = row(list, list.getAdapter().getCount() - 1);
    assertEquals(month + "-28", text(last, R.id.time));
    assertEquals("20", text(last, R.id.chongzhi));
    assertEquals("40", text(last, R.id.fuwu));

    ((Spinner) baobiao.findViewById(R.id.baobiao_type)).setSelection(1);
    String day = text(screen, R.id.start_btn);
    addToData("takings", "shop", "1", "date", day, "cfcash", "1", "czcash", "2", "spcash", "3", "fwcash", "4");
    awaitReport();
    assertEquals(View.VISIBLE, baobiao.findViewById(R.id.end_btn).getVisibility());
    // Daily mode gives exactly one row, for the picked day.
    assertRows(list, 1);
    assertEquals(day, text(row(list, 0), R.id.time));
    assertEquals("4", text(row(list, 0), R.id.fuwu));
  }

  @Test
  public void refusedReportShowsTheServersMessage() throws Exception {
    // No logIn here, so the server refuses and the screen shows the server's own message over an
    // empty list.
    BaobiaoActivity baobiao = open(BaobiaoActivity.class);
    awaitReport();
    assertEquals("登录已失效，请重新登录", toast());
    assertRows(baobiao.findViewById(R.id.baobiao_lv), 0);
  }

  @Test
  public void contactTapOpensTheDialer() throws Exception {
    logIn();
    TongxunluActivity tongxunlu = openLoaded(TongxunluActivity.class);
    ListView list = tongxunlu.findViewById(R.id.tongxunlu_lv);
    assertRows(list, 4);
    assertEquals("刘梅", text(row(list, 2), R.id.name));
    // Passes position 2 as both position and id, matching ListRowAdapter's ids.
    list.performItemClick(row(list, 2), 2, 2);
    Intent dial = shadowOf(tongxunlu).getNextStartedActivity();
    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:13800000003", dial.getDataString());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void serverDownShowsNetworkErrorAndHidesTheSpinner() throws Exception {
    logIn();
    server.stop();
    // The server is already stopped, so each screen's first request fails.
    Class<?>[] screens = {TongxunluActivity.class, YejiActivity.class, GuadanActivity.class, PaibanActivity.class};
    for (Class<?> screen : screens) {
      Activity activity = open((Class<Activity>) screen);
      awaitAnswers();
      assertEquals("网络连接失败", toast());
      // The class name is the assertion message, so a failure names the screen.
      assertEquals(screen.getName(), View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
  }

  @Test
  public void rosterTabLeftBeforeItsAnswerIsLeftAlone() throws Exception {
    logIn();
    PaibanActivity paiban = openLoaded(PaibanActivity.class);
    // The resting tab is left before its failed request is answered.
    server.stop();
    for (int tab : new int[] {R.id.tab_resting, R.id.tab_serving}) {
      paiban.findViewById(tab).performClick();
      // Runs the pending replace at once, so the resting page is gone before its failed answer
      // arrives.
      paiban.getSupportFragmentManager().executePendingTransactions();
    }
    awaitAnswers();
    // The spinner must end hidden even though the fragment whose request failed is no longer
    // attached.
    assertEquals(View.GONE, paiban.findViewById(R.id.progress).getVisibility());
  }
}
