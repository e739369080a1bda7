/*
 * Encrypts and decrypts strings, byte arrays and files with AES, using keys derived from a
 * password. Every public entry point first turns the password into a raw key through generateKey.
 * It then passes that key to the private encrypt or decrypt, which run the provider's default
 * "AES" transformation in a single doFinal call. Text encryption hex-encodes the ciphertext with
 * bytesToHex, and text decryption reverses this with hexToBytes. encryptFile unwraps a
 * DES-protected Base64 payload through DesDecryptor and Base64Decoder and then re-encrypts it with
 * AES. decryptFile writes a decrypted block to the start of a RandomAccessFile that the caller
 * supplies.
 */
package com.obdera.crypto;

import android.os.Build;

import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    // 加密并返回16进制字符窜
    public static String encryptText(String password, String content)
            throws BadPaddingException, Exception {
        // An empty password or empty content is rejected with a bare Exception, so an empty string
        // can never be turned into encrypted text.
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(content))
            throw new Exception();
        byte[] keyBuf = generateKey(password.getBytes());
        // The content is encoded with the platform default charset, and the result is uppercase
        // hex with two characters per ciphertext byte, so 16 ciphertext bytes become 32
        // characters.
        return bytesToHex(encrypt(keyBuf, content.getBytes()));
    }

    // 加密并返回byte数组
    public static byte[] encryptBytes(String password, byte[] content)
            throws BadPaddingException, Exception {
        // Only the password is checked here; the content array goes to the cipher as given.
        if (StringUtils.isEmpty(password))
            throw new Exception();
        byte[] keyBuf = generateKey(password.getBytes());
        return encrypt(keyBuf, content);
    }

    // 解密并返回string
    public static String decryptText(String password, String content)
            throws Exception {
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(content))
            throw new Exception();
        byte[] keyBuf = generateKey(password.getBytes());
        // The hex input should have even length, because hexToBytes silently drops an odd trailing
        // character.
        byte[] clearByte = decrypt(keyBuf, hexToBytes(content));
        // The plaintext bytes are decoded with the platform default charset, which matches the
        // getBytes() call in encryptText.
        return new String(clearByte);
    }

    // 解密返回byte
    public static byte[] decryptBytes(String password, byte[] content)
            throws Exception {
        if (StringUtils.isEmpty(password))
            throw new Exception();
        byte[] keyBuf = generateKey(password.getBytes());
        return decrypt(keyBuf, content);
    }

    /**
     * Returns false instead of throwing: every failure inside the try block, including a wrong DES
     * key, bad Base64 or an empty aeskey, is logged and reported as false.
     */
    public static boolean encryptFile(File desFile, File aesFile, String desKey, String aeskey) {
        ByteArrayOutputStream baos = null;
        RandomAccessFile raf = null;
        if (StringUtils.isEmpty(desKey) || aesFile == null) {
            return false;
        } else {
            try {
                // The text of desFile is DES-decrypted with desKey, which yields a Base64 string;
                // that string is then decoded into the raw bytes to be protected.
                String base64Str = DesDecryptor.decrypt(StreamUtils.readToString(new FileInputStream(desFile)), desKey);
                byte[] filebyte = Base64Decoder.decode(base64Str);
                baos = new ByteArrayOutputStream();
                //写头部信息
                baos.write(filebyte, 0, filebyte.length);
                // The bytes pass through the stream unchanged, so contentUrlPwd has the same
                // content as filebyte.
                byte[] contentUrlPwd = baos.toByteArray();
                //写入到aes加密文件
                aesFile.createNewFile();
                baos = new ByteArrayOutputStream();
                raf = new RandomAccessFile(aesFile, "rwd");
                byte[] aesBytes = AesCrypto.encryptBytes(aeskey, contentUrlPwd);
                raf.seek(0);
                raf.write(aesBytes);
                raf.close();
                baos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("AES", e.toString());
                return false;
            }
        }
    }

    /**
     * Reads all of videoFile, decrypts it with urlPwd, and writes the result to fileStream only
     * when the plaintext is exactly 1024 bytes. A decryption failure such as BadPaddingException
     * propagates to the caller rather than producing false.
     */
    public static boolean decryptFile(File videoFile, RandomAccessFile fileStream,
                                      String urlPwd) throws BadPaddingException, Exception {
        if (StringUtils.isEmpty(urlPwd) || fileStream == null)
            throw new Exception();
        // 读取文件中的头部信息
        FileInputStream oldRaf = new FileInputStream(videoFile);
        // available() is taken as the size of the whole file, a single read fills the buffer, and
        // size is the number of bytes actually read.
        byte[] bytes = new byte[oldRaf.available()];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int size = oldRaf.read(bytes);
        baos.write(bytes, 0, size);
        byte[] decryptBytes = decryptBytes(urlPwd, baos.toByteArray());
        int len = 0;
        boolean isDecryptOk = false;
        if (decryptBytes != null) {
            len = decryptBytes.length;
            isDecryptOk = true;
        }
        boolean isSuccess = false;
        // A result of any length other than 1024 returns false and leaves fileStream unwritten.
        if (isDecryptOk && len == 1024) {
            isSuccess = true;
            fileStream.seek(0);
            fileStream.write(decryptBytes);
        }
        // fileStream is closed on both outcomes, so the caller cannot reuse it after this call.
        fileStream.close();
        oldRaf.close();
        return isSuccess;
    }

    /**
     * 根据密码生成key
     */
    public static byte[] generateKey(byte[] seed) throws Exception {
        // On API 28 and above the key is the seed encrypted with itself. The seed must therefore
        // already be a valid AES key length (16, 24 or 32 bytes), and the derived key is as long
        // as the resulting ciphertext.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            // 用seed作为密钥加密seed本身，得到新的key
            return encrypt(seed, seed);
        } else {
            // Below API 28 the key comes from a SHA1PRNG seeded with the password, so one password
            // maps to one key. The provider used to obtain the generator depends on the API level.
            SecureRandom random = null;
            if (sdk < 17) {
                random = SecureRandom.getInstance("SHA1PRNG");
            } else if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 23) {
                random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 28) {
                random = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            }
            random.setSeed(seed);
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // A 128-bit key size means generateKey returns a 16-byte key on this path.
            generator.init(128, random);
            return generator.generateKey().getEncoded();
        }
    }

    // 生成provider提供者
    private static class CryptoProvider extends Provider {
        /**
         * Registers a SHA1PRNG entry under the provider name "Crypto". generateKey passes an
         * instance of this class directly on API 24 to 27.
         */
        private CryptoProvider() {
            /* SHA1PRNG */
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    private static byte[] encrypt(byte[] rawKey, byte[] clear) throws BadPaddingException,
            Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // With the plain "AES" transformation, mode and padding are left to the provider default,
        // so encrypt and decrypt must keep identical transformation strings or decryption fails.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] decrypt(byte[] rawKey, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    // hex to byte
    private static byte[] hexToBytes(String hex) {
        // Reads two hex digits per byte in either case, so "FF" parses to 255, whose byteValue is
        // -1. A non-hex character throws NumberFormatException.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    // byte to hex
    public static String bytesToHex(byte[] data) {
        // A null array yields an empty string instead of an exception.
        if (data == null) {
            return "";
        } else {
            int len = data.length;
            StringBuffer buf = new StringBuffer(len * 2);
            for (int i = 0; i < data.length; i++) {
                appendHexByte(buf, data[i]);
            }
            return buf.toString();
        }
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // Masking after the shift picks the correct nibble even for negative bytes: for b = -1, b
        // >> 4 is -1, which masks to 15, so the output is "FF".
        buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append(
                "0123456789ABCDEF".charAt(b & 0x0f));
    }
}
