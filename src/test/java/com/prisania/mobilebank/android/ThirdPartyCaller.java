package com.prisania.mobilebank.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prisania.mobilebank.android.json.SecurityType;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyBaseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralRequestMessage;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralResponseMessage;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyKeyExchangeRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyKeyExchangeResponseDto;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * An example of another app (a shop, package com.example.shop) calling the bank app: it exchanges keys (action 000),
 * then asks for the user's accounts (001) or an account's last movements (002), encrypted, by starting the bank app's
 * THIRD_PARTY activity for a result with the request in extra "request", and reads extra "response".
 */
public class ThirdPartyCaller extends Activity {

    static final String PACKAGE = "com.example.shop";

    private static final ObjectMapper json = new ObjectMapper();

    private final KeyPair keys;

    private String bankPublicKey;

    /** The last result: its code and the response's JSON. */
    int resultCode;
    String response;

    public ThirdPartyCaller() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** Installs the shop on the device and starts it. */
    static ThirdPartyCaller open(Start start) {
        PackageInfo shop = new PackageInfo();
        shop.packageName = PACKAGE;
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = PACKAGE;
        shop.applicationInfo.nonLocalizedLabel = "Shop";
        shadowOf(start.app.getPackageManager()).installPackage(shop);
        start.launch(new Intent().setComponent(new ComponentName(PACKAGE, ThirdPartyCaller.class.getName())));
        return (ThirdPartyCaller) start.current();
    }

    /** Action 000: sends the shop's public key; the bank app's comes back (see {@link #keysExchanged}). */
    void exchangeKeys(String userId) throws Exception {
        ThirdPartyKeyExchangeRequestDto exchange = new ThirdPartyKeyExchangeRequestDto();
        exchange.setClientId(userId);
        exchange.setClientPublicKey(Base64.getUrlEncoder().withoutPadding().encodeToString(keys.getPublic().getEncoded()));
        send("000", exchange);
    }

    /** Keeps the bank app's public key from the key exchange's response. */
    void keysExchanged() throws Exception {
        bankPublicKey = json.readValue(body(), ThirdPartyKeyExchangeResponseDto.class).getPublicKey();
    }

    /** Sends a request; once keys are exchanged, its body is encrypted with a fresh AES key sent under the bank app's public key. */
    void send(String actionCode, ThirdPartyBaseDto body) throws Exception {
        ThirdPartyGeneralRequestMessage request = new ThirdPartyGeneralRequestMessage();
        request.setActionCode(actionCode);
        request.setSecurityType(bankPublicKey == null ? SecurityType.PLAIN : SecurityType.ENCRYPTED);
        request.setRequestMessageBody(json.writeValueAsString(body));
        if (bankPublicKey != null) {
            KeyGenerator aes = KeyGenerator.getInstance("AES");
            aes.init(128);
            SecretKey key = aes.generateKey();
            request.setRequestMessageBody(encode(crypt(Cipher.ENCRYPT_MODE, key, request.getRequestMessageBody().getBytes(StandardCharsets.UTF_8))));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode(bankPublicKey))));
            request.setRequestKey(encode(rsa.doFinal(encode(key.getEncoded()).getBytes(StandardCharsets.UTF_8))));
        }
        response = null;
        startActivityForResult(new Intent("com.prisania.mobilebank.android.THIRD_PARTY").putExtra("request", json.writeValueAsString(request)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        response = data == null ? null : data.getStringExtra("response");
    }

    ThirdPartyGeneralResponseMessage.ResponseType responseType() throws Exception {
        return json.readValue(response, ThirdPartyGeneralResponseMessage.class).getResponseType();
    }

    /** The response's body, decrypted with the AES key the bank app sent under the shop's public key. */
    String body() throws Exception {
        ThirdPartyGeneralResponseMessage message = json.readValue(response, ThirdPartyGeneralResponseMessage.class);
        if (message.getSecurityType() != SecurityType.ENCRYPTED)
            return message.getResponseMessageBody();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] key = decode(new String(rsa.doFinal(decode(message.getResponseKey())), StandardCharsets.UTF_8));
        return new String(crypt(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), decode(message.getResponseMessageBody())), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, SecretKey key, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, key);
        return aes.doFinal(data);
    }

    private static String encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text);
    }
}
