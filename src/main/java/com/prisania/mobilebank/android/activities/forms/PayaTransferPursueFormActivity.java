/*
 * Asks the status service about a PAYA transfer by its tracking number. A confirm click checks
 * that the number is not empty and binds StatusService. StatusConnection then sends a
 * GET_STATUS_PAYA request with the number under "track-num". StatusHandler opens the confirm
 * action when the reply reports success.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;

import java.util.HashMap;

import o.FormType;
import o.InterbankTransferRequest;
import o.PursueButtons;
import o.StatusService;
import o.ToastUtils;

public class PayaTransferPursueFormActivity extends BaseFormActivity<PursueButtons> {
    EditText trackNumber;

    /**
     * Sets the inherited form type, buttons and layout in the constructor, before any lifecycle
     * method runs.
     */
    public PayaTransferPursueFormActivity() {
        super();
        formType = FormType.PAYA_TRANSFER_PURSUE_TRANSFORMATION;
        buttons = PursueButtons.values();
        layoutId = R.layout.activity_paya_transfer_pursue;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        trackNumber = (EditText) findViewById(R.id.paya_track_number);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is handled; other views do nothing.
        if (view.equals(findViewById(PursueButtons.CONFIRM.viewId))) {
            if (trackNumber.getText() == null || trackNumber.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.empty_tracking_num_err);
                return;
            }
            // The request is sent later, in StatusConnection.onServiceConnected, once binding
            // finishes.
            ToastUtils.showToast(this, R.string.progressDialogMessage1);
            Intent intent = new Intent(this, StatusService.class);
            StatusConnection connection = new StatusConnection();
            // Kept in the inherited connections list alongside the binding.
            connections.add(connection);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    final class StatusConnection implements ServiceConnection {
        private PayaTransferPursueFormActivity activity = PayaTransferPursueFormActivity.this;

        @Override
        public final void onServiceConnected(
                ComponentName componentName, IBinder service) {
            Message msg = Message.obtain();
            try {
                HashMap<String, String> extras = new HashMap<String, String>();
                // The tracking number is sent exactly as typed, with no other check than the empty
                // test in onClick.
                extras.put("track-num", trackNumber.getText().toString());

                InterbankTransferRequest request = new InterbankTransferRequest();
                request.requestType = InterbankTransferRequest.RequestType.GET_STATUS_PAYA;
                request.params = extras;
                msg.obj = request;
                // Replies go to StatusHandler, which runs on the main looper since this callback
                // runs on the main thread.
                msg.replyTo = new Messenger(new StatusHandler());
                Messenger messenger = new Messenger(service);
                messenger.send(msg);

            } catch (RemoteException e) {
                ToastUtils.showToast(activity.getApplicationContext(), R.string.signal_lost_err);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // This is called when the connection with the service has been unexpectedly disconnected -- that is, its process crashed.
        }
    }

    /**
     * This class receives the replies of the status service.
     */
    final class StatusHandler extends Handler {
        private PayaTransferPursueFormActivity activity = PayaTransferPursueFormActivity.this;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            InterbankTransferRequest message = (InterbankTransferRequest) msg.obj;
            // Only SUCCEEDED opens the confirm action, with CLEAR_TOP; any other status leaves
            // this form as it is.
            if (message.status.equals(InterbankTransferRequest.ResultStatus.SUCCEEDED)) {
                Intent i = new Intent(PursueButtons.CONFIRM.action);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
        }
    }
}
