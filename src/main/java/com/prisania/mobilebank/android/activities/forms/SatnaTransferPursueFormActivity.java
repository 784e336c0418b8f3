/*
 * Looks up the status of a SATNA transfer by its track number. The confirm click checks that the
 * field isn't empty, shows an info toast and binds StatusService. StatusServiceConnection then
 * sends a GET_STATUS_SATNA request with the number under the "track-num" key, and
 * StatusReplyHandler opens the CONFIRM action with CLEAR_TOP when the reply status is SUCCEEDED.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.ComponentName;
import android.content.Context;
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
import o.PursueFormAction;
import o.StatusService;
import o.ToastUtils;

public class SatnaTransferPursueFormActivity extends BaseFormActivity<PursueFormAction> {

    EditText trackNumberField;

    public SatnaTransferPursueFormActivity() {
        formType = FormType.SATNA_TRANSFER_PURSUE_TRANSFORMATION;
        buttons = PursueFormAction.values();
        layoutId = R.layout.satna_transfer_pursue_form_activity;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        trackNumberField = (EditText) findViewById(R.id.pursue_number_field);
    }

    @Override
    public void onClick(View v) {

        // Only the CONFIRM button is handled; clicks on other views do nothing.
        View temp = findViewById(PursueFormAction.CONFIRM.viewId);

        if (v.equals(temp)) {
            // An empty track number ends the click with a message before anything is bound.
            if (trackNumberField.getText() == null || trackNumberField.getText().toString().equals("")) {
                ToastUtils.showToast(this, R.string.track_number_not_null);
                return;
            }
            ToastUtils.showToast(this, R.string.info_notify);

            Intent service = new Intent(this, StatusService.class);
            // A fresh connection is created on each click and kept in the inherited connections
            // list; the request goes out once it connects.
            StatusServiceConnection connection = new StatusServiceConnection();
            connections.add(connection);
            bindService(service, connection, Context.BIND_AUTO_CREATE);
            return;
        }
    }

    // region service connections

    final class StatusServiceConnection implements ServiceConnection {


        private SatnaTransferPursueFormActivity activity = SatnaTransferPursueFormActivity.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {

            // obtain() gives message code 0; the request travels as obj, and replyTo routes the
            // answer to a new StatusReplyHandler.
            Message msg = Message.obtain();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("track-num", activity.trackNumberField.getText().toString());

                InterbankTransferRequest message = new InterbankTransferRequest();
                message.requestType = InterbankTransferRequest.RequestType.GET_STATUS_SATNA;
                message.params = params;

                msg.obj = message;
                msg.replyTo = new Messenger(new StatusReplyHandler());

                Messenger rateMessenger = new Messenger(binder);
                rateMessenger.send(msg);
            } catch (RemoteException e) {
                // A failed send shows a network-error toast.
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.network_error);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Built on the main thread within onServiceConnected, so the reply is handled there.
     */
    final class StatusReplyHandler extends Handler {


        private SatnaTransferPursueFormActivity activity = SatnaTransferPursueFormActivity.this;

        StatusReplyHandler() {

        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The reply's obj must be an InterbankTransferRequest with a non-null status; any
            // status other than SUCCEEDED leaves the form as it is, with no message.
            if (((InterbankTransferRequest) msg.obj).status.equals(InterbankTransferRequest.ResultStatus.SUCCEEDED)) {
                Intent intent = new Intent(PursueFormAction.CONFIRM.action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    // endregion
}
