/*
 * Collects a nickname and passes it to the presenter, which drives the progress dialog and the
 * messages through SetNickView. Submit trims the input and refuses an empty result with an error
 * on the field instead of sending a request. One ProgressDialog field is held at a time: each show
 * replaces it and onDestroy dismisses it.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.SetNickContract;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter;

import org.koin.java.KoinJavaComponent;

/**
 * Asks a new member for the nickname shown on the account. The presenter saves it and drives the
 * screen through SetNickView.
 */
public class SetNickActivity extends AppCompatActivity implements SetNickContract.SetNickView {

    protected SetNickPresenter presenter = KoinJavaComponent.get(SetNickPresenter.class);

    private EditText nicknameEditText;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach(this);

        setContentView(R.layout.activity_set_nick);
        nicknameEditText = findViewById(R.id.et_setNick_nickname);

        findViewById(R.id.btn_setNick_submit).setOnClickListener(view -> clickSetNickSubmit());
        findViewById(R.id.btn_setNick_cancel).setOnClickListener(view -> clickCancelSetNick());
    }

    @Override
    public void showSetNickProgressDialog() {
        // A dialog still showing is dismissed before the field is replaced, so two show calls in a
        // row do not leave the first one on screen with nothing holding it.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
    }

    @Override
    public void clickSetNickSubmit() {
        String nickname = nicknameEditText.getText().toString().trim();
        // Whitespace-only input counts as empty: "   " trims to "" and gets the field error
        // instead of a request.
        if (nickname.isEmpty()) {
            nicknameEditText.setError(getString(R.string.kdan_cloud_module_name_empty));
            return;
        }
        presenter.sendPostUpdateMemberInfoRequest(nickname);
    }

    /**
     * Leaves the screen; the nickname is optional, so the result is OK whether it was saved or
     * skipped (the presenter also leaves through here once it is saved).
     */
    @Override
    public void clickCancelSetNick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMsg(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissProgressDialog() {
        // The field is null before the first show, and a dialog may already be closed; both cases
        // are skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is destroyed, since a dialog still showing then would leak
        // its window.
        dismissProgressDialog();
        presenter.dispatch();
        super.onDestroy();
    }
}
