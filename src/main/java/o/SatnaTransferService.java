/*
 * Handles a DestinationRequest by sending its Sheba number to the bank as SHEBA_OWNER, then writes
 * the owner's name and a SUCCEEDED or FAILED status back on the same request object.
 */
package o;

import java.util.HashMap;
import java.util.Map;

/** Asks the bank who owns a Sheba number ({@link DestinationRequest}); a refusal is shown. */
public class SatnaTransferService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        DestinationRequest request = (DestinationRequest) message;
        Map<String, String> fields = new HashMap<>();
        fields.put("sheba-num", request.shebaNumber);
        BankClient.Answer answer = BankClient.send(ActionType.SHEBA_OWNER, fields);
        if (!answer.ok()) {
            request.status = DestinationRequest.Status.FAILED;
            // On a refusal the bank's text is shown as a toast and ownerName stays unset.
            toast(answer.text(this));
            return;
        }
        // The owner's name is the answer's second field.
        request.ownerName = answer.fields[1];
        request.status = DestinationRequest.Status.SUCCEEDED;
    }
}
