package com.prisania.mobilebank.android.thirdpartyservices;

import android.util.Base64;

import com.prisania.mobilebank.android.json.SecurityConfig;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralRequestMessage;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The third-party channel's encryption: a message's body is encrypted with a fresh AES key, and that key (as Base64
 * text) is encrypted with the other side's public key (RSA) from the key exchange; all Base64 is URL-safe, unpadded.
 */
public class ThirdPartyEncryption {

    static final int BASE64 = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

    /** The request in clear: its key decrypted with the app's private key, its body with that key. */
    public static ThirdPartyGeneralRequestMessage decrypt(ThirdPartyGeneralRequestMessage request, SecurityConfig config) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(config.getPrivateKey(), BASE64))));
        byte[] key = Base64.decode(new String(rsa.doFinal(Base64.decode(request.getRequestKey(), BASE64)), StandardCharsets.UTF_8), BASE64);
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        ThirdPartyGeneralRequestMessage clear = new ThirdPartyGeneralRequestMessage();
        clear.setSecurityType(request.getSecurityType());
        clear.setActionCode(request.getActionCode());
        clear.setRequestMessageBody(new String(aes.doFinal(Base64.decode(request.getRequestMessageBody(), BASE64)), StandardCharsets.UTF_8));
        return clear;
    }

    /** A response's AES key (Base64 text) encrypted with the client's public key, in Base64. */
    public static String encryptKey(String base64Key, SecurityConfig config) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(config.getClientPublicKey(), BASE64))));
        return Base64.encodeToString(rsa.doFinal(base64Key.getBytes(StandardCharsets.UTF_8)), BASE64);
    }
}
