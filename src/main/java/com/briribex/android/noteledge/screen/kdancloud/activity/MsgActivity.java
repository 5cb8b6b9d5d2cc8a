/*
 * Shows the text passed in the "msg" intent extra with an OK button. It reports RESULT_OK to the
 * caller whether the user taps OK or presses back.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.cloud.tool.Out;

@Deprecated
public class MsgActivity extends Activity {

	private TextView tvConent;
	private Button btOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg);
		initView();
		setListener();
	}

	private void initView() {
		tvConent = (TextView) findViewById(R.id.tv_msg_conent);
		btOk = (Button) findViewById(R.id.bt_msg_ok);

		// If the extra is absent, getStringExtra returns null and the concatenation displays the
		// text "null".
		String msg = getIntent().getStringExtra("msg");
		tvConent.setText("" + msg);
	}

	private void setListener() {
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result is set before finish so the caller's onActivityResult receives
				// RESULT_OK.
				setResult(RESULT_OK);
				MsgActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Out.println("MsgActivity.onBackPressed................");

		// Set before super.onBackPressed, which finishes the activity, so back also yields
		// RESULT_OK rather than RESULT_CANCELED.
		setResult(RESULT_OK);

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
