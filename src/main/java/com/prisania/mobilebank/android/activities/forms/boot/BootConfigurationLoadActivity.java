/*
 * Shows a boot progress screen that waits for six kinds of boot data to arrive as event-bus
 * responses, ticking one row for each. initViews sizes three latches by user type, and the
 * response handlers count them down on the main thread. initPresenter posts the boot request and
 * starts three background threads. The general and user threads each wait on their own latch and
 * record the loaded configuration for the matching user type. The general thread always releases
 * the final latch, while the user thread releases it only for a PARSIAN_CUSTOMER. The third thread
 * waits on that final latch, opens the next screen and finishes this one, and onDestroy interrupts
 * all three.
 */
package com.prisania.mobilebank.android.activities.forms.boot;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.AppCompatBaseTitledActivity;
import com.prisania.mobilebank.android.activities.CaspianSubScriber;
import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;
import com.prisania.mobilebank.android.context.ApplicationContext;
import com.prisania.mobilebank.android.json.LoadAccountResponseDto;
import com.prisania.mobilebank.android.json.LoadCarriersResponseDto;
import com.prisania.mobilebank.android.json.LoadInstitutionsResponseDto;
import com.prisania.mobilebank.android.json.LoadLoansResponseDto;
import com.prisania.mobilebank.android.json.LoadNGOResponseDto;
import com.prisania.mobilebank.android.json.SystemConfiguration;
import com.prisania.mobilebank.android.json.User;
import com.prisania.mobilebank.android.json.UserCardListEvent;
import com.prisania.mobilebank.android.view.CaspianProgressCircle;
import com.prisania.mobilebank.android.view.CaspianTextView;

import java.util.concurrent.CountDownLatch;

import core.ActivityUtils;
import core.AppEvent;
import core.BootConfigurationRequest;
import core.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CaspianSubScriber
public class BootConfigurationLoadActivity extends AppCompatBaseTitledActivity {

  private CaspianTextView              institutionsText;
  private CaspianTextView              carriersText;
  private CaspianTextView              ngoText;
  private CaspianTextView              accountText;
  private CaspianTextView              cardsText;
  private CaspianTextView              loansText;
  private CaspianProgressCircle        institutionsProgress;
  private CaspianProgressCircle        carriersProgress;
  private CaspianProgressCircle        ngoProgress;
  private CaspianProgressCircle        accountProgress;
  private CaspianProgressCircle        cardsProgress;
  private CaspianProgressCircle        loansProgress;
  /**
   * Opened by the carriers, NGO and institutions responses; it always starts at 3.
   */
  private CountDownLatch               generalLatch;
  /**
   * Opened by the account, cards and loans responses; it starts at 0 unless the user is a
   * PARSIAN_CUSTOMER.
   */
  private CountDownLatch               userLatch;
  /**
   * Counts the worker threads that must report before navigation: 1 for a general customer, 2 for
   * a PARSIAN_CUSTOMER.
   */
  private CountDownLatch               finalLatch;
  /**
   * The threads waiting on the latches; interrupted when the screen is destroyed.
   */
  private Thread[]                     threads;
  private User                         user;

  @Override
  protected final void initViews() {

    setContentView(R.layout.boot_empty_main_layout);

    final ViewGroup generalLayout = (ViewGroup) findViewById(R.id.rowGeneralLayout);
    final ViewGroup userLayout = (ViewGroup) findViewById(R.id.rowUserLayout);
    final ViewGroup secondLoanLayout = (ViewGroup) findViewById(R.id.rowUserLoanLayout);

    accountText = (CaspianTextView) findViewById(R.id.accountTitleText);
    cardsText = (CaspianTextView) findViewById(R.id.cardsTitleText);
    loansText = (CaspianTextView) findViewById(R.id.loansTitleText);
    carriersText = (CaspianTextView) findViewById(R.id.carriersTitleText);
    ngoText = (CaspianTextView) findViewById(R.id.ngoTitleText);
    institutionsText = (CaspianTextView) findViewById(R.id.institutionsTitleText);

    accountProgress = (CaspianProgressCircle) findViewById(R.id.accountProgress);
    cardsProgress = (CaspianProgressCircle) findViewById(R.id.cardsProgress);
    loansProgress = (CaspianProgressCircle) findViewById(R.id.loansProgress);
    carriersProgress = (CaspianProgressCircle) findViewById(R.id.carriersProgress);
    ngoProgress = (CaspianProgressCircle) findViewById(R.id.ngoProgress);
    institutionsProgress = (CaspianProgressCircle) findViewById(R.id.institutionsProgress);

    user = ApplicationContext.getUser();

    // The defaults fit a general customer: the user latch is already open, and only the general
    // thread releases the final latch. For a PARSIAN_CUSTOMER the counts become 3, 3 and 2, so
    // navigation waits for all six responses.
    generalLatch = new CountDownLatch(3);
    userLatch = new CountDownLatch(0);
    finalLatch = new CountDownLatch(1);
    // Only this user type makes the three row groups visible; for any other type they keep the
    // visibility set in the layout.
    if (ApplicationContext.getUserType().equals(User.UserType.PARSIAN_CUSTOMER)) {
      userLatch = new CountDownLatch(3);
      finalLatch = new CountDownLatch(2);

      generalLayout.setVisibility(View.VISIBLE);
      userLayout.setVisibility(View.VISIBLE);
      secondLoanLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected final void initPresenter() {

    // A response that arrives before the threads start is not lost, because a latch keeps its
    // count and await returns at once once it is zero.
    EventBus.getDefault().post(new BootConfigurationRequest());

    final BootConfigurationLoadActivity activity = this;
    // Each thread reads the latch fields created in initViews, so that method must have run before
    // this one.
    Thread generalThread = new Thread(new Runnable() {

      @Override
      public void run() {

        try {
          generalLatch.await();

          // Only a general customer has the general configuration marked as loaded, but this
          // thread releases one count of the final latch for every user type.
          if (ApplicationContext.getUserType().equals(User.UserType.GENERAL_CUSTOMER)) {
            SystemConfiguration systemConfiguration = ApplicationContext.getSystemConfiguration();
            systemConfiguration.setConfigLoaded(SystemConfiguration.ConfigLoadLoadType.GENERAL_CONFIG);
            ApplicationContext.updateSystemConfiguration(systemConfiguration);
          }

          finalLatch.countDown();

        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    });

    Thread userThread = new Thread(new Runnable() {

      @Override
      public void run() {

        try {
          userLatch.await();

          // For any other user type the user latch is 0, so await returns at once, yet nothing is
          // recorded and the final latch is not counted down. A general customer's final latch of
          // 1 is therefore opened by the general thread alone.
          if (ApplicationContext.getUserType().equals(User.UserType.PARSIAN_CUSTOMER)) {
            SystemConfiguration systemConfiguration = ApplicationContext.getSystemConfiguration();
            systemConfiguration.setConfigLoaded(SystemConfiguration.ConfigLoadLoadType.USER_CONFIG);
            ApplicationContext.updateSystemConfiguration(systemConfiguration);
            finalLatch.countDown();

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    Thread finalThread = new Thread(new Runnable() {

      @Override
      public void run() {

        try {
          // Continues once the general path, and for a PARSIAN_CUSTOMER also the user path, has
          // reported. The customer type then picks the favourite-account chooser or the main menu.
          finalLatch.await();

          if (ApplicationContext.getUserType().equals(User.UserType.PARSIAN_CUSTOMER)) {
            final Intent intent = new Intent(activity, BootChooseFavoriteAccountActivity.class);
            startActivity(intent);
          } else {
            final Intent intent = new Intent(activity, MainMenuActivity.class);
            startActivity(intent);
          }

          ActivityUtils.finish(activity);

        } catch (InterruptedException e) {
          // An interrupt from onDestroy lands here, so the thread ends without opening the next
          // screen or finishing this one.
          e.printStackTrace();
        }
      }
    });
    generalThread.start();
    userThread.start();
    finalThread.start();
    threads = new Thread[] {generalThread, userThread, finalThread};

  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    // A thread still blocked in await throws InterruptedException and ends; the user thread
    // catches it through its broader Exception handler.
    for (Thread thread : threads)
      thread.interrupt();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final AppEvent event) {

  }

  @Override
  public final void setupToolbar(final TitleBar toolbar) {

    setNavigationButton(0, null);

  }

  @Override
  public void onClickItem(View view) {

  }

  /**
   * A sticky subscription also receives a matching sticky event posted before this screen
   * registered, so an early response still ticks its row. For a user who is not a PARSIAN_CUSTOMER
   * the user latch is already 0, and countDown then has no effect.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LoadAccountResponseDto accountResponseDto) {

    accountProgress.setState(CaspianProgressCircle.State.COMPLETE);
    accountText.setText(R.string.boot_account_load);
    userLatch.countDown();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(UserCardListEvent userCardListEvent) {

    cardsProgress.setState(CaspianProgressCircle.State.COMPLETE);
    cardsText.setText(R.string.boot_cards_load);
    userLatch.countDown();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LoadLoansResponseDto loadLoansResponseDto) {

    loansProgress.setState(CaspianProgressCircle.State.COMPLETE);
    loansText.setText(R.string.boot_root_load);
    userLatch.countDown();
  }

  /**
   * The three general responses take the general latch from 3 to 0 in whatever order they arrive,
   * and the last one lets the general thread proceed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LoadCarriersResponseDto loadCarriersResponseDto) {

    carriersProgress.setState(CaspianProgressCircle.State.COMPLETE);
    carriersText.setText(R.string.boot_carrier_load);
    generalLatch.countDown();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LoadNGOResponseDto loadNGOResponseDto) {

    ngoProgress.setState(CaspianProgressCircle.State.COMPLETE);
    ngoText.setText(R.string.boot_ngo_load);
    generalLatch.countDown();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LoadInstitutionsResponseDto loadInstitutionsResponseDto) {

    institutionsProgress.setState(CaspianProgressCircle.State.COMPLETE);
    institutionsText.setText(R.string.boot_institute_load);
    generalLatch.countDown();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    final MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.reload, menu);
    // Returning true makes Android show the inflated reload menu.
    return true;
  }

}
