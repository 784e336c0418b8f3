package o;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank's information ({@link FormMessage}): branches, currency rates, facilities and deposit rates, each type the
 * bank action of the same name (actions.properties); a refusal is shown and leaves the result FAILED.
 */
public class RemoteService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        FormMessage request = (FormMessage) message;
        request.resultCode = FormMessage.ResultCode.FAILED;
        HashMap<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, ?> field : request.data.entrySet())
            fields.put(field.getKey(), field.getValue() instanceof List
                    ? TextUtils.join(",", (List<?>) field.getValue()) : String.valueOf(field.getValue()));
        if (send(ActionType.valueOf(request.type.name()), fields).ok())
            request.resultCode = FormMessage.ResultCode.SUCCEEDED;
    }
}
