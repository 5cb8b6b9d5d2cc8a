// Stand-in for the Mozbii stylus SDK (ufro.com.mozbiisdkandroid2), a Bluetooth device no registry
// serves: a plain wrapper that finds no stylus (see the README).
package ufro.com.mozbiisdkandroid2;

/** Connection events: e() connected, f() disconnected, a(level) the battery level changed. */
public interface OnMozbiiListener {
    void e();

    void f();

    void a(int level);
}
