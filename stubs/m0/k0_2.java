// Stand-in for the analytics SDK's holder of the engine plugin's version (see README).
package m0;

public class k0_2 {
    public static String a;
}
