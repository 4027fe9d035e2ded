/*
 * Shows the name that the login screen stored in the "user" preferences, and opens the name and
 * password screens for a result. Only a name-change result whose code equals
 * CHANGE_NAME_RESULT_OK_CODE rereads the name from preferences. ChangeNameActivity must therefore
 * store the new name before returning, and any result from the password screen is ignored.
 */
package com.elnolin.app.gzt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.activity.ChangeNameActivity;
import com.elnolin.app.gzt.activity.ChangePasswordActivity;

/**
 * The person page: the stored name, and entries to change the name and the password.
 */
public class PersonFragment extends Fragment {

  /** The result code ChangeNameActivity returns once the new name is stored. */
  private final int CHANGE_NAME_RESULT_OK_CODE = 0x1;
  /**
   * Equal in value to the OK result code, but compared against requestCode, so the two never
   * collide.
   */
  private final int CHANGE_NAME_REQUEST_CODE = 0x1;
  private final int CHANGE_PASSWORD_REQUEST_CODE = 0x2;

  private TextView mNameTV;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_person, container, false);
    mNameTV = (TextView) view.findViewById(R.id.name);
    // Read once at creation; with no stored name, such as before any log-in, the default "" leaves
    // the view blank.
    mNameTV.setText(getStoredName());

    view.findViewById(R.id.change_name).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ChangeNameActivity.class);
        // Sends the current name as the "name" extra, read fresh from preferences rather than from
        // the TextView.
        intent.putExtra("name", getStoredName());
        startActivityForResult(intent, CHANGE_NAME_REQUEST_CODE);
      }
    });
    view.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivityForResult(new Intent(getActivity(), ChangePasswordActivity.class), CHANGE_PASSWORD_REQUEST_CODE);
      }
    });
    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both codes must match; a cancelled or other result leaves the shown name as it is.
    if (requestCode == CHANGE_NAME_REQUEST_CODE && resultCode == CHANGE_NAME_RESULT_OK_CODE) {
      mNameTV.setText(getStoredName());
    }
  }

  /**
   * Needs the fragment attached, since the preferences are reached through getActivity.
   */
  private String getStoredName() {
    return getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("name", "");
  }
}
