package o;

/**
 * The balance of any Shetab card ({@link BalanceRequest}) at the bank (action SHETAB_BALANCE); a refusal is shown and
 * leaves the request FAILED.
 */
public class ShetabBalanceService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        BalanceRequest request = (BalanceRequest) message;
        request.status = BalanceRequest.Status.FAILED;
        if (send(ActionType.SHETAB_BALANCE, request.params).ok())
            request.status = BalanceRequest.Status.SUCCEEDED;
    }
}
