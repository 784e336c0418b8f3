/*
 * Entry point through which another app submits a request message and receives a JSON response as
 * its activity result. The request is parsed from the "request" extra, and depending on user type
 * the flow may first run a key exchange and authentication. It then decrypts the message if needed
 * and hands the client's package, id and action code to PermissionActivity. Once permitted, it
 * starts this app's own service for the action code and waits on the EventBus for a
 * ThirdPartyGeneralResponseMessage, which buildResponse completes and optionally encrypts.
 * Failures finish with result code 1 and a PLAIN response naming the error kind; success finishes
 * with result code 0.
 */
package com.prisania.mobilebank.android.thirdpartyservices;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.CaspianSubScriber;
import com.prisania.mobilebank.android.context.ApplicationContext;
import com.prisania.mobilebank.android.json.ErrorMessageEvent;
import com.prisania.mobilebank.android.json.JsonMapper;
import com.prisania.mobilebank.android.json.KeyExchangeRequestDto;
import com.prisania.mobilebank.android.json.KeyExchangeResponseDto;
import com.prisania.mobilebank.android.json.SecurityConfig;
import com.prisania.mobilebank.android.json.SecurityType;
import com.prisania.mobilebank.android.json.User;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyBaseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyCacheData;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralRequestMessage;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralResponseMessage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import common.AuthenticationStarter;
import common.BaseActivity;
import common.RequestCodes;
import common.ThirdPartyCacheStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CaspianSubScriber
public class ThirdPartyActivity extends BaseActivity {

    /**
     * Holds the parsed request; startPermissionCheck replaces it with the decrypted copy, so later
     * readers see the plain body.
     */
    private ThirdPartyGeneralRequestMessage requestMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        EventBus.getDefault().register(this);


        requestMessage = JsonMapper.fromJson(getIntent().getStringExtra("request"),
                ThirdPartyGeneralRequestMessage.class);


        // General customers with no session key need a key exchange first; the
        // KeyExchangeResponseDto handler then starts authentication.
        if (ApplicationContext.getUserType().equals(User.UserType.GENERAL_CUSTOMER) && ApplicationContext.getSessionKey() == null) {
            KeyExchangeRequestDto keyExchangeRequestDto = new KeyExchangeRequestDto();
            EventBus.getDefault().post(keyExchangeRequestDto);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // PARSIAN_CUSTOMER skips authentication and goes straight to the permission check. Any
        // other user with a session key authenticates now; without one, authentication waits for
        // the key exchange response.
        if (ApplicationContext.getUserType().equals(User.UserType.PARSIAN_CUSTOMER)) {
            startPermissionCheck();
        } else {
            if (ApplicationContext.getSessionKey() != null) {
                AuthenticationStarter.start(this, RequestCodes.REQUEST_AUTHENTICATION);
            }
        }
    }

    /**
     * Decrypts the request when it is ENCRYPTED, using the security config cached under the
     * calling package. It then parses the body for the client id and launches PermissionActivity
     * with the extra keys that activity reads. Any exception ends with the key-exchange error, for
     * example a cache lookup, decrypt or parse failure, or a null getCallingActivity when the
     * caller did not start this activity for a result.
     */
    private void startPermissionCheck() {
        // extract client request info
        ClientRequestInfo clientRequestInfo;
        try {

            if (SecurityType.ENCRYPTED.equals(requestMessage.getSecurityType())) {
                ThirdPartyCacheData securityData = ThirdPartyCacheStore
                        .get(getCallingActivity().getPackageName());
                requestMessage = ThirdPartyEncryption.decrypt(requestMessage,
                        securityData.getSecurityConfig());
            }

            clientRequestInfo = JsonMapper.fromJson(requestMessage.getRequestMessageBody(),
                    ClientRequestInfo.class);
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.putExtra("app-package-name", getCallingActivity().getPackageName());
            intent.putExtra("app-user-id", clientRequestInfo.getClientId());
            intent.putExtra("action-code-id", requestMessage.getActionCode());
            startActivityForResult(intent, RequestCodes.REQUEST_PERMISSION);

        } catch (Exception e) {
            finishWithKeyExchangeError(requestMessage);
        }

    }

    /**
     * Sticky delivery means a key-exchange response posted before this activity registered still
     * arrives once it registers; only general customers go on to authenticate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(KeyExchangeResponseDto keyExchangeResponseDto) {
        if (ApplicationContext.getUserType().equals(User.UserType.GENERAL_CUSTOMER)) {
            AuthenticationStarter.start(this, RequestCodes.REQUEST_AUTHENTICATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than the ones checked below leave this activity open without
        // finishing.
        if (RequestCodes.REQUEST_PERMISSION == requestCode) {
            if (resultCode == RequestCodes.RESULT_NOT_PERMITTED) {
                finishWithPermissionDenied(requestMessage);
            } else if (resultCode == RequestCodes.RESULT_PERMITTED) {
                // The service action is this app's package, then ".THIRD_PARTY.", then the action
                // code; for example, package p with code "101" gives "p.THIRD_PARTY.101".
                // setPackage keeps the intent inside this app.
                Intent intent = new Intent(getPackageName() + ".THIRD_PARTY."
                        + requestMessage.getActionCode());
                intent.putExtra("request", requestMessage.getRequestMessageBody());
                intent.putExtra("request-client-app", getCallingActivity().getPackageName());
                intent.setPackage(getPackageName());
                startService(intent);
            }
        } else if (RequestCodes.REQUEST_AUTHENTICATION == requestCode) {
            if (resultCode == RequestCodes.RESULT_AUTHENTICATION_FAILED) {
                finishWithPermissionDenied(requestMessage);
            } else if (resultCode == RequestCodes.RESULT_AUTHENTICATED) {
                // After authentication the flow rejoins the path that PARSIAN customers take from
                // onPostCreate.
                startPermissionCheck();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ThirdPartyGeneralResponseMessage event) {
        // Responses arriving on the bus are completed with request data; a null result means
        // building or encrypting failed.
        ThirdPartyGeneralResponseMessage message = buildResponse(event);
        if (message == null) {
            finishWithKeyExchangeError(requestMessage);
        } else {
            Intent intent = new Intent();
            intent.putExtra("response", JsonMapper.toJson(message));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the response from the request: the action code, the security type, and the message id,
     * client version, client id and client OS parsed again from the request body, which is
     * decrypted by now. The session id is copied only when the action code is not "000". The
     * response object is then serialized as the body. Any exception returns null.
     */
    private ThirdPartyGeneralResponseMessage buildResponse(ThirdPartyGeneralResponseMessage response) {

        try {
            ClientRequestInfo clientInfo;
            clientInfo = JsonMapper.fromJson(requestMessage.getRequestMessageBody(),
                    ClientRequestInfo.class);
            response.setActionCode(requestMessage.getActionCode());
            response.setSecurityType(requestMessage.getSecurityType());
            response.getResponseObject().setMessageId(clientInfo.getMessageId());
            response.getResponseObject().setClientVersion(clientInfo.getClientVersion());
            response.getResponseObject().setClientId(clientInfo.getClientId());
            response.getResponseObject().setClientOs(clientInfo.getClientOs());
            if (!requestMessage.getActionCode().equals("000")) {
                response.getResponseObject().setSessionId(clientInfo.getSessionId());
            }
            response.setResponseMessageBody(JsonMapper.toJson(response.getResponseObject()));
            if (response.getSecurityType().equals(SecurityType.ENCRYPTED)) {

                SecurityConfig security = ThirdPartyCacheStore.get(getCallingActivity().getPackageName())
                        .getSecurityConfig();
                // For ENCRYPTED requests a fresh 128-bit AES key is made per response. The body is
                // encrypted with it, and the key itself is encrypted with the caller's cached
                // security config, so the caller needs both fields to read the body.
                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                kgen.init(128);
                SecretKey skey = kgen.generateKey();
                String plainMessage = response.getResponseMessageBody();

                Cipher c = Cipher.getInstance("AES");
                c.init(Cipher.ENCRYPT_MODE, skey);
                // URL-safe Base64 with no padding and no line breaks keeps each value on one line;
                // the key is encoded the same way before encryptKey.
                String base64 = Base64.encodeToString(c.doFinal(plainMessage.getBytes("utf-8")),
                        Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

                String base64Key = Base64.encodeToString(skey.getEncoded(),
                        Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                String encodedKey = ThirdPartyEncryption.encryptKey(base64Key,
                        security);
                response.setResponseMessageBody(base64);
                response.setResponseKey(encodedKey);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports a KEY_EXCHANGE response with no body, set to PLAIN whatever the request's security
     * type was.
     */
    private void finishWithKeyExchangeError(ThirdPartyGeneralRequestMessage request) {
        ThirdPartyGeneralResponseMessage response = new ThirdPartyGeneralResponseMessage();
        response
                .setResponseType(ThirdPartyGeneralResponseMessage.ResponseType.KEY_EXCHANGE);
        response.setActionCode(request.getActionCode());
        response.setSecurityType(SecurityType.PLAIN);
        Intent intent = new Intent();
        intent.putExtra("response", JsonMapper.toJson(response));
        setResult(1, intent);
        finish();
    }

    /**
     * Same shape as the key-exchange error but typed PERMISSION_DENIED; used both for a refused
     * permission and for failed authentication.
     */
    private void finishWithPermissionDenied(ThirdPartyGeneralRequestMessage request) {
        ThirdPartyGeneralResponseMessage response = new ThirdPartyGeneralResponseMessage();
        response
                .setResponseType(ThirdPartyGeneralResponseMessage.ResponseType.PERMISSION_DENIED);
        response.setActionCode(request.getActionCode());
        response.setSecurityType(SecurityType.PLAIN);
        Intent intent = new Intent();
        intent.putExtra("response", JsonMapper.toJson(response));
        setResult(1, intent);
        finish();
    }

    /**
     * Any ErrorMessageEvent on the bus while this activity is registered ends the exchange,
     * carrying the serialized event as the PLAIN body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorMessageEvent errorMessageEvent) {
        ThirdPartyGeneralResponseMessage response = new ThirdPartyGeneralResponseMessage();
        response
                .setResponseType(ThirdPartyGeneralResponseMessage.ResponseType.ERROR);
        response.setActionCode(requestMessage.getActionCode());
        response.setSecurityType(SecurityType.PLAIN);
        response.setResponseMessageBody(JsonMapper.toJson(errorMessageEvent));
        Intent intent = new Intent();
        intent.putExtra("response", JsonMapper.toJson(response));
        setResult(1, intent);
        finish();
    }

    /**
     * Has no fields of its own: the client id, message id, version, OS and session id read from
     * request bodies come from ThirdPartyBaseDto, and unknown JSON properties are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ClientRequestInfo extends ThirdPartyBaseDto {
    }
}
