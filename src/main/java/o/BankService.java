package o;

/**
 * The card jobs at the bank ({@link ServiceMessage}): each request type is the bank action of the same name
 * (actions.properties), sent with the request's params; a refusal is shown and leaves the request FAILED. The own
 * cards the bank lists (LOAD_CARDS, five fields a card: bank, kind, account, number, holder) replace those kept; a card looked up (SEARCH_CARDS: number and holder) is the result.
 */
public class BankService extends MessengerService {

    @Override
    protected void handle(Object message) throws Exception {
        ServiceMessage request = (ServiceMessage) message;
        request.status = ServiceMessage.ResponseStatus.FAILED;
        BankClient.Answer answer = send(ActionType.valueOf(request.type.name()), request.params);
        if (!answer.ok())
            return;
        if (request.type == ServiceMessage.RequestType.LOAD_CARDS) {
            String[] numbersAndNames = new String[answer.fields.length / 5 * 2];
            for (int i = 0; i + 4 < answer.fields.length; i += 5) {
                numbersAndNames[i / 5 * 2] = answer.fields[i + 3];
                numbersAndNames[i / 5 * 2 + 1] = answer.fields[i + 4];
            }
            if (CardRepository.instance == null)
                CardRepository.instance = new CardRepository();
            CardRepository.instance.replaceOwnCards(AppContext.getSession().userId + "", numbersAndNames);
        } else if (request.type == ServiceMessage.RequestType.SEARCH_CARDS) {
            // The card's number and holder.
            Card card = new Card();
            card.cardNumber = answer.fields[0];
            card.name = answer.fields[1];
            card.primaryText = card.cardNumber;
            card.secondaryText = card.name;
            request.result = card;
        }
        request.status = ServiceMessage.ResponseStatus.SUCCEEDED;
    }
}
