package o;

/**
 * The cheque jobs at the bank ({@link ChequeRequest}): each request type is the bank action of the same name
 * (actions.properties), sent with the request's params; a refusal is shown and leaves the request FAILED.
 */
public class TransactionService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ChequeRequest request = (ChequeRequest) message;
        request.status = ChequeRequest.ResultStatus.FAILED;
        if (send(ActionType.valueOf(request.type.name()), request.params).ok())
            request.status = ChequeRequest.ResultStatus.SUCCEEDED;
    }
}
