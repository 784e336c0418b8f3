package o;

/**
 * The periodic Paya transfers at the bank ({@link AutoTransferRequest}): each request type is the bank action of the
 * same name (actions.properties), sent with the request's params; a refusal is shown and leaves the request FAILED.
 */
public class AutoTransferService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        AutoTransferRequest request = (AutoTransferRequest) message;
        request.status = AutoTransferRequest.ResponseStatus.FAILED;
        if (send(ActionType.valueOf(request.type.name()), request.params).ok())
            request.status = AutoTransferRequest.ResponseStatus.SUCCEEDED;
    }
}
