/*
 * XORs file contents with a single key byte; the same call encrypts and decrypts because XOR
 * undoes itself. Both methods read their settings from the DES-decrypted asset key/password.txt,
 * which holds three space-separated integers: the key, the number of leading bytes to skip and the
 * number of trailing bytes to skip.
 */
package kw.woodnuts.jiami;

import com.badlogic.gdx.files.FileHandle;
import com.kw.gdx.utils.ConvertUtil;

public class FileJmUtils {

    /**
     * 做文件异或加密解密
     *
     * @param oriPath 原始路径
     * @param desPath 转码路径
     */
    public static boolean decrypt(String oriPath, String desPath) {
        byte[] bytes = FileDecodeUtil.getBytes("key/password.txt");
        String s = new String(bytes);
        int secKey = 0;

        int first = 0;
        int last = 0;
        String[] split = s.split(" ");
        // With fewer than three fields, every setting stays 0 and the XOR leaves the data
        // unchanged.
        if (split.length > 2) {
            secKey = ConvertUtil.convertToInt(split[0], secKey);
            first = ConvertUtil.convertToInt(split[1], 0);
            last = ConvertUtil.convertToInt(split[2], 0);
        }

        byte[] data = new FileHandle(oriPath).readBytes();
        if (data != null) {
            // For "7 2 3" and 10 bytes, indices 2 to 6 are XORed with 7. After the byte cast, only
            // the low 8 bits of the key matter.
            for (int i = first; i < data.length - last; i++) {
                data[i] = (byte) (data[i] ^ secKey);
            }
        }
        new FileHandle(desPath).writeBytes(data, false);
        return true;
    }

    public static boolean decrypt(byte[] data){
        byte[] bytes = FileDecodeUtil.getBytes("key/password.txt");
        String s = new String(bytes);
        int secKey = 0;
        int first = 0;
        int last = 0;
        String[] split = s.split(" ");
        if (split.length > 2) {
            secKey = ConvertUtil.convertToInt(split[0], secKey);
            first = ConvertUtil.convertToInt(split[1], 0);
            last = ConvertUtil.convertToInt(split[2], 0);
        }

        if (data != null && data.length > first ) {
            for (int i = first; i < data.length - last; i++) {
                data[i] = (byte) (data[i] ^ secKey);
            }
        }
        return true;
    }
}
