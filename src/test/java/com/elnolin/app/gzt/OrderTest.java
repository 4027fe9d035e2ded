/*
 * Tests the order flow under Robolectric: choosing services by category, the extras screen's
 * result, and the chain from order screen to chuangwei screen to confirmation. They also cover
 * deleting picks and the performance list. Activity results are fed back by hand with
 * receiveResult, using each child's result code and intent. pick does this for one row after
 * pressing the chosen options and OK.
 */
package com.elnolin.app.gzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elnolin.app.gzt.activity.ConfirmGuadanActivity;
import com.elnolin.app.gzt.activity.GuadanActivity;
import com.elnolin.app.gzt.activity.YejiActivity;
import com.elnolin.app.gzt.bean.SelectServiceBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/** Picking services and placing the order, and the performance list. */
public class OrderTest extends ShopTestCase {

  /** Taps the row, picks the options in the extras dialog and hands its result back. */
  private static void pick(GuadanActivity guadan, int position, int... options) throws Exception {
    ListView services = guadan.findViewById(R.id.service_lv);
    // Passes the position as both position and id, as ListRowAdapter assigns ids.
    services.performItemClick(row(services, position), position, position);
    Activity extras = openNext(guadan);
    for (int option : options) click(extras, option);
    click(extras, R.id.btn_ok);
    // OK must finish the extras screen, or no result would be handed back.
    assertTrue(extras.isFinishing());
    // Feeds the extras screen's code and intent to the order screen as a return would.
    shadowOf(guadan).receiveResult(extras.getIntent(), shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
  }

  @Test
  public void picksServicesByCategory() throws Exception {
    GuadanActivity guadan = openLoaded(GuadanActivity.class);
    ViewGroup tabs = (ViewGroup) ((VerticalTabLayout) guadan.findViewById(R.id.vertical_tab)).getChildAt(0);
    ListView services = guadan.findViewById(R.id.service_lv);
    // Three category tabs with the first selected, so row 0 comes from the first category.
    assertEquals(3, tabs.getChildCount());
    assertEquals("中药泡脚", text(row(services, 0), R.id.name));

    tabs.getChildAt(1).performClick();
    // Tapping the second tab replaces the list with that category's two services.
    assertRows(services, 2);
    assertEquals("肩颈推拿", text(row(services, 1), R.id.name));
    pick(guadan, 1, R.id.dianzhong, R.id.zengsong);
    pick(guadan, 0);
    // Both picks are counted, and the total is the expected sum for them.
    assertEquals("2", text(guadan.getWindow().getDecorView(), R.id.count));
    assertEquals("186.5", text(guadan.getWindow().getDecorView(), R.id.total_money));

    // Clear empties the picks, so the submit that follows must be refused with a toast and open no
    // screen.
    click(guadan, R.id.clear);
    assertEquals("0", text(guadan.getWindow().getDecorView(), R.id.count));
    click(guadan, R.id.submit_btn);
    assertEquals("请选择至少一项服务", toast());
    assertNull(shadowOf(guadan).getNextStartedActivity());
  }

  @Test
  public void extrasDialogReturnsItsPicks() throws Exception {
    GuadanActivity guadan = openLoaded(GuadanActivity.class);
    ListView services = guadan.findViewById(R.id.service_lv);
    services.performItemClick(row(services, 1), 1, 1);
    Activity extras = openNext(guadan);
    click(extras, R.id.jiediaozhong);
    click(extras, R.id.zengsong);
    click(extras, R.id.btn_ok);
    // The extras screen ends with result code 6, and its intent carries the service id and both
    // options as strings.
    assertEquals(6, shadowOf(extras).getResultCode());
    Intent result = shadowOf(extras).getResultIntent();
    assertEquals("12", result.getStringExtra("id"));
    assertEquals("5", result.getStringExtra("paizhong"));
    assertEquals("1", result.getStringExtra("zengsong"));
  }

  @Test
  public void placedOrderClearsThePicks() throws Exception {
    logIn();
    GuadanActivity guadan = openLoaded(GuadanActivity.class);
    pick(guadan, 0);
    click(guadan, R.id.submit_btn);
    Activity chuangwei = openNext(guadan);
    ((EditText) chuangwei.findViewById(R.id.chuangweihao)).setText("8");
    click(chuangwei, R.id.submit_btn);
    Activity confirm = openNext(chuangwei);
    assertEquals("8", text(confirm.getWindow().getDecorView(), R.id.chuangweihao));
    assertRows(confirm.findViewById(R.id.confirm_guadan_lv), 1);

    click(confirm, R.id.submit_btn);
    awaitAnswers();
    // Confirm ends with code 10 once the order is placed; given to the chuangwei screen it must
    // finish it, and that result in turn must clear the order screen's picks.
    assertEquals(10, shadowOf(confirm).getResultCode());
    shadowOf(chuangwei).receiveResult(confirm.getIntent(), 10, null);
    assertTrue(chuangwei.isFinishing());
    shadowOf(guadan).receiveResult(chuangwei.getIntent(), shadowOf(chuangwei).getResultCode(), null);
    assertEquals("0", text(guadan.getWindow().getDecorView(), R.id.count));
  }

  /**
   * Builds a pick directly, with paizhong 1 and zengsong left at 0, so the confirm screen can open
   * without the order flow.
   */
  private static SelectServiceBean bean(String id, String name, String price) {
    SelectServiceBean bean = new SelectServiceBean();
    bean.setId(id);
    bean.setName(name);
    bean.setPrice(price);
    bean.setPaizhong(1);
    return bean;
  }

  private ConfirmGuadanActivity openConfirm(SelectServiceBean... picks) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmGuadanActivity.class);
    // The ArrayList and its beans are Serializable, so the picks travel as one "data" extra with
    // chuangweihao beside them as a String.
    intent.putExtra("data", new ArrayList<>(Arrays.asList(picks)));
    intent.putExtra("chuangweihao", "3");
    return open(ConfirmGuadanActivity.class, intent);
  }

  private static void deleteRow(ListView list, int position) {
    list.performItemClick(row(list, position), position, position);
    // Confirms the delete dialog, then idles the main looper so the click and the list update run
    // before the next check.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void deletesAPickButNeverTheLast() {
    ConfirmGuadanActivity confirm = openConfirm(bean("11", "中药泡脚", "68"), bean("21", "全身推拿", "128"));
    ListView list = confirm.findViewById(R.id.confirm_guadan_lv);
    deleteRow(list, 0);
    assertRows(list, 1);
    assertEquals("全身推拿", text(row(list, 0), R.id.name));
    // Deleting the last remaining pick is refused with a toast, and the row stays.
    deleteRow(list, 0);
    assertEquals("至少要保留一项", toast());
    assertRows(list, 1);
  }

  @Test
  public void performanceListsTheOrderJustPlaced() throws Exception {
    logIn();
    ConfirmGuadanActivity confirm = openConfirm(bean("22", "肩颈推拿", "58.5"));
    // Places the order straight from the confirm screen; the earlier logIn lets the server accept
    // it.
    click(confirm, R.id.submit_btn);
    awaitAnswers();
    YejiActivity yeji = openLoaded(YejiActivity.class);
    ListView list = yeji.findViewById(R.id.yeji_lv);
    assertRows(list, 1);
    assertEquals("肩颈推拿", text(row(list, 0), R.id.name));
    assertEquals("3", text(row(list, 0), R.id.chuangweihao));
    // Pay type and total come from the server's record of the order just placed; one pick at 58.5
    // totals 58.5.
    assertEquals("非会员", text(row(list, 0), R.id.pay_type));
    assertEquals("58.5", text(row(list, 0), R.id.total));
  }
}
