/*
 * Checked exception the crypto helpers throw, carrying a message and the underlying cause.
 */
package ml.rnet.fcrypt;

public class CryptoException extends Exception {

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
