/*
 * Presents a form for changing a card's second password. The card number field suggests the user's
 * own cards, and a button click checks the four fields before binding to BankService. Once bound,
 * ServiceConnector reads the card number, current password and new password from the activity's
 * fields. It packs them into a CHANGE_SEC_PASS ServiceMessage and sends it through a Messenger,
 * with a ReplyHandler attached as replyTo. ReplyHandler opens the CONFIRM step's target only when
 * the reply reports SUCCEEDED, and other replies leave the form as it is.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.CardArrayAdapter;
import com.prisania.mobilebank.android.view.PersianCustomAutoComplete;
import com.prisania.mobilebank.android.view.PersianCustomEditText;

import java.util.ArrayList;

import o.AppContext;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.SecondPasswordStep;
import o.ServiceMessage;
import o.ToastUtils;

public class ChangeSecondPasswordCardFormActivity extends
      BaseFormActivity <SecondPasswordStep>  implements View.OnTouchListener{
      
      /**
       * Read by ServiceConnector through its activity reference when the request is built, along
       * with the two password fields below; these three are the values sent.
       */
      PersianCustomAutoComplete cardNumberField;
      PersianCustomEditText currentPasswordField;
      PersianCustomEditText newPasswordField;
      private PersianCustomEditText confirmPasswordField;
      private ImageButton dropdownButton;
      private CardArrayAdapter cardAdapter;
      
      /**
       * Sets the inherited form type, step buttons and layout before any lifecycle callback runs;
       * SecondPasswordStep's CONFIRM value later supplies the success target.
       */
      public ChangeSecondPasswordCardFormActivity() {
            super();
            formType = FormType.CHANGE_SECOND_PASSWORD;
            buttons = SecondPasswordStep.values();
            layoutId = R.layout.layout_form_change_second_password_card;
      }
      
      @Override
      protected final void initViews() {
            super.initViews();
            dropdownButton = (ImageButton) findViewById(R.id.ibt_dropdown_cards);
            cardNumberField = (PersianCustomAutoComplete) findViewById(R.id.et_card_number);
            currentPasswordField = (PersianCustomEditText) findViewById(R.id.et_current_password);
            newPasswordField = (PersianCustomEditText) findViewById(R.id.et_new_password);
            confirmPasswordField = (PersianCustomEditText) findViewById(R.id.et_confirm_password);
            // A threshold of 1 makes suggestions appear after the first typed character.
            cardNumberField.setThreshold(1);
            // Both the field and the dropdown button report their touches to onTouch below.
            cardNumberField.setOnTouchListener(this);
            dropdownButton.setOnTouchListener(this);
            final PersianCustomAutoComplete autoComplete = cardNumberField;
            ArrayList cards = null;
            try {
                  // The repository is created lazily and stored in its static instance, so later
                  // calls reuse the same object.
                  if (CardRepository.instance == null) {
                        CardRepository.instance = new CardRepository();
                  }
                  // The session's user id becomes a string by concatenation, and only cards marked
                  // OWN are requested. Any exception is printed and leaves cards null.
                  cards = CardRepository.instance.getCards(AppContext.getSession().userId + "", Card.CardOwnership.OWN);
            } catch (Exception e) {
                  e.printStackTrace();
            }
            // With no card list the field gets no adapter, so no suggestions are offered.
            if (cards != null) {
                  cardAdapter = new CardArrayAdapter(getApplicationContext(), cards);
                  autoComplete.setAdapter(cardAdapter);
            }
      }
      
      @Override
      public void onClick(final View view) {
            // Only clicks on the change-password button act; clicks from any other view do
            // nothing.
            View v = findViewById(R.id.bt_change_password);
            if (view.equals(v)) {
                  // The checks run in order and stop at the first failure, so each click shows at
                  // most one error toast.
                  if (cardNumberField.getText() == null || cardNumberField.getText().toString().equals("")) {
                        ToastUtils.showToast(this, R.string.error_no_card_number);
                        return;
                  }
                  if (currentPasswordField.getText() == null || currentPasswordField.getText().toString().equals("")) {
                        ToastUtils.showToast(this, R.string.error_no_current_password);
                        return;
                  }
                  // The new password needs at least 5 characters: "1234" is rejected here, while
                  // "12345" goes on to the following checks.
                  if(newPasswordField.getText().length() < 5 ){
                      ToastUtils.showToast(this, R.string.error_new_second_password_length);
                      return;
                  }
                  if (newPasswordField.getText() == null || newPasswordField.getText().toString().equals("")) {
                        ToastUtils.showToast(this, R.string.error_no_password);
                        return;
                  }
                  // The confirmation must equal the new password exactly, case included.
                  if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                        ToastUtils.showToast(this, R.string.error_no_password);
                        return;
                  }
                  ToastUtils.showToast(this, R.string.wait_process);
                  // BIND_AUTO_CREATE starts BankService if needed. The request is sent later from
                  // onServiceConnected, so every click that passes the checks makes a new binding
                  // with its own connector.
                  Intent serviceIntent = new Intent(getApplicationContext(), BankService.class);
                  ServiceConnector connection = new ServiceConnector();
                  connections.add(connection);
                  bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            }
      }
      
      @Override
      public boolean onTouch(final View view, final MotionEvent event) {
            // Touching the dropdown button opens the full suggestion list without any typing.
            if (view.equals(dropdownButton)) {
                  cardNumberField.showDropDown();
            } else if (view.equals(cardNumberField)) {
                  ToastUtils.handleDrawableTouch(event, getResources().getDrawable(R.drawable.icon_list), cardNumberField);
            }
            // Returning false lets the touched view carry on with its normal touch handling, such
            // as taking focus.
            return false;
      }
      
      /**
       * The values sent are the field contents at the moment the connection arrives, not at the
       * moment of the click.
       */
      final class ServiceConnector implements ServiceConnection {
            private ChangeSecondPasswordCardFormActivity activity;
            ServiceConnector() {
                  this.activity = ChangeSecondPasswordCardFormActivity.this;
            }
            
            @Override
            public final void onServiceConnected(final ComponentName name, final IBinder service) {
                  try {
                        ServiceMessage message = new ServiceMessage();
                        message.type = ServiceMessage.RequestType.CHANGE_SEC_PASS;
                        message.params.put("card_number", activity.cardNumberField.getText().toString());
                        message.params.put("current_sec_pass", activity.currentPasswordField.getText().toString());
                        message.params.put("new_sec_pass", activity.newPasswordField.getText().toString());
                        // what is 0 and the ServiceMessage travels as obj.
                        Message msg = Message.obtain(null, 0, message);
                        // onServiceConnected runs on the main thread, so this handler is tied to
                        // that thread and the service's reply is handled there.
                        msg.replyTo = new Messenger(new ReplyHandler());
                        Messenger messenger = new Messenger(service);
                        messenger.send(msg);
                  } catch (RemoteException e) {
                        ToastUtils.showToast(activity.getApplicationContext(), R.string.error_connecting_service);
                  }
            }
            
            @Override
            public final void onServiceDisconnected(final ComponentName arg0) {
            }
      }
      
      /**
       * Receives the service's answer to the CHANGE_SEC_PASS request.
       */
      final class ReplyHandler extends Handler {
            private ChangeSecondPasswordCardFormActivity activity;
            
            ReplyHandler() {
                  this.activity = ChangeSecondPasswordCardFormActivity.this;
            }
            
            @Override
            public final void handleMessage(final Message msg) {
                  super.handleMessage(msg);
                  ServiceMessage message = (ServiceMessage) msg.obj;
                  // Only SUCCEEDED leads anywhere; any other status is ignored here without a
                  // message.
                  if (ServiceMessage.ResponseStatus.SUCCEEDED.equals(message.status)) {
                        Intent intent = new Intent(SecondPasswordStep.CONFIRM.target);
                        // If the target is already in the task, the activities above it are closed
                        // instead of a new copy being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                  }
            }
      }
}
