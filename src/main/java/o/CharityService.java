package o;

import java.util.HashMap;
import java.util.Map;

/**
 * Reloads the bank's list of charities ({@link CharityRequest}) into {@link CharityStore}, and makes payments
 * ({@link PaymentRequest}): to a charity, or by reference code; the bank's answer goes to the inbox, a refusal is shown.
 */
public class CharityService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        if (message instanceof CharityRequest) {
            CharityRequest request = (CharityRequest) message;
            BankClient.Answer answer = BankClient.send(ActionType.LOAD_CHARITIES, new HashMap<String, String>());
            if (!answer.ok()) {
                request.status = CharityRequest.Status.FAILED;
                toast(answer.text(this));
                return;
            }
            if (CharityStore.instance == null)
                CharityStore.instance = new CharityStore();
            CharityStore.instance.replace(answer.message);
            request.status = CharityRequest.Status.SUCCEEDED;
            return;
        }
        PaymentRequest request = (PaymentRequest) message;
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, ?> param : request.params.entrySet())
            fields.put(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
        BankClient.Answer answer = BankClient.send(fields.containsKey("evoch-id") ? ActionType.PAY_CHARITY
                : ActionType.TRANSFER_REFERENCE_CODE, fields);
        request.status = answer.ok() ? PaymentRequest.ResultStatus.SUCCEEDED : PaymentRequest.ResultStatus.FAILED;
        if (!answer.ok())
            toast(answer.text(this));
    }
}
