/*
 * Encrypts and decrypts whole files in memory with AES-GCM. readFile loads the input into one byte
 * array, doCrypto transforms it, and writeFile writes the result to the output file. An encrypted
 * file is laid out as a 12-byte IV followed by the ciphertext and its 16-byte tag.
 */
package ml.rnet.fcrypt;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String ALGORITHM = "AES";
    // GCM authenticates the data, so a wrong password always fails instead of giving garbage
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException {
        writeFile(outputFile, doCrypto(Cipher.ENCRYPT_MODE, key, readFile(inputFile)));
    }

    public static void decrypt(String key, File inputFile, File outputFile) throws CryptoException {
        writeFile(outputFile, doCrypto(Cipher.DECRYPT_MODE, key, readFile(inputFile)));
    }

    // Encrypting puts a random IV before the ciphertext; decrypting reads it from there.
    static byte[] doCrypto(int cipherMode, String key, byte[] input) throws CryptoException {
        try {
            // The key is the password's UTF-8 bytes taken as they are, so their count must be 16,
            // 24 or 32, or init throws and a CryptoException results. For example
            // "pinrrrrrrrrrrrrr" is 16 bytes and gives AES-128. Non-ASCII characters take more
            // than one byte each, so 16 such characters change the byte count.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (cipherMode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[IV_LENGTH];
                // A fresh IV on each call keeps GCM from reusing a key and IV pair when one
                // password encrypts many files.
                new SecureRandom().nextBytes(iv);
                cipher.init(cipherMode, secretKey, new GCMParameterSpec(TAG_BITS, iv));
                byte[] encrypted = cipher.doFinal(input);
                // copyOf makes an array of the full length with the IV at the front and zeros
                // after it; the ciphertext is then copied in from index 12. For 100 input bytes
                // the output is 12 + 100 + 16 = 128 bytes.
                byte[] output = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
                System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
                return output;
            }
            // The first 12 bytes of the input are the IV. An input shorter than that makes the
            // spec constructor throw IllegalArgumentException, which the catch wraps.
            cipher.init(cipherMode, secretKey, new GCMParameterSpec(TAG_BITS, input, 0, IV_LENGTH));
            // doFinal checks the tag over the remaining bytes and throws AEADBadTagException, a
            // GeneralSecurityException, when the data was altered, so no partial plaintext comes
            // back.
            return cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException ex) {
            throw new CryptoException("Error encrypting/decrypting file", ex);
        }
    }

    static byte[] readFile(File inputFile) throws CryptoException {
        try {
            DataInputStream inputStream = new DataInputStream(new FileInputStream(inputFile));
            try {
                // The array is sized from the file's length at call time. readFully throws
                // EOFException if the file is shorter than that when read, and a length over
                // Integer.MAX_VALUE does not fit the int cast.
                byte[] bytes = new byte[(int) inputFile.length()];
                inputStream.readFully(bytes);
                return bytes;
            } finally {
                // Closing in finally releases the stream even when reading throws.
                inputStream.close();
            }
        } catch (IOException ex) {
            throw new CryptoException("Error reading file", ex);
        }
    }

    static void writeFile(File outputFile, byte[] bytes) throws CryptoException {
        try {
            // FileOutputStream truncates an existing output file, so the result replaces it
            // completely.
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }
        } catch (IOException ex) {
            throw new CryptoException("Error writing file", ex);
        }
    }
}
