// Stand-in for the legacy AdMob SDK (com.google.ads), an ad network no registry serves: a plain
// banner with no real ads (see the README).
package com.google.ads;

public class AdRequest {
}
