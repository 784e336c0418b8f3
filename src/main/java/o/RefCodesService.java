package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reloads the user's reference codes from the bank ({@link RefCodesRequest} RELOAD). A refusal is shown. */
public class RefCodesService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        RefCodesRequest request = (RefCodesRequest) message;
        request.resultStatus = RefCodesRequest.ResultStatus.FAILED;
        BankClient.Answer answer = send(ActionType.LOAD_REFCODES, new HashMap<String, String>());
        if (!answer.ok())
            return;
        // Message 28: each code with what it is for.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i + 1 < answer.fields.length; i += 2)
            titles.add(answer.fields[i] + " " + answer.fields[i + 1]);
        if (RefCodesStore.instance == null)
            RefCodesStore.instance = new RefCodesStore();
        RefCodesStore.instance.replace(titles);
        request.resultStatus = RefCodesRequest.ResultStatus.SUCCEEDED;
    }
}
