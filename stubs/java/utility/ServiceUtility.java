// Stand-in for the payment kit's utility.ServiceUtility helper (only randInt is used by the app).
package utility;

import java.util.Random;

public class ServiceUtility {

    private static final Random RANDOM = new Random();

    // A uniformly chosen int in [min, max], both ends included.
    public static int randInt(int min, int max) {
        return RANDOM.nextInt((max - min) + 1) + min;
    }
}
