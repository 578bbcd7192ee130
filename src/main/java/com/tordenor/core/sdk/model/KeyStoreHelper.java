/*
 * Creates or reuses a 256-bit secret key in the key store named by keystoreProvider, for
 * encryption and decryption. buildSpec makes specs with fixed block mode and padding.
 * getOrCreateKey checks a spec with validateSpec, generates the key only when its alias is absent,
 * and returns the alias; TinkCrypto uses it this way. DEFAULT_SPEC is built once when the class
 * loads.
 */
package com.tordenor.core.sdk.model;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import codec.StringDecoder;

@RequiresApi(Build.VERSION_CODES.M)
public final class KeyStoreHelper {

    private static final int KEY_SIZE = 256;
    private static String keystoreProvider = "";
    static String masterKeyAlias = "";
    final static String blockModeName;

    static {

        // keystoreProvider has to be set here before any call to keyExists or generateKey, which
        // both read it.
        keystoreProvider = StringDecoder.decode(new byte[]{}, "");
        blockModeName = StringDecoder.decode(new byte[]{}, "");
        masterKeyAlias = StringDecoder.decode(new byte[]{}, "");
        // DEFAULT_SPEC gets its own alias here; getDefaultSpec builds a separate spec from
        // masterKeyAlias instead.
        DEFAULT_SPEC = buildSpec(StringDecoder.decode(new byte[]{}, ""));
    }

    @NonNull
    public final static KeyGenParameterSpec DEFAULT_SPEC;

    @NonNull
    private static KeyGenParameterSpec getDefaultSpec() {
        return buildSpec(masterKeyAlias);
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        return new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    /**
     * The returned key object is discarded; callers later find the key by the spec's alias.
     */
    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    /**
     * Repeat calls with the same spec find the alias and return it without generating again. A
     * spec that fails validation throws IllegalArgumentException before the key store is opened.
     */
    @NonNull
    public static String getOrCreateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException, IOException {
        validateSpec(keyGenParameterSpec);

        if (!keyExists(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // A KeyStore throws KeyStoreException on queries until load is called; null passes no
        // input stream.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }

    /**
     * Accepts only specs matching buildSpec: key size 256, exactly one block mode and one padding
     * equal to the expected values, and purposes exactly encrypt plus decrypt. A spec with encrypt
     * alone, or with two block modes, is rejected.
     */
    private static void validateSpec(KeyGenParameterSpec spec) {
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }
        if (!Arrays.equals(spec.getBlockModes(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        }
        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }
}
