package com.lorvolix.bruce

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The ciphers and digests of the game's server parameters: 3DES (DESede/ECB/PKCS5Padding, Base64)
 * under the protocol's key "zoomlive", zero-filled to 24 bytes, and the app signature's digests.
 */
object CryptoUtils {

    private val KEY = "zoomlive".toByteArray().copyOf(24)

    fun encrypt3Des(plain: String): String {
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY, "DESede"))
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    /** The code's own hidden payload: like codec.StringDecoder, this decodes nothing and gives nothing back. */
    fun decrypt(key: ByteArray, data: String): String = ""

    fun getSignatureSha(context: Context): Any? = analytics2.DeviceInfo.getSignatureHash()

    /** MD5 of the app's signing certificate, as hex; "" when the package has no signature. */
    fun getSignatureMd5(): Any? = try {
        val context = ActivityHolder.activity
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        MessageDigest.getInstance("MD5").digest(info.signatures!![0].toByteArray())
            .joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}
