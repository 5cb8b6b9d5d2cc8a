// Stand-in for the Mozbii stylus SDK (ufro.com.mozbiisdkandroid2), a Bluetooth device no registry
// serves: a plain wrapper that finds no stylus (see the README).
package ufro.com.mozbiisdkandroid2;

import android.content.Context;

/**
 * The link to the stylus: a() starts looking for it, b() disconnects, c() reconnects, d() tells
 * whether it is connected. No stylus is ever found here, so it stays disconnected and sends no
 * events.
 */
public class MozbiiBleWrapper {
    private OnMozbiiListener listener;
    private OnMozbiiClickedListener clickedListener;
    private boolean connected;

    public MozbiiBleWrapper(Context context) {
    }

    public void a(OnMozbiiListener listener) {
        this.listener = listener;
    }

    public void a(OnMozbiiClickedListener listener) {
        this.clickedListener = listener;
    }

    public void a() {
    }

    public void b() {
        if (connected) {
            connected = false;
            listener.f();
        }
    }

    public void c() {
    }

    public boolean d() {
        return connected;
    }
}
