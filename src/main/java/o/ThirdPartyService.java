package o;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.prisania.mobilebank.android.json.ErrorMessageEvent;
import com.prisania.mobilebank.android.json.JsonMapper;
import com.prisania.mobilebank.android.json.SecurityConfig;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAccountStatementDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyBaseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyCacheData;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyGeneralResponseMessage;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyKeyExchangeRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyKeyExchangeResponseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyLoadInvoiceRequestDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyLoadInvoiceResponseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyLoadUserAccountResponseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyUserAccountDto;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.Map;

import common.ThirdPartyCacheStore;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves an allowed third-party request (started by ThirdPartyActivity with the action
 * {@code <package>.THIRD_PARTY.<action code>}, the request's body in extra "request" and the calling app in
 * "request-client-app"): 000 exchanges keys with the calling app, 001 gives the user's accounts, 002 the last movements
 * of one of them, both from the bank. The answer is posted on the event bus as a ThirdPartyGeneralResponseMessage, a
 * refusal or failure as an ErrorMessageEvent.
 */
public class ThirdPartyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            public void run() {
                String action = intent.getAction();
                try {
                    ThirdPartyGeneralResponseMessage response = new ThirdPartyGeneralResponseMessage();
                    response.setResponseType(ThirdPartyGeneralResponseMessage.ResponseType.RESPONSE_DTO);
                    response.setResponseObject(serve(action.substring(action.lastIndexOf('.') + 1),
                            intent.getStringExtra("request"), intent.getStringExtra("request-client-app")));
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    EventBus.getDefault().post(new ErrorMessageEvent(e.getMessage()));
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private ThirdPartyBaseDto serve(String actionCode, String body, String clientApp) throws Exception {
        switch (actionCode) {
            case "000":
                return exchangeKeys(JsonMapper.fromJson(body, ThirdPartyKeyExchangeRequestDto.class), clientApp);
            case "001":
                return accounts();
            case "002":
                return invoice(JsonMapper.fromJson(body, ThirdPartyLoadInvoiceRequestDto.class));
            default:
                throw new IllegalArgumentException("No action " + actionCode + ".");
        }
    }

    /** A key pair of the app's for this client; the client's public key and it are kept for the client's next requests. */
    private static ThirdPartyKeyExchangeResponseDto exchangeKeys(ThirdPartyKeyExchangeRequestDto request, String clientApp) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        int base64 = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
        SecurityConfig config = new SecurityConfig();
        config.setClientPublicKey(request.getClientPublicKey());
        config.setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), base64));
        config.setPrivateKey(Base64.encodeToString(keys.getPrivate().getEncoded(), base64));
        ThirdPartyCacheData cached = new ThirdPartyCacheData();
        cached.setSecurityConfig(config);
        ThirdPartyCacheStore.put(clientApp, cached);
        ThirdPartyKeyExchangeResponseDto response = new ThirdPartyKeyExchangeResponseDto();
        response.setPublicKey(config.getPublicKey());
        response.setCachedMessageId(request.getCachedMessageId());
        return response;
    }

    /** The user's accounts: the bank lists number, type, currency, branch and owner of each. */
    private ThirdPartyLoadUserAccountResponseDto accounts() throws Exception {
        String[] fields = send(ActionType.LOAD_ACCOUNTS, new LinkedHashMap<String, String>());
        ThirdPartyLoadUserAccountResponseDto response = new ThirdPartyLoadUserAccountResponseDto();
        for (int i = 0; i + 4 < fields.length; i += 5) {
            ThirdPartyUserAccountDto account = new ThirdPartyUserAccountDto();
            account.setAccountNumber(fields[i]);
            account.setType(fields[i + 1]);
            account.setCurrency(fields[i + 2]);
            account.setBranch(fields[i + 3]);
            account.setOwner(fields[i + 4]);
            response.getAccountInformationDtos().add(account);
        }
        return response;
    }

    /** The account's last movements up to now: the bank gives the number and currency, then date, amount and balance of each. */
    private ThirdPartyLoadInvoiceResponseDto invoice(ThirdPartyLoadInvoiceRequestDto request) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("acc-num", request.getAccountNumber());
        params.put("to-date", "0");
        String[] fields = send(ActionType.LOAD_INVOCE, params);
        ThirdPartyLoadInvoiceResponseDto response = new ThirdPartyLoadInvoiceResponseDto();
        for (int i = 2; i + 2 < fields.length; i += 3) {
            ThirdPartyAccountStatementDto movement = new ThirdPartyAccountStatementDto();
            movement.setDate(fields[i]);
            movement.setAmount(fields[i + 1]);
            movement.setBalance(fields[i + 2]);
            response.getAccountStatementDtoArrayList().add(movement);
        }
        return response;
    }

    /** The fields of the bank's answer; a refusal fails with the bank's reason. */
    private String[] send(ActionType action, Map<String, String> params) throws Exception {
        BankClient.Answer answer = BankClient.send(action, params);
        if (!answer.ok())
            throw new IllegalStateException(answer.text(this));
        return answer.fields;
    }
}
