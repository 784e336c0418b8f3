package o;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.util.Map;

/**
 * The app's bound services: onBind gives a Messenger; each message's request object ({@code msg.obj}) is worked on
 * off the main thread by {@link #handle}, which sets the status the caller checks, and the same object is then sent
 * back to {@code msg.replyTo}.
 */
public abstract class MessengerService extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            final Object request = msg.obj;
            final Messenger replyTo = msg.replyTo;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        handle(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (replyTo != null)
                        try {
                            replyTo.send(Message.obtain(null, what, request));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                }
            }).start();
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Does the request's work (on a worker thread) and sets its status; a failure leaves the status unset. */
    protected abstract void handle(Object request) throws Exception;

    /** Sends the action's fields to the bank and returns its answer; a refusal is shown. */
    protected BankClient.Answer send(ActionType action, Map<String, String> fields) throws IOException {
        BankClient.Answer answer = BankClient.send(action, fields);
        if (!answer.ok())
            toast(answer.text(this));
        return answer;
    }

    /** Shows a short message from the worker thread. */
    protected void toast(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                android.widget.Toast.makeText(getApplicationContext(), text, android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Opens the next screen of a flow the form leaves to the service. */
    protected void open(final Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                startActivity(intent);
            }
        });
    }
}
