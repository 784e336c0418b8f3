package o;

/**
 * Reads a bill's bill ID and payment ID. Each ends in a check digit (the digits before it, weighted 2 to 7 from the
 * right and summed modulo 11; a remainder under 2 gives 0, any other r gives 11 - r); the second-to-last digit of a bill
 * ID is the bill's type, and a payment ID's digits before its last five are the amount in thousands of rials.
 */
public class TextFormatter {

    /** The bill's type as the name of its string (bill_type_1 water ... bill_type_9 traffic fines), or "" if the bill ID is not valid. */
    public static String formatBillId(String billId) {
        if (!billId.matches("[0-9]{6,13}") || !checked(billId))
            return "";
        char type = billId.charAt(billId.length() - 2);
        return type == '0' || type == '7' ? "" : "bill_type_" + type;
    }

    /** The amount to pay, in toman, or "" if the payment ID is not valid. */
    public static String formatPayId(String payId) {
        String id = payId.replaceFirst("^0+", "");
        if (!id.matches("[0-9]{6,13}") || !checked(id.substring(0, id.length() - 1)))
            return "";
        return String.valueOf(Long.parseLong(id.substring(0, id.length() - 5)) * 100);
    }

    /** Whether the last digit is the check digit of the ones before it. */
    private static boolean checked(String digits) {
        int sum = 0;
        for (int i = digits.length() - 2, weight = 2; i >= 0; i--, weight = weight == 7 ? 2 : weight + 1)
            sum += (digits.charAt(i) - '0') * weight;
        int remainder = sum % 11;
        return digits.charAt(digits.length() - 1) - '0' == (remainder < 2 ? 0 : 11 - remainder);
    }
}
