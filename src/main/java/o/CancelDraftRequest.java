package o;

import java.util.HashMap;
import java.util.Map;

/**
 * A bank draft request to {@link CancelDraftService}: issue, cancel or report drafts (put in {@code Message.obj}; the
 * same object comes back with its result code set). {@code params} are the fields the bank's action takes.
 */
public class CancelDraftRequest {

    public enum CancelDraftRequestType {
        ISSUE_DRAFT, CANCEL, REPORT
    }

    public enum DraftResultCode {
        SUCCEEDED, FAILED
    }

    public CancelDraftRequestType type;

    public Map<String, String> params = new HashMap<String, String>();

    public DraftResultCode resultCode;
}
