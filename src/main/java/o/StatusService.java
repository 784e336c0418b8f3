package o;

/**
 * Paya, Satna and Shetab transfers and the state of a Paya or Satna transfer at the bank
 * ({@link InterbankTransferRequest}); the bank's answer goes to the inbox, a refusal is shown. Also an account's Sheba
 * number ({@link TransferRequest}, the bank action of the request type's name).
 */
public class StatusService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        if (message instanceof TransferRequest) {
            TransferRequest sheba = (TransferRequest) message;
            sheba.status = TransferRequest.ResultStatus.FAILED;
            if (send(ActionType.valueOf(sheba.type.name()), sheba.params).ok())
                sheba.status = TransferRequest.ResultStatus.SUCCEEDED;
            return;
        }
        InterbankTransferRequest request = (InterbankTransferRequest) message;
        ActionType action;
        switch (request.requestType) {
            case TRANSFER_PAYA:
                action = ActionType.TRANSFER_PAYA;
                break;
            case TRANSFER_SATNA:
                action = ActionType.TRANSFER_SATNA;
                break;
            case OVER_SHETAB:
                action = ActionType.TRANSFER_CARD;
                break;
            case GET_STATUS_PAYA:
                action = ActionType.PAYA_STATUS;
                break;
            default:
                action = ActionType.SATNA_STATUS;
                break;
        }
        BankClient.Answer answer = BankClient.send(action, request.params);
        request.status = answer.ok() ? InterbankTransferRequest.ResultStatus.SUCCEEDED
                : InterbankTransferRequest.ResultStatus.FAILED;
        if (!answer.ok())
            toast(answer.text(this));
    }
}
