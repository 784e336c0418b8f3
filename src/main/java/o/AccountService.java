package o;

/**
 * The account jobs at the bank ({@link ServiceRequest}): each request type is the bank action of the same name
 * (actions.properties), sent with the request's params; a refusal is shown and leaves the request FAILED.
 */
public class AccountService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ServiceRequest request = (ServiceRequest) message;
        request.status = ServiceRequest.ResultStatus.FAILED;
        if (send(ActionType.valueOf(request.type.name()), request.params).ok())
            request.status = ServiceRequest.ResultStatus.SUCCEEDED;
    }
}
