// Stand-in for the ad network's ad unit kinds; only the banner is used.
package net.mivorio.dev260045.app519754;

public final class AdUnits {

    public enum Type {
        BANNER
    }

    private AdUnits() {}
}
