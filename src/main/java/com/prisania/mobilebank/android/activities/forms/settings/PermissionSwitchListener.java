/*
 * Applies the user's toggle of one app's access switch to that app's data and posts a permission
 * change request carrying it on the default event bus.
 */
package com.prisania.mobilebank.android.activities.forms.settings;

import android.widget.CompoundButton;

import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAppData;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyChangePermissionRequestDto;

import org.greenrobot.eventbus.EventBus;

final class PermissionSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

  private ThirdPartyAppData data;
  private SettingsSecurityActivity activity;

  PermissionSwitchListener(final SettingsSecurityActivity settingsActivity, final ThirdPartyAppData appData) {

    activity = settingsActivity;
    data = appData;

  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

    // The ThirdPartyAppData is changed in place before posting, so both the request and any other
    // holder of this object see the new value.
    data.setAppAccessPermitted(checked);
    ThirdPartyChangePermissionRequestDto thirdPartyChangePermissionRequestDto = new ThirdPartyChangePermissionRequestDto();
    thirdPartyChangePermissionRequestDto.setThirdPartyAppData(data);
    EventBus.getDefault().post(thirdPartyChangePermissionRequestDto);
  }
}
