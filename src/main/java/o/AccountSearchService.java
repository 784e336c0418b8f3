package o;

/**
 * Looks an account up at the bank ({@link ServiceRequest} SEARCH_ACCOUNTS, field acc-num): the account found, with
 * its owner, is the request's result. A refusal (no such account) is shown.
 */
public class AccountSearchService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ServiceRequest request = (ServiceRequest) message;
        request.status = ServiceRequest.ResultStatus.FAILED;
        BankClient.Answer answer = send(ActionType.SEARCH_ACCOUNTS, request.params);
        if (!answer.ok())
            return;
        // Message 42: number and owner.
        OthersAccountBinding account = new OthersAccountBinding();
        account.number = answer.fields[0];
        account.ownerName = answer.fields[1];
        account.primaryText = account.number;
        account.secondaryText = account.ownerName;
        request.result = account;
        request.status = ServiceRequest.ResultStatus.SUCCEEDED;
    }
}
