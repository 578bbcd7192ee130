package com.tordenor.core.sdk.model;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

/** The Tink key schemes of the app's encrypted preferences: deterministic for keys, AEAD for values. */
public final class EncryptedPrefs {

    private EncryptedPrefs() {
    }

    public enum KeyScheme {
        DEFAULT
    }

    public enum ValueScheme {
        DEFAULT("AES256_GCM");

        private final String templateName;

        ValueScheme(String templateName) {
            this.templateName = templateName;
        }

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
            return KeyTemplates.get(templateName);
        }
    }
}
