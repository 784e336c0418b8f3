/*
 * Answers a BootConfigurationRequest on a background bus thread with a fixed sequence of bank
 * calls. Jackson reads each JSON answer into a DTO, which is stored in its repository and posted
 * back on the bus. Institutions, carriers and charities always load; accounts, cards and loans
 * follow only for a PARSIAN_CUSTOMER. All the steps run in order inside one try, so a refusal or
 * I/O failure skips every later step, while the lists already stored and posted stay as they are.
 * register must have run before the request is posted, or onEvent never sees it.
 */
package o;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.context.ApplicationContext;
import com.prisania.mobilebank.android.json.LoadAccountResponseDto;
import com.prisania.mobilebank.android.json.LoadCarriersResponseDto;
import com.prisania.mobilebank.android.json.LoadInstitutionsResponseDto;
import com.prisania.mobilebank.android.json.LoadLoansResponseDto;
import com.prisania.mobilebank.android.json.LoadNGOResponseDto;
import com.prisania.mobilebank.android.json.User;
import com.prisania.mobilebank.android.json.UserCardListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.BootConfigurationRequest;

/**
 * Answers the boot screen's {@link BootConfigurationRequest}: loads from the bank (lists in JSON) the banks of the card
 * network, the mobile carriers and the charities, and for a customer of the bank the customer's accounts, cards and
 * loans; keeps each list where the app keeps it (operators, charities, own accounts, own cards, loans) and posts it as
 * its event. A refusal or a failed connection is shown and ends the loading.
 */
public class BootConfigurationLoader {

    /**
     * A single shared subscriber, so the isRegistered check in register keeps it from being
     * subscribed twice.
     */
    private static final BootConfigurationLoader instance = new BootConfigurationLoader();

    /**
     * Properties the DTOs lack are ignored instead of failing the whole read.
     */
    private final ObjectMapper json = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Subscribes the loader to the event bus (once). */
    public static void register() {
        if (!EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().register(instance);
    }

    /**
     * ASYNC delivery keeps the blocking BankClient.send calls off the main thread, which is why
     * toast has to post back to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(BootConfigurationRequest request) {
        try {
            // Institutions are only posted; no repository keeps them.
            LoadInstitutionsResponseDto institutions = load(ActionType.BOOT_INSTITUTIONS, LoadInstitutionsResponseDto.class);
            EventBus.getDefault().post(institutions);

            LoadCarriersResponseDto carriers = load(ActionType.BOOT_CARRIERS, LoadCarriersResponseDto.class);
            // The shared repositories are created here when nothing has created them yet, and each
            // later branch does the same.
            if (OperatorRepository.instance == null)
                OperatorRepository.instance = new OperatorRepository();
            OperatorRepository.instance.replace(carriers.getCarriers());
            EventBus.getDefault().post(carriers);

            LoadNGOResponseDto ngos = load(ActionType.BOOT_NGOS, LoadNGOResponseDto.class);
            // Charities are stored as text, one "evochId|name" line each; two charities 7 and 9
            // named A and B give "7|A\n9|B\n".
            StringBuilder lines = new StringBuilder();
            for (CharityItem charity : ngos.getNgos())
                lines.append(charity.evochId).append('|').append(charity.name).append('\n');
            if (CharityStore.instance == null)
                CharityStore.instance = new CharityStore();
            CharityStore.instance.replace(lines.toString());
            EventBus.getDefault().post(ngos);

            // Other user types stop here, with only the three public lists loaded.
            if (ApplicationContext.getUserType() != User.UserType.PARSIAN_CUSTOMER)
                return;
            // The session's user id keys the own cards and loans stored below; the accounts go in
            // without it.
            String userId = AppContext.getSession().userId;

            LoadAccountResponseDto accounts = load(ActionType.BOOT_ACCOUNTS, LoadAccountResponseDto.class);
            List<OthersAccountBinding> own = new ArrayList<>();
            for (LoadAccountResponseDto.Account account : accounts.getAccounts()) {
                own.add(OthersAccountBinding.own(account.number, account.type, account.branch, account.owner));
            }
            if (OthersAccountStore.instance == null)
                OthersAccountStore.instance = new OthersAccountStore();
            OthersAccountStore.instance.replaceOwn(own);
            EventBus.getDefault().post(accounts);

            UserCardListEvent cards = load(ActionType.BOOT_CARDS, UserCardListEvent.class);
            // Flattened into number, holder pairs, the same layout BankService builds from
            // LOAD_CARDS before it calls replaceOwnCards.
            List<String> numbersAndNames = new ArrayList<>();
            for (UserCardListEvent.UserCard card : cards.getCards()) {
                numbersAndNames.add(card.number);
                numbersAndNames.add(card.holder);
            }
            if (CardRepository.instance == null)
                CardRepository.instance = new CardRepository();
            CardRepository.instance.replaceOwnCards(userId, numbersAndNames.toArray(new String[0]));
            EventBus.getDefault().post(cards);

            LoadLoansResponseDto loans = load(ActionType.BOOT_LOANS, LoadLoansResponseDto.class);
            List<Loan> kept = new ArrayList<>();
            for (LoadLoansResponseDto.LoanDto listed : loans.getLoans()) {
                kept.add(Loan.listed(listed.number, listed.type));
            }
            if (LoanDao.instance == null)
                LoanDao.instance = new LoanDao();
            LoanDao.instance.replace(userId, kept);
            EventBus.getDefault().post(loans);
        } catch (Refused e) {
            toast(e.getMessage());
        } catch (IOException e) {
            toast(AppContext.getContext().getString(R.string.service_error));
        }
    }

    /** The bank's list for the action, read into its event. */
    private <T> T load(ActionType action, Class<T> type) throws IOException {
        // No fields beyond the session ones that BankClient adds; because the action names start
        // with BOOT_, BankClient keeps these answers out of the inbox.
        BankClient.Answer answer = BankClient.send(action, new HashMap<String, String>());
        if (!answer.ok())
            throw new Refused(answer.text(AppContext.getContext()));
        // The whole answer text is parsed as JSON, not the $-split fields.
        return json.readValue(answer.message, type);
    }

    private static void toast(final String text) {
        // Toasts need the main thread, and this runs on a bus background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The bank refused to list: its reason. */
    private static class Refused extends IOException {

        Refused(String reason) {
            super(reason);
        }
    }
}
