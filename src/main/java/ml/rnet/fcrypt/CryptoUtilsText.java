/*
 * Text form of CryptoUtils: it encrypts a string's UTF-8 bytes into a file and decrypts a file
 * back to a string. It goes through the same doCrypto, readFile and writeFile, so notes share the
 * file layout of encrypted files.
 */
package ml.rnet.fcrypt;

import java.io.File;
import java.nio.charset.Charset;

import javax.crypto.Cipher;

public class CryptoUtilsText {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void encrypt(String key, String text, File outputFile) throws CryptoException {
        CryptoUtils.writeFile(outputFile, CryptoUtils.doCrypto(Cipher.ENCRYPT_MODE, key, text.getBytes(UTF_8)));
    }

    public static String decrypt(String key, File inputFile) throws CryptoException {
        return new String(CryptoUtils.doCrypto(Cipher.DECRYPT_MODE, key, CryptoUtils.readFile(inputFile)), UTF_8);
    }
}
