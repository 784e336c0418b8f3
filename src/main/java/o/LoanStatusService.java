package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loan jobs at the bank ({@link LoanRequest}): each request type is a bank action (actions.properties) sent with
 * the request's params; a refusal is shown and leaves the request FAILED. The loans the bank lists (RELOAD) replace
 * the user's kept loans, keeping the names the user gave them.
 */
public class LoanStatusService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        LoanRequest request = (LoanRequest) message;
        request.status = LoanRequest.ResultStatus.FAILED;
        ActionType action;
        switch (request.requestType) {
            case RELOAD:
                action = ActionType.LOAD_LOANS;
                break;
            case LOAN_STATUS:
                action = ActionType.LOAN_STATUS;
                break;
            case LOAN_INFORMATION:
                action = ActionType.LOAN_INFORMATION;
                break;
            case INSTALLMENT_ACC:
                action = ActionType.PAY_INSTALMENTS;
                break;
            case PAYMENT_ACC:
                action = ActionType.PAY_LOAN;
                break;
            default:
                action = ActionType.SEND_LOAN_REPORT;
                break;
        }
        Map<String, String> fields = new HashMap<>();
        if (request.params != null)
            for (Map.Entry<String, ?> param : request.params.entrySet())
                if (param.getValue() != null)
                    fields.put(param.getKey(), param.getValue().toString());
        BankClient.Answer answer = send(action, fields);
        if (!answer.ok())
            return;
        if (request.requestType == LoanRequest.RequestType.RELOAD) {
            // Five fields a loan: number, type, amount, remaining debt, instalment amount.
            List<Loan> loans = new ArrayList<>();
            for (int i = 0; i + 4 < answer.fields.length; i += 5) {
                loans.add(Loan.listed(answer.fields[i], answer.fields[i + 1]));
            }
            if (LoanDao.instance == null)
                LoanDao.instance = new LoanDao();
            LoanDao.instance.replace("" + AppContext.getSession().userId, loans);
        }
        request.status = LoanRequest.ResultStatus.SUCCEEDED;
    }
}
