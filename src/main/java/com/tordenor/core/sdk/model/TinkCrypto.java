/*
 * Gives the app one Tink AEAD for encrypting strings. The constructor registers Tink and makes
 * sure the master key exists through KeyStoreHelper. It then loads or creates a keyset kept in
 * shared preferences named after the package and protected by that master key. getInstance caches
 * the result. encrypt returns Base64 text of the ciphertext and decrypt reverses it; the
 * associated data must match on both sides.
 */
package com.tordenor.core.sdk.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import codec.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TinkCrypto {
    private static final String keysetPrefix;
    private static final String masterKeyUri;

    static {
        keysetPrefix = StringDecoder.decode(new byte[]{}, "");
        masterKeyUri = StringDecoder.decode(new byte[]{}, "");
    }

    private static TinkCrypto instance = null;
    private final Aead aead;
    private final String packageName;

    private TinkCrypto(Context context) throws GeneralSecurityException, IOException {
        TinkConfig.register();

        this.packageName = context.getPackageName();
        String masterKeyAlias = KeyStoreHelper.getOrCreateKey(KeyStoreHelper.DEFAULT_SPEC);

        EncryptedPrefs.KeyScheme keyScheme = EncryptedPrefs.KeyScheme.DEFAULT;
        AndroidKeysetManager.Builder manager = new AndroidKeysetManager.Builder();

        manager.withKeyTemplate(EncryptedPrefs.ValueScheme.DEFAULT.getKeyTemplate());
        manager.withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                StringDecoder.decode(new byte[]{}, "") + context.getPackageName());
        manager.withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + masterKeyAlias);

        KeysetHandle handle = manager.build().getKeysetHandle();
        this.aead = handle.getPrimitive(Aead.class);
    }

    /**
     * synchronized so concurrent first calls build only one instance. If construction throws,
     * instance stays null and the next call tries again. Contexts passed after the first are
     * ignored.
     */
    public static synchronized TinkCrypto getInstance(Context context) throws GeneralSecurityException, IOException {

        if (null == instance) {
            instance = new TinkCrypto(context);
        }

        return instance;
    }

    public String encrypt(String input, String aad) throws GeneralSecurityException {
        byte[] inputBytes = input.getBytes(StandardCharsets.UTF_8);
        // Null and empty aad both become null, so encrypting with "" and decrypting with null
        // still match.
        byte[] aadBytes = TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8);

        return Base64.encode(aead.encrypt(inputBytes, aadBytes));
    }

    public String decrypt(String input, String aad) throws GeneralSecurityException {
        byte[] encodedBytes = Base64.decode(input, Base64.DEFAULT);
        byte[] aadBytes = TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8);

        // Throws GeneralSecurityException when the ciphertext was changed or the aad differs from
        // the one used in encrypt.
        byte[] decrypted = aead.decrypt(encodedBytes, aadBytes);

        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decrypted)).toString();
    }

}
