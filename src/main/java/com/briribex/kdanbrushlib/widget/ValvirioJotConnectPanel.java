/*
 * Panel that shows the connection manager's state as text and lets a touch on the circle view
 * connect or disconnect the Jot. It works through the ValvirioConnectionManager singleton. init
 * inflates the layout and shows the current state. onLayout registers the panel as a listener, so
 * later changes arrive through updateState. onPause unregisters the panel and detaches the
 * manager. A press on the circle starts a connection when the state is disconnected or not
 * initialized, and disconnects when it is connected.
 */
package com.briribex.kdanbrushlib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.kdanbrushlib.R;
import com.briribex.kdanbrushlib.manager.ValvirioConnectionManager;

import net.valvirio.android.adonitsdk.constants.ValvirioDevice;

public class ValvirioJotConnectPanel extends LinearLayout implements ValvirioConnectionManager.ValvirioConnectionManagerListener {

    private Button helpButton, buyButton;
    private ValvirioJotCircleView circleView;
    private TextView stateView;

    public ValvirioJotConnectPanel(Context context) {
        super(context);
        init();
    }

    public ValvirioJotConnectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValvirioJotConnectPanel(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void onResume(Activity activity) {

    }

    public void onPause() {
        // After this the panel receives no updates until a later layout pass registers it again.
        ValvirioConnectionManager.instance().removeValvirioConnectionManagerListener(this);
        ValvirioConnectionManager.instance().detach();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, not just the first.
        ValvirioConnectionManager.instance().addValvirioConnectionManagerListener(this);
    }

    private void init() {
        // Inflated with this panel as parent, so root is the panel itself and the views found
        // below are its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.valvirio_connect, this);
        helpButton = (Button) root.findViewById(R.id.help);
        buyButton = (Button) root.findViewById(R.id.buy);
        circleView = (ValvirioJotCircleView)root.findViewById(R.id.circle);
        stateView = (TextView)root.findViewById(R.id.state);
        // Sets the initial text, since updates only arrive once onLayout has registered the
        // listener.
        updateState(ValvirioConnectionManager.instance().getState());
        circleView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The connection is acted on only at ACTION_DOWN. Other states, such as connecting
                // or scanning, leave the connection alone but still show the press.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    circleView.setPressed(true);
                    if(ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_DISCONNECTED||
                            ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_NOT_INITIALIZED) {
                        ValvirioConnectionManager.instance().connectJot();
                    } else if(ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_CONNECTED) {
                        ValvirioConnectionManager.instance().disconnectJot();
                    }
                }else if (event.getActionMasked() == MotionEvent.ACTION_UP){
                    // Releasing only clears the highlight.
                    circleView.setPressed(false);
                }
                // Consuming the down event is what lets the later ACTION_UP reach this listener.
                return true;
            }
        });

    }

    @Override
    public void updateState(int newState) {
        // Codes not listed below leave this empty, which clears the label. For example, state 2
        // shows CONNECTED and 6 shows SHUTDOWN.
        String text = "";
        switch (newState){
            case 2:
                text = "CONNECTED";
                break;
            case 4:
                text = "CONNECTING";
                break;
            case 1:
                text = "DISCONNECTED";
                break;
            case 5:
                text = "DISCONNECTING";
                break;
            case 7:
                text = "NOT INITIALIZED";
                break;
            case 3:
                text = "SCANNING";
                break;
            case 6:
                text = "SHUTDOWN";
                break;
            default:
                break;
        }
        stateView.setText(text);
    }

    @Override
    public void onJotButton1Click(boolean longPress) {
    }

    @Override
    public void onJotButton2Click(boolean longPress) {
    }

}
