/*
 * Drives the transfer-password service end to end. A register request goes in first, and the test
 * checks the stored customer number and hashed local token. It then puts a session entry and sends
 * two change requests with the same new password: one expected to fail, one expected to succeed.
 * Each request passes through send, which binds the service, posts the request as a message and
 * reads the reply that comes back on the main looper. The last check reads the bank's customer
 * record for the new transfer password.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.ChangePasswordRequest;
import o.ChangePasswordRequest.PasswordRequestKeys;
import o.ChangePasswordRequest.PasswordResultStatus;
import o.ChangeTransferPasswordService;
import o.PasswordHasher;
import o.SessionStore;

/** The bank client and service talking to the stand-in bank: a device registers, then changes the transfer password. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTransferPasswordServiceTest {

    /**
     * Shared harness; the test and send both use its app, bank and settle.
     */
    private final Start start = new Start();

    @Test
    public void registeredDeviceChangesTheTransferPasswordAtTheBank() throws Exception {
        start.launchQuietly();

        ChangePasswordRequest register = new ChangePasswordRequest();
        register.type = PasswordRequestKeys.REGISTER;
        register.userName = "ali";
        register.password = "Ali12345";
        register.params.put("local-password", "1357");
        assertEquals(PasswordResultStatus.SUCCEEDED, send(register).status);
        SharedPreferences user = start.app.getSharedPreferences("com.prisania.mbclient.USER", Context.MODE_PRIVATE);
        assertEquals("1001", user.getString("client-customer-number", ""));
        // The stored local token must equal PasswordHasher.hash over the customer number and the
        // local password given at registration.
        assertEquals(PasswordHasher.hash("1001", "1357"), user.getString("client-local-token", ""));
        // The session key is built from the client token that registration stored, joined with '$'
        // to the local password, and is put before any change request is sent.
        SessionStore.put(user.getString("client-token", "") + "$1357", null);

        // Both requests carry the same new password; only the current password differs, so the
        // outcome turns on that field alone.
        assertEquals(PasswordResultStatus.FAILED, send(change("00000000", "24681357")).status);
        assertEquals(PasswordResultStatus.SUCCEEDED, send(change("88776655", "24681357")).status);
        assertEquals("24681357", start.bank.bank().find("customers", "number", "1001").get("transferPassword"));
    }

    private static ChangePasswordRequest change(String current, String next) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.type = PasswordRequestKeys.CHANGE_TRANS_PASS;
        request.params.put("current-trans-pass", current);
        request.params.put("new-trans-pass", next);
        return request;
    }

    private ChangePasswordRequest send(final ChangePasswordRequest request) {
        // A one-element array lets the anonymous handler hand the reply back to this method; it
        // stays null if no answer has arrived by the time settle returns.
        final ChangePasswordRequest[] reply = new ChangePasswordRequest[1];
        start.app.bindService(new Intent(start.app, ChangeTransferPasswordService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The request travels as the message's obj with what set to 0, and replyTo gives
                // the service a Messenger to answer on.
                Message msg = Message.obtain(null, 0, request);
                msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message answer) {
                        reply[0] = (ChangePasswordRequest) answer.obj;
                    }
                });
                try {
                    new Messenger(service).send(msg);
                } catch (RemoteException e) {
                    // A failed send is rethrown unchecked, so the test fails here instead of
                    // returning a null reply.
                    throw new IllegalStateException(e);
                }
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The reply handler runs on the main looper, so reply[0] is read only after settle.
        start.settle();
        return reply[0];
    }
}
