package o;

import java.util.HashMap;

/**
 * A request for the bank's information to {@link RemoteService} (put in {@code Message.obj}; the same object comes
 * back with its result code set). {@code data} are the fields the bank's action takes (a list goes as its items
 * separated by commas).
 */
public class FormMessage {

    public enum FormMessageType {
        BRANCHES, CURRENCY, FACILITIES, REVENUE
    }

    public enum ResultCode {
        SUCCEEDED, FAILED
    }

    public FormMessageType type;

    public HashMap<String, ?> data;

    public ResultCode resultCode;
}
