/*
 * handle() copies the request's params into string fields, picks the bank action from the request
 * type, and sends it. After a successful purchase or top-up it refetches the bought charges before
 * returning. A reload parses the bank's reply into OperatorRepository instead. The request's
 * status starts as FAILED and is set to SUCCEEDED only at the very end.
 */
package o;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.prisania.mobilebank.android.R;

/**
 * Mobile charges at the bank ({@link PurchaseRequest}): buying an e-voucher and topping up a mobile number, after
 * which the bought charges are fetched again so the new one is kept; and reloading the operators and the e-vouchers
 * they sell. A refusal or a failed connection is shown.
 */
public class ChargeService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        PurchaseRequest request = (PurchaseRequest) message;
        // Set first, so a refusal or an IOException leaves the request FAILED.
        request.status = PurchaseRequest.Status.FAILED;
        HashMap<String, String> fields = new HashMap<String, String>();
        // Each value becomes its String.valueOf text, and a null value stays null; for example, an
        // Integer 20000 becomes "20000".
        for (Map.Entry<String, ?> field : request.params.entrySet())
            fields.put(field.getKey(), field.getValue() == null ? null : String.valueOf(field.getValue()));
        BankClient.Answer answer;
        try {
            switch (request.type) {
                case PURCHASE:
                    answer = send(ActionType.PURCHASE_CHARGE, fields);
                    break;
                case TOPUP:
                    answer = send(ActionType.TOPUP, fields);
                    break;
                // Any type other than PURCHASE and TOPUP, RELOAD included, loads the operators.
                default:
                    answer = send(ActionType.LOAD_OPERATORS, fields);
                    if (answer.ok())
                        keepOperators(answer.message);
                    break;
            }
            // This calls fetch() rather than reload(), so no extra thread is started and a refusal
            // of the listing is not shown. An IOException from fetch() reaches the catch below,
            // and the status stays FAILED.
            if (answer.ok() && request.type != PurchaseRequest.RequestType.RELOAD) {
                if (ChargePurchaseStore.instance == null)
                    ChargePurchaseStore.instance = new ChargePurchaseStore();
                ChargePurchaseStore.instance.fetch();
            }
        } catch (IOException e) {
            toast(getString(R.string.charge_bank_unreachable));
            // Rethrown after the toast, so handle() still ends by throwing.
            throw e;
        }
        if (!answer.ok())
            return;
        request.status = PurchaseRequest.Status.SUCCEEDED;
    }

    /** Keeps the bank's list: {@code operator|code|name} and {@code evoucher|id|operator code|value|name} lines. */
    private static void keepOperators(String list) {
        // A LinkedHashMap keeps the operators in the bank's order and keyed by code. An e-voucher
        // line therefore attaches only to an operator listed above it; for example,
        // "operator|A|First" followed by "evoucher|9|A|10000|Ten" gives A one e-voucher. A
        // repeated code replaces the earlier operator along with its e-vouchers.
        Map<String, MobileOperator> operators = new LinkedHashMap<String, MobileOperator>();
        for (String line : list.split("\n")) {
            // A limit of -1 keeps trailing empty fields, so "operator|A|" still has three entries,
            // with an empty name.
            String[] entry = line.split("[|]", -1);
            if (entry[0].equals("operator") && entry.length >= 3) {
                MobileOperator operator = new MobileOperator();
                operator.code = entry[1];
                operator.name = entry[2];
                operators.put(operator.code, operator);
            } else if (entry[0].equals("evoucher") && entry.length >= 5 && operators.containsKey(entry[2])) {
                Evoucher evoucher = new Evoucher();
                evoucher.id = entry[1];
                evoucher.value = entry[3];
                evoucher.name = entry[4];
                operators.get(entry[2]).evouchers.add(evoucher);
            }
        }
        if (OperatorRepository.instance == null)
            OperatorRepository.instance = new OperatorRepository();
        OperatorRepository.instance.replace(new ArrayList<MobileOperator>(operators.values()));
    }
}
