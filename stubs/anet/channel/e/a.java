// Stand-in for the outside network-channel library anet.channel (not served; not rebuilt). The code
// calls its log class under the short name e.a, and a(boolean) switches its logging.
package anet.channel.e;

public class a {

    private static boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }
}
