/*
 * Encrypts and decrypts strings with AES-128 in CBC mode, using a key derived from the password by
 * PBKDF2 with a fresh salt for each message. encrypt draws the salt, derives the key and lets
 * aesEncrypt put a random IV in front of the ciphertext, then Base64-encodes salt, IV and
 * ciphertext together. decrypt splits those parts off in the same order and reverses each step.
 * The password bytes are the only instance state, and the static helpers build a new instance for
 * each call.
 */
package utils.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for encryption data on AES/CBC/PKCS5Padding
 */
public class AesCrypt {

    /**
     * Salt and IV both take exactly 16 bytes at the front of their layers, and decrypt relies on
     * these fixed lengths to split its input.
     */
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    /**
     * KEY_ITERATIONS and KEY_LENGTH_BITS must be the same when encrypting and decrypting; changing
     * either makes strings encrypted earlier fail to decrypt.
     */
    private static final int KEY_ITERATIONS = 10000;
    private static final int KEY_LENGTH_BITS = 128;

    /**
     * Raw password bytes, stored as passed in without a copy, so later changes to the caller's
     * array change the key.
     */
    private final byte[] key;

    public AesCrypt(String pass) {
        // getBytes uses the platform default charset, so the key bytes for a non-ASCII password
        // depend on that charset.
        this(pass.getBytes());
    }

    public AesCrypt(byte[] pass) {
        key = pass;
    }

    public static String encrypt(String pass, String str) throws AesException {
        return new AesCrypt(pass).encrypt(str);
    }

    public static String decrypt(String pass, String str) throws AesException {
        return new AesCrypt(pass).decrypt(str);
    }

    public String encrypt(String str) throws AesException {
        try {
            byte[] salt = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(salt);
            // A fresh salt on each call gives a new key, and with the random IV a different
            // output, each time the same text is encrypted.
            byte[] encrypted = aesEncrypt(deriveKey(key, salt), str.getBytes());
            // Layout is salt, then IV, then ciphertext; a 5-byte text gives 16 + 16 + 16 padded
            // bytes = 48 bytes, which Base64 turns into 64 characters plus the line breaks that
            // Base64.DEFAULT adds.
            byte[] bytes = new byte[salt.length + encrypted.length];
            System.arraycopy(salt, 0, bytes, 0, salt.length);
            System.arraycopy(encrypted, 0, bytes, salt.length, encrypted.length);
            return new String(base64Encode(bytes));
        } catch (GeneralSecurityException e) {
            throw new AesException("AES/CBC/PKCS5Padding encrypt error", e);
        }
    }

    public String decrypt(String str) throws AesException {
        try {
            byte[] str_byte = str.getBytes();
            // Malformed Base64 raises IllegalArgumentException, which is not a
            // GeneralSecurityException and so is not wrapped in AesException.
            byte[] in_arr = base64Decode(str_byte);
            if (in_arr.length < SALT_LENGTH) {
                throw new IllegalBlockSizeException("Input too short");
            }
            byte[] salt = Arrays.copyOfRange(in_arr, 0, SALT_LENGTH);
            in_arr = Arrays.copyOfRange(in_arr, SALT_LENGTH, in_arr.length);
            // A wrong password usually shows up as a padding failure in doFinal, which becomes an
            // AesException.
            in_arr = aesDecrypt(deriveKey(key, salt), in_arr);
            return new String(in_arr);
        } catch (GeneralSecurityException e) {
            throw new AesException("AES/CBC/PKCS5Padding decrypt error", e);
        }
    }

    /**
     * AES encryption
     */
    private static byte[] aesEncrypt(byte[] key, byte[] str) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is random for each message and stored in clear in front of the ciphertext,
        // because decryption needs it.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            // Rewrapped so the method throws only its declared exceptions; callers catch it as a
            // GeneralSecurityException.
            throw new InvalidKeyException(e.getMessage(), e);
        }
        byte[] encrypted = cipher.doFinal(str);
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /**
     * AES decryption
     */
    private static byte[] aesDecrypt(byte[] key, byte[] str) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Guards the IV read below; decrypt has already removed 16 salt bytes, so together the
        // checks reject any decoded input under 32 bytes.
        if (str.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("Input too short");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        try {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(str, 0, IV_LENGTH));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
        return cipher.doFinal(str, IV_LENGTH, str.length - IV_LENGTH);
    }

    /**
     * Derives a 128-bit key from the password bytes and salt using PBKDF2.
     */
    private static byte[] deriveKey(byte[] pw_bytes, byte[] salt) throws GeneralSecurityException {
        // Each byte becomes the char with the same unsigned value (0 to 255), so PBKDF2 sees the
        // raw password bytes rather than a decoded string.
        char[] pw_chars = new char[pw_bytes.length];
        for (int i = 0; i < pw_bytes.length; i++) {
            pw_chars[i] = (char) (pw_bytes[i] & 0xff);
        }
        PBEKeySpec spec = new PBEKeySpec(pw_chars, salt, KEY_ITERATIONS, KEY_LENGTH_BITS);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return factory.generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
            Arrays.fill(pw_chars, '\0');
        }
    }

    private static byte[] base64Decode(byte[] in_arr) {
        return Base64.decode(in_arr, Base64.DEFAULT);
    }

    private static byte[] base64Encode(byte[] in_arr) {
        return Base64.encode(in_arr, Base64.DEFAULT);
    }
}
