package com.elnolin.app.gzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnolin.app.gzt.activity.ChangeNameActivity;
import com.elnolin.app.gzt.activity.ChangePasswordActivity;
import com.elnolin.app.gzt.activity.LoginActivity;
import com.elnolin.app.gzt.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, the person page, and changing the name and the password. */
public class PersonTest extends ShopTestCase {

  /** Logs in and opens the person page of the main frame the log-in starts. */
  private MainActivity openPersonPage() throws Exception {
    MainActivity main = (MainActivity) openNext(logIn());
    click(main, R.id.bottom_tab_person);
    return main;
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  @Test
  public void logInStoresTheSessionAndOpensTheMainFrame() throws Exception {
    LoginActivity wrong = logIn("zhangli", "654321");
    assertEquals("用户名或密码错误", toast());
    assertFalse(wrong.isFinishing());
    assertNull(stored("sid"));

    LoginActivity login = logIn();
    assertEquals("1", stored("uid"));
    assertEquals(32, stored("sid").length());
    assertEquals("张丽", stored("name"));
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void changedNameShowsOnThePersonPage() throws Exception {
    MainActivity main = openPersonPage();
    assertEquals("张丽", text(main.getWindow().getDecorView(), R.id.name));
    click(main, R.id.change_name);
    Intent request = shadowOf(main).peekNextStartedActivity();
    ChangeNameActivity change = (ChangeNameActivity) openNext(main);
    assertEquals("张丽", text(change.getWindow().getDecorView(), R.id.new_name));
    type(change, R.id.new_name, "张小丽");
    click(change, R.id.change_name_btn);
    awaitAnswers();
    assertEquals(0x1, shadowOf(change).getResultCode());
    assertEquals("张小丽", stored("name"));

    shadowOf(main).receiveResult(request, 0x1, null);
    assertEquals("张小丽", text(main.getWindow().getDecorView(), R.id.name));
    logIn();
    assertEquals("张小丽", stored("name"));
  }

  @Test
  public void emptyOrUnchangedNameSendsNothing() throws Exception {
    logIn();
    int sent = queued;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity.class).putExtra("name", "张丽");
    ChangeNameActivity change = open(ChangeNameActivity.class, intent);
    type(change, R.id.new_name, "");
    click(change, R.id.change_name_btn);
    assertNotNull(toast());
    assertFalse(change.isFinishing());

    type(change, R.id.new_name, "张丽");
    click(change, R.id.change_name_btn);
    assertTrue(change.isFinishing());
    assertEquals(sent, queued);
  }

  @Test
  public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
    MainActivity main = openPersonPage();
    click(main, R.id.change_password);
    ChangePasswordActivity change = (ChangePasswordActivity) openNext(main);
    type(change, R.id.old_password, "123456");
    type(change, R.id.new_password, "abc789");
    type(change, R.id.confirm_new_password, "abc789");
    click(change, R.id.change_password_btn);
    awaitAnswers();
    assertEquals(0x2, shadowOf(change).getResultCode());

    assertFalse(logIn("zhangli", "123456").isFinishing());
    assertTrue(logIn("zhangli", "abc789").isFinishing());
  }

  @Test
  public void mismatchedNewPasswordsSendNothing() throws Exception {
    logIn();
    int sent = queued;
    ChangePasswordActivity change = open(ChangePasswordActivity.class);
    type(change, R.id.old_password, "123456");
    type(change, R.id.new_password, "abc789");
    type(change, R.id.confirm_new_password, "abc788");
    click(change, R.id.change_password_btn);
    assertNotNull(toast());
    assertFalse(change.isFinishing());
    assertEquals(sent, queued);
  }
}
