package o;

import android.content.Intent;

/**
 * The bank draft jobs at the bank ({@link CancelDraftRequest}): issue (ISSUE_DRAFT), cancel (CANCEL_DRAFT) and report
 * (REPORT_DRAFT), sent with the request's params; a refusal is shown and leaves the request FAILED. The cancel and
 * report forms leave the rest to the service: their answer done, it opens the inbox, where the bank's answer is.
 */
public class CancelDraftService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        CancelDraftRequest request = (CancelDraftRequest) message;
        request.resultCode = CancelDraftRequest.DraftResultCode.FAILED;
        CancelDraftRequest.CancelDraftRequestType type = request.type;
        ActionType action = type == CancelDraftRequest.CancelDraftRequestType.ISSUE_DRAFT ? ActionType.ISSUE_DRAFT
                : type == CancelDraftRequest.CancelDraftRequestType.CANCEL ? ActionType.CANCEL_DRAFT : ActionType.REPORT_DRAFT;
        if (!send(action, request.params).ok())
            return;
        request.resultCode = CancelDraftRequest.DraftResultCode.SUCCEEDED;
        if (type != CancelDraftRequest.CancelDraftRequestType.ISSUE_DRAFT)
            open(new Intent(FormType.INBOX_ENUM.intentAction));
    }
}
