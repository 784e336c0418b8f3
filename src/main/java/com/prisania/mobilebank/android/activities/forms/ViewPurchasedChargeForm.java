/*
 * Fills five read-only text views from the ChargePurchase fields exactly as stored, without
 * formatting. On the REMOVE button, it deletes that record from the shared ChargePurchaseStore by
 * id and then opens REMOVE's target activity with CLEAR_TOP.
 */
package com.prisania.mobilebank.android.activities.forms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import o.ChargeButton;
import o.ChargePurchase;
import o.ChargePurchaseStore;
import o.FormType;

/**
 * Shows a stored charge, which must arrive as a ChargePurchase in bindingObject, and lets the user
 * remove it.
 */
public class ViewPurchasedChargeForm extends BaseFormActivity<ChargeButton> {
    private TextView mobileView;
    private TextView cardNumberView;
    private TextView costView;
    private TextView pinView;
    private TextView expiryView;

    public ViewPurchasedChargeForm() {
        formType = FormType.CHARGE_PURCHASED_REMOVE;
        buttons = ChargeButton.values();
        layoutId = R.layout.form_remove_purchased_charge;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        cardNumberView = (TextView) findViewById(R.id.source_card);
        mobileView = (TextView) findViewById(R.id.purchased_mobile_number);
        costView = (TextView) findViewById(R.id.amount);
        pinView = (TextView) findViewById(R.id.pin);
        expiryView = (TextView) findViewById(R.id.purchased_expiry_date);

        ChargePurchase info = (ChargePurchase) bindingObject;
        mobileView.setText(info.mobile);
        cardNumberView.setText(info.cardNumber);
        pinView.setText(info.pin);
        expiryView.setText(info.expiry);
        costView.setText(info.amount);
    }
    @Override
    public void onClick(View v) {
        // A click on any button other than REMOVE leaves this false and does nothing.
        Boolean deleteMode = false;
        if (v.getId() == ChargeButton.REMOVE.viewId) {
            deleteMode = true;
        }

        if (deleteMode) {
            ChargePurchase info = (ChargePurchase) bindingObject;
            // The store is a lazily created shared static instance.
            if (ChargePurchaseStore.instance == null) {
                ChargePurchaseStore.instance = new ChargePurchaseStore();
            }
            // Deletion finishes before navigation starts, so the target activity opens after the
            // record is gone.
            ChargePurchaseStore.instance.delete(info.id);
            Intent i = new Intent(
                    ChargeButton.REMOVE.targetClass);
            // With CLEAR_TOP, an existing target instance in the task is brought forward and the
            // activities above it are finished.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

}
