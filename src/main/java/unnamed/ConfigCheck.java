/*
 * Reports whether App.config is set; LoadTask uses this to load configuration only when it is
 * missing.
 */
package unnamed;

public final class ConfigCheck {

    public static boolean isReady() {
        if (null != App.config) {
            return true;
        }
        return false;
    }
}
