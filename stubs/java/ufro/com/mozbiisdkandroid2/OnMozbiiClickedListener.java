// Stand-in for the Mozbii stylus SDK (ufro.com.mozbiisdkandroid2), a Bluetooth device no registry
// serves: a plain wrapper that finds no stylus (see the README).
package ufro.com.mozbiisdkandroid2;

/** The stylus's button events. */
public interface OnMozbiiClickedListener {
    void g();

    void h();

    void i();
}
