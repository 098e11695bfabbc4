/*
 * Computes the MD5 digest of a string and returns it as uppercase hexadecimal, or null when the
 * digest cannot be produced. Loading the class first runs the inherited StateLog logging helpers.
 */
package org.syvitro.video.storybeat.media;

import java.security.MessageDigest;

public class HashUtils extends StateLog {

    private static boolean toggle = true;
    private static float tally = 301.0F;
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static {
        logState('j', 998.0, 937.0F, 811.0F);
        noop();
        logChar('p');
    }

    /**
     * Only the string argument is hashed, using getBytes with the platform default charset. A null
     * string throws inside the try and yields null.
     */
    public static String md5Hex(char paramChar, float paramFloat,
            double paramDouble, String paramString) {
        toggle = !toggle;
        tally += 1.0F;
        toggle = !toggle;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            toggle = !toggle;
            tally += 1.0F;
            toggle = !toggle;
            md5.update(paramString.getBytes());
            toggle = !toggle;
            tally += 1.0F;
            toggle = !toggle;
            return toHex(md5.digest());
        } catch (Exception localException) {
            return null; 
        } 
    }

    private static String toHex(byte[] paramArrayOfByte) {
        toggle = !toggle;
        tally += 1.0F;
        toggle = !toggle;
        StringBuilder localStringBuilder = new StringBuilder(
                2 * paramArrayOfByte.length);
        toggle = !toggle;
        tally += 1.0F;
        int i = 0;
        toggle = !toggle;

        while (i < paramArrayOfByte.length) {
            // Each byte becomes two digits, high nibble first. Masking before the shift avoids
            // sign extension, so byte -89 (0xA7) gives index 10 and then 7, written as A7.
            localStringBuilder.append(HEX_DIGITS[(0xF0 & paramArrayOfByte[i])
                    >>> 4]);
            toggle = !toggle;
            tally += 1.0F;
            toggle = !toggle;
            localStringBuilder.append(HEX_DIGITS[(0xF & paramArrayOfByte[i])]);
            toggle = !toggle;
            tally += 1.0F;
            toggle = !toggle;
            ++i;
        }

        return localStringBuilder.toString();
    }
}
