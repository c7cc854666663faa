/*
 * Returns a random long, negatives included, from a new Random created on each call.
 */
package cydafen.com.library.util;

import java.util.Random;

public class NumericUtil {

    public static long getRandomNumber() {
        Random random = new Random();
        long result = random.nextLong();
        return result;
    }

}
