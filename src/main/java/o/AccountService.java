package o;

import java.util.ArrayList;
import java.util.List;

/**
 * The account jobs at the bank ({@link ServiceRequest}): each request type is the bank action of the same name
 * (actions.properties), sent with the request's params; a refusal is shown and leaves the request FAILED. The own accounts
 * the bank lists (LOAD_ACCOUNTS) replace those kept in the settings' accounts.
 */
public class AccountService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ServiceRequest request = (ServiceRequest) message;
        request.status = ServiceRequest.ResultStatus.FAILED;
        BankClient.Answer answer = send(ActionType.valueOf(request.type.name()), request.params);
        if (!answer.ok())
            return;
        if (request.type == ServiceRequest.RequestType.LOAD_ACCOUNTS) {
            // Five fields an account: number, type, currency, branch, owner.
            List<OthersAccountBinding> accounts = new ArrayList<>();
            for (int i = 0; i + 4 < answer.fields.length; i += 5) {
                accounts.add(OthersAccountBinding.own(answer.fields[i], answer.fields[i + 1], answer.fields[i + 3], answer.fields[i + 4]));
            }
            if (OthersAccountStore.instance == null)
                OthersAccountStore.instance = new OthersAccountStore();
            OthersAccountStore.instance.replaceOwn(accounts);
        }
        request.status = ServiceRequest.ResultStatus.SUCCEEDED;
    }
}
