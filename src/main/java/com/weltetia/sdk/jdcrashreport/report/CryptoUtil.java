/*
 * Provides the DES encryption, AES decryption and HMAC-SHA256 signing used by the crash report
 * package. sign copies the caller's parameters into a key-sorted TreeMap, joins only the values
 * with "&" and passes the text to hmacSha256, whose MAC toHex turns into uppercase hex before sign
 * lowercases it. encryptDes encodes a UTF-8 string as DES/ECB ciphertext and hands it to Encoder.
 * decryptAes reads hex text through hexToBytes before AES/ECB decryption. The package-visible
 * methods turn the crypto failures they catch into an empty-string result instead of throwing.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 加密工具类
 */
class CryptoUtil {

    /**
     * Mask that decryptAes XORs, byte by byte, into the first 16 bytes of the AES key.
     */
    private static final byte[] xorKey = new byte[]{};

    /**
     * DES加密
     */
    static String encryptDes (String plain, String key) {
        try {
            // Null or empty input returns "" before the key is read, so a null key is not an error
            // in that case.
            if (TextUtils.isEmpty(plain)) {
                return "";
            }
            // The key uses the platform default charset, not UTF-8. DESKeySpec reads its first 8
            // bytes and throws InvalidKeyException for a shorter key, which the catch below turns
            // into "".
            byte[] desData = encryptDes(plain.getBytes("UTF-8"), key.getBytes());
            return Encoder.encode(desData);
        } catch (Exception e) {
            CrashLog.error("[CryptoUtil]", e);
        }

        return "";
    }

    /**
     * 签名
     *
     * @param params 参数
     * @param body 请求体
     * @param extra 额外内容(functionId, 签名密钥)
     * @return 返回签名
     */
    static String sign (Map<String, String> params, JSONObject body, String... extra) {
        try {
            // Ordering by key makes the joined text independent of the caller's map order.
            // Comparison is case-sensitive by UTF-16 code unit, so "Z" sorts before "a".
            Map<String, String> signParams = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare (String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            //排序
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null or empty values are dropped entirely, so they add no separator.
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        signParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body != null) {
                // The body is signed as its JSON text under the key "body", which replaces any
                // params entry with that name.
                signParams.put("body", body.toString());
            }

            // extra needs at least two elements, functionId first and key second; fewer throw
            // ArrayIndexOutOfBoundsException, which is caught and gives "".
            if (!TextUtils.isEmpty(extra[0])) {
                signParams.put("functionId", extra[0]);
            }

            //组装
            StringBuilder builder = new StringBuilder();
            // Only values are joined. For example {b=2, a=1, functionId=crashReport} sorts to a,
            // b, functionId and gives "1&2&crashReport&".
            for (Map.Entry<String, String> entry : signParams.entrySet()) {
                builder.append(entry.getValue()).append("&");
            }

            String signContent = builder.toString();

            // Drops the single trailing separator; with no values the text stays empty.
            if (signContent.endsWith("&")) {
                signContent = signContent.substring(0, signContent.length() - 1);
            }

            //签名
            String encryptSign = hmacSha256(signContent.getBytes("UTF-8"), extra[1].getBytes("UTF-8"));
            //签名转小写
            if (!TextUtils.isEmpty(encryptSign)) {
                // toHex produces uppercase, so this yields 64 lowercase hex characters for the
                // 32-byte MAC; the null that hmacSha256 returns on failure becomes "".
                encryptSign = encryptSign.toLowerCase();
            } else {
                encryptSign = "";
            }

            return encryptSign;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * DES加密
     */
    private static byte[] encryptDes (byte[] plain, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
                   BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // ECB uses no IV, so identical plaintext and key always give identical ciphertext whatever
        // this random source holds.
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // PKCS5 padding extends the output to the next multiple of 8 bytes: 5 input bytes give 8,
        // and 8 give 16.
        SecretKey securekey = keyFactory.generateSecret(dks);

        //Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

        //用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        //正式执行加密操作
        return cipher.doFinal(plain);
    }

    /**
     * AES解密
     */
    static String decryptAes (String aes, String key) {
        try {
            // Appending "" turns a null key into the text "null" instead of throwing. The key must
            // be at least 16 UTF-8 bytes, and AES accepts a total length of 16, 24 or 32 bytes.
            byte[] keyBytes = (key + "").getBytes("UTF-8");
            for (int i = 0; i < 16; i++) {
                keyBytes[i] = (byte) (keyBytes[i] ^ xorKey[i]);
            }
            String content = aes + "";
            SecretKey keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // The ciphertext arrives as hex text, two characters per byte; "0AFF" becomes {0x0A,
            // 0xFF}.
            byte[] encode = cipher.doFinal(CryptoUtil.hexToBytes(content.getBytes("UTF-8")));
            return new String(encode, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * HmacSHA256签名算法
     */
    private static String hmacSha256 (byte[] plain, byte[] key) {
        try {
            final String alg = "HmacSHA256";
            SecretKey keySpec = new SecretKeySpec(key, alg);//指定是哪种算法的签名密钥
            Mac mac = Mac.getInstance(alg);
            mac.init(keySpec);
            byte[] encode = mac.doFinal(plain);

            // The 32-byte MAC becomes 64 uppercase hex characters.
            return toHex(encode);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 16进制转化
     */
    private static byte[] hexToBytes (byte[] hexBytes) {
        // Odd-length input cannot form pairs and returns null.
        if (hexBytes.length % 2 != 0) {
            return null;
        }

        byte[] bytes = new byte[hexBytes.length / 2];
        for (int i = 0; i < hexBytes.length; i = i + 2) {
            String str = new String(hexBytes, i, 2);
            // Either letter case parses, and a non-hex pair throws NumberFormatException to the
            // caller. The byte cast wraps values above 127: "FF" gives 255, stored as -1.
            int val = Integer.parseInt(str, 16);
            bytes[i / 2] = (byte) val;
        }

        return bytes;
    }

    /**
     * 转化为16进制字符串
     */
    private static String toHex (byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // A null array yields an empty string.
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            int value = bytes[i];
            // Masking undoes sign extension: byte -1 becomes int -1, then 255, then "ff".
            value = value & 0x00FF;
            String hexString = Integer.toHexString(value);
            // Pads single digits so each byte is two characters: 10 gives "a", written as "0a".
            if (hexString.length() == 1) {
                builder.append("0");
            }
            builder.append(hexString);
        }

        return builder.toString().toUpperCase();
    }
}
