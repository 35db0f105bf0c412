/*
 * Computes MD5, SHA-1 or SHA-256 digests of a byte array as lowercase hexadecimal strings; the
 * public wrappers log a missing algorithm through Log.w and return null instead of throwing.
 */
package eso.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    public static final String TAG = Hash.class.getSimpleName();

    private Hash() {
    }

    public static String md5(byte[] input) {
        String hash = null;
        try {
            hash = hash("md5", input);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, e);
        }

        return hash;
    }

    public static String sha1(byte[] input) {
        String hash = null;
        try {
            hash = hash("sha1", input);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, e);
        }

        return hash;
    }

    public static String sha256(byte[] input) {
        String hash = null;
        try {
            hash = hash("sha256", input);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, e);
        }

        return hash;
    }

    protected static String hash(String algorithm, byte[] input) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(input);

        // Signum 1 reads the digest bytes as a non-negative number, so a leading high bit cannot
        // produce a minus sign.
        BigInteger digest = new BigInteger(1, md.digest());

        // Zero-pads to two hex digits per byte so leading zero bytes survive; MD5's 16 bytes give
        // the format "%032x".
        return String.format("%0" + md.getDigestLength() * 2 + "x", digest);
    }
}
