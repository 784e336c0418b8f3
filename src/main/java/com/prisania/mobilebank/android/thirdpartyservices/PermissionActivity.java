/*
 * Decides whether a calling third-party app may act for a given user and reports the answer as an
 * activity result. It asks over the EventBus whether the app and user are permitted. The response
 * handler either finishes at once with RESULT_PERMITTED or shows a prompt built from the app's
 * installed label and icon. Allow or download posts a permission-add request, and the
 * PermissionAddedEvent that follows re-sends the authority check, so the same response handler
 * runs again. Deny, close or a failed app lookup end with RESULT_NOT_PERMITTED. The activity stays
 * registered on the bus from onCreate until onDestroy.
 */
package com.prisania.mobilebank.android.thirdpartyservices;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.CaspianSubScriber;
import com.prisania.mobilebank.android.thirdpartyservices.json.CheckThirdPartyAuthorityRequest;
import com.prisania.mobilebank.android.thirdpartyservices.json.CheckThirdPartyAuthorityResponse;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAddPermissionRequestDto;
import com.prisania.mobilebank.android.view.CaspianTextView;

import common.AppImageView;
import common.BaseActivity;
import common.PermissionAddedEvent;
import common.RequestCodes;
import common.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CaspianSubScriber
public class PermissionActivity extends BaseActivity {

    /**
     * Copied from the launching intent in onCreate and reused for every later request and for the
     * prompt text.
     */
    private String packageName, userId, actionCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before the post below means a response delivered right away still reaches
        // onEvent.
        EventBus.getDefault().register(this);

        packageName = getIntent().getStringExtra("app-package-name");
        userId = getIntent().getStringExtra("app-user-id");
        actionCode = getIntent().getStringExtra("action-code-id");
        CheckThirdPartyAuthorityRequest requestDto = new CheckThirdPartyAuthorityRequest();

        requestDto.setPackageName(packageName);
        requestDto.setUserId(userId);

        EventBus.getDefault().post(requestDto);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CheckThirdPartyAuthorityResponse checkAuthorityResponse) {
        try {
            if (checkAuthorityResponse.isAppPermitted()) {
                // Action code "000" skips the per-user check: a permitted app with that code is
                // accepted even when isUserPermitted is false.
                if (checkAuthorityResponse.isUserPermitted() || "000".equals(actionCode)) {
                    setResult(RequestCodes.RESULT_PERMITTED);
                    finish();
                    return;
                }
                // The app is allowed but the user is not yet, so this shows the allow/deny prompt
                // naming the user id and the app's label.
                setContentView(R.layout.third_party_permission_info_layout);

                AppImageView imageView = ((AppImageView) findViewById(R.id.img_icon));
                CaspianTextView title = (CaspianTextView) findViewById(R.id.tv_title);
                try {
                    PackageManager pm = getPackageManager();
                    final String finalAppName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                    PackageManager packageManager = getPackageManager();

                    Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                    imageView.setImageDrawable(icon);

                    title.setText(ResourceUtils.getString(this, R.string.third_party_allow_access_to_user_info, new Object[]{userId, finalAppName}));
                } catch (Exception e) {
                    setResult(RequestCodes.RESULT_NOT_PERMITTED);
                    finish();
                }
            } else {
                // The app is not permitted at all, so this shows the install-info screen with the
                // app's icon and label.
                setContentView(R.layout.third_party_install_info_layout);

                AppImageView imageView = ((AppImageView) findViewById(R.id.img_icon));
                CaspianTextView title = (CaspianTextView) findViewById(R.id.tv_title);
                try {
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                    Drawable icon = packageManager.getApplicationIcon(applicationInfo);

                    imageView.setImageDrawable(icon);
                    title.setText(ResourceUtils.getString(this, R.string.third_party_main_client_not_found, new Object[]{packageManager.getApplicationLabel(applicationInfo)}));

                } catch (PackageManager.NameNotFoundException e) {

                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Allow and download post the same ThirdPartyAddPermissionRequestDto. Neither one finishes the
     * activity, which then waits for PermissionAddedEvent.
     */
    public void onClickItem(View view) {
        if (view.getId() == R.id.tvAllow) {
            ThirdPartyAddPermissionRequestDto requestDto = new ThirdPartyAddPermissionRequestDto();

            requestDto.setPackageName(packageName);
            requestDto.setUserId(userId);

            EventBus.getDefault().post(requestDto);
        } else if (view.getId() == R.id.tvDownload) {
            ThirdPartyAddPermissionRequestDto requestDto = new ThirdPartyAddPermissionRequestDto();

            requestDto.setPackageName(packageName);
            requestDto.setUserId(userId);

            EventBus.getDefault().post(requestDto);
        } else if (view.getId() == R.id.tvDeny || view.getId() == R.id.img_close) {
            setResult(RequestCodes.RESULT_NOT_PERMITTED);
            finish();
        }
    }

    /**
     * The default thread mode runs this on the posting thread. It only re-posts the authority
     * check, so the refreshed answer flows back through the response handler above.
     */
    @Subscribe
    public void onEvent(PermissionAddedEvent event) {
        CheckThirdPartyAuthorityRequest requestDto = new CheckThirdPartyAuthorityRequest();

        requestDto.setPackageName(packageName);
        requestDto.setUserId(userId);

        EventBus.getDefault().post(requestDto);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
