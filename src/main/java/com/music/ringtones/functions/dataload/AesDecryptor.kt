/*
 * Decrypts a Base64 AES-CBC string to UTF-8 text with a key and IV built from fixed strings,
 * giving an empty string when decryption fails.
 */
package com.music.ringtones.functions.dataload

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {

    fun decrypt(encrypted: String): String {
        // The elvis operator turns any failure into an empty string, so a caller cannot tell a
        // failure from an encrypted empty text.
        return decryptAes("YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE", encrypted) ?: ""
    }

    // AES/CBC/PKCS5Padding — password and salt are zero-padded or truncated to 16 bytes before
    // being used as AES key and IV respectively.
    private fun decryptAes(password: String, salt: String, encrypted: String): String? {
        val key = SecretKeySpec(toBlock16Bytes(password), "AES")
        val iv = IvParameterSpec(toBlock16Bytes(salt))
        // Base64.decode runs outside the try, so malformed Base64 throws IllegalArgumentException
        // to the caller instead of giving null.
        val cipherBytes = Base64.decode(encrypted, Base64.DEFAULT)
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            val decrypted = cipher.doFinal(cipherBytes)
            String(decrypted, Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun toBlock16Bytes(value: String): ByteArray {
        val result = ByteArray(16)
        val bytes = value.toByteArray(Charsets.UTF_8)
        // For example, a 5-byte string fills 5 bytes followed by 11 zeros, and a 20-byte string
        // keeps only its first 16 bytes.
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.size, result.size))
        return result
    }
}
