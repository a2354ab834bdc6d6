// Stand-in for the VPN core's application class (a fork of ICS OpenVPN). There is no tunnel in
// this build, so it sets nothing up; getMainClass() names the screen the app opens for its VPN.
package de.blinkt.openvpn.core;

import android.app.Application;

public class ICSOpenVPNApplication extends Application {

    public Class getMainClass() {
        return null;
    }
}
