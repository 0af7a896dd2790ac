/*
 * Decrypts DES-encrypted files using a key that is read once and cached in a static field shared
 * by both methods, so whichever method runs first decides which key file supplies it. read pushes
 * a file through a decrypting CipherOutputStream and returns the bytes as an in-memory stream.
 * getBytes loads an internal asset whole and decrypts it with a single doFinal call. On any
 * failure, both print the stack trace and return null.
 */
package kw.woodnuts.jiami;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class FileDecodeUtil {

    /**
     * Raw key bytes. DESKeySpec uses the first 8, so a key file shorter than 8 bytes makes every
     * decrypt fail and return null.
     */
    private static byte[] key;

    public static InputStream read(String filePath) throws FileNotFoundException {
        if (key == null) {
            InputStream inputStream = new FileInputStream("data/data_00.var");
            byte[] buffer = new byte[1024];
            try {
                // One read of up to 1024 bytes sizes the key. An end-of-stream result of -1 throws
                // inside the try and leaves key null.
                int read = inputStream.read(buffer);
                key = new byte[read];
                for (int i = 0; i < read; i++) {
                    key[i] = buffer[i];
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // 设置秘钥
            SecureRandom random = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            // A bare "DES" uses the provider's default mode and padding, which must match how the
            // files were encrypted.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);

            byte[] buffer = new byte[1024];
            int length = 0;
            // A FileHandle built from a plain path is treated as an absolute file, while getBytes
            // reads internal assets.
            InputStream inputStream = new FileHandle(filePath).read();
            ByteArrayOutputStream bop = new ByteArrayOutputStream();

            CipherOutputStream cipherOutputStream = new CipherOutputStream(bop, cipher);

            while ((-1 != (length = inputStream.read(buffer)))) {
                cipherOutputStream.write(buffer, 0, length);
            }

            cipherOutputStream.flush();


            byte[] decrypted = bop.toByteArray();

            ByteArrayInputStream bais = new ByteArrayInputStream(decrypted);

            cipherOutputStream.close();
            inputStream.close();
            return bais;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] getBytes(String filePath) {
        if (key == null) {
            InputStream inputStream = Gdx.files.internal("key/data_00.var").read();
            byte[] buffer = new byte[1024];
            try {
                int read = inputStream.read(buffer);
                key = new byte[read];
                for (int i = 0; i < read; i++) {
                    key[i] = buffer[i];
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            byte[] buffer = new byte[1024];
            int length = 0;
            InputStream inputStream = Gdx.files.internal(filePath).read();
            ByteArrayOutputStream bop = new ByteArrayOutputStream();

            // The whole encrypted file is buffered first because doFinal needs all the ciphertext
            // in one call.
            while ((-1 != (length = inputStream.read(buffer)))) {
                bop.write(buffer, 0, length);
            }

            byte[] encrypted = bop.toByteArray();

            SecureRandom random = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            inputStream.close();
            return cipher.doFinal(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
