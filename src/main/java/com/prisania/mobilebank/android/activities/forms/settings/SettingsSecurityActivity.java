/*
 * Lists third-party apps, each with a switch for its access permission. initPresenter posts a load
 * request on the default event bus. The response handler builds a RecyclerListAdapter over the
 * returned items with this activity as its binder, so getItemLayoutId gives each row's layout and
 * bindAppRow fills it. Toggling a switch hands the change to PermissionSwitchListener, which posts
 * a permission change request.
 */
package com.prisania.mobilebank.android.activities.forms.settings;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.AppCompatBaseTitledActivity;
import com.prisania.mobilebank.android.activities.CaspianSubScriber;
import com.prisania.mobilebank.android.json.LoadThirdPartySecurityDataResponseDto;
import com.prisania.mobilebank.android.thirdpartyservices.json.ThirdPartyAppData;
import com.prisania.mobilebank.android.view.CaspianRecyclerView;
import com.prisania.mobilebank.android.view.CaspianSwitchButton;
import com.prisania.mobilebank.android.view.CaspianTextView;
import com.prisania.mobilebank.android.view.animator.CaspianRecyclerLayoutManager;

import java.util.List;

import core.IconImageView;
import core.ListItemAnimator;
import core.LoadThirdPartySecurityDataRequest;
import core.Localization;
import core.RecyclerListAdapter;
import core.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CaspianSubScriber
public class SettingsSecurityActivity extends AppCompatBaseTitledActivity implements RecyclerListAdapter.ItemBinder {

    private CaspianRecyclerView recyclerView;

    /**
     * The item is cast without a check, so any object that is not a ThirdPartyAppData throws
     * ClassCastException here.
     */
    @Override
    public final void bindAppRow(final View view, final Object object) {

        final ThirdPartyAppData thirdPartyAppData = (ThirdPartyAppData) object;

        final IconImageView      imageView      = (IconImageView) view.findViewById(R.id.logo);
        final CaspianTextView appNameLabel   = (CaspianTextView) view.findViewById(R.id.appNameLabel);
        final CaspianTextView userIdLabel    = (CaspianTextView) view.findViewById(R.id.userId);
        final CaspianSwitchButton permissionSwitch = (CaspianSwitchButton) view.findViewById(R.id.switchButton);
        // A recycled row's listener must not take the new item's state for the user's change.
        permissionSwitch.setOnCheckedChangeListener(null);

        // A package that cannot be resolved throws here. The row then shows no icon and the
        // package's name in place of the app's.
        try {
            String packageName = thirdPartyAppData.getPackageName();

            PackageManager iconPackageManager = getPackageManager();
            // Flags 0 request the plain application info, which is enough to resolve the installed
            // app's icon.
            imageView.setImageDrawable(iconPackageManager.getApplicationIcon(iconPackageManager.getApplicationInfo(packageName, 0)));

            // The package is looked up a second time for the label; if only this lookup fails, the
            // catch below still clears the icon set just above.
            String labelPackageName = thirdPartyAppData.getPackageName();
            PackageManager labelPackageManager = getPackageManager();
            appNameLabel.setText(labelPackageManager.getApplicationLabel(labelPackageManager.getApplicationInfo(labelPackageName, 0)).toString());
        } catch (Exception e) {
            imageView.setImageDrawable(null);
            appNameLabel.setText(thirdPartyAppData.getPackageName());
        }

        userIdLabel.setText(thirdPartyAppData.getUserId());
        permissionSwitch.setChecked(thirdPartyAppData.isAppAccessPermitted());
        // Attached after setChecked, so only the user's own toggle calls it.
        permissionSwitch.setOnCheckedChangeListener(new PermissionSwitchListener(this, thirdPartyAppData));
    }

    /**
     * The back button only finishes this screen; the title comes from the localized string
     * resources.
     */
    @Override
    public final void setupToolbar(final TitleBar toolbar) {

        setNavigationButton(R.drawable.ic_back_blue, new View.OnClickListener() {

            @Override
            public final void onClick(View view) {

                finish();
            }
        });

        setTitle(Localization.getString("settings_security", this));
    }

    @Override
    protected final void initViews() {

        setContentView(R.layout.settings_security);
        recyclerView = (CaspianRecyclerView) findViewById(R.id.recycletList);
    }

    @Override
    protected final void initPresenter() {

        EventBus.getDefault().post(new LoadThirdPartySecurityDataRequest());
    }

    /**
     * Each response builds a new adapter, item animator and layout manager, replacing whatever
     * list was shown before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadThirdPartySecurityDataResponseDto loadThirdPartySecurityDataResponseDto) {

        RecyclerListAdapter adapter;
        (adapter = new RecyclerListAdapter<ThirdPartyAppData>(this, loadThirdPartySecurityDataResponseDto.getThirdPartyAppDatas())).binder = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new ListItemAnimator());
        CaspianRecyclerLayoutManager linearLayoutManager = new CaspianRecyclerLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClickItem(View view) {

    }

    /**
     * Every position uses the same row layout, whatever the list holds.
     */
    @Override
    public final int getItemLayoutId(List list, int position) {

        return R.layout.third_party_app_permission_control_row;
    }
}
