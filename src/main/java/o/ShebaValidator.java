package o;

import java.math.BigInteger;

/** Checks a Sheba (IBAN) number: IR, two check digits and 22 digits, whose ISO 13616 remainder (mod 97) is 1. */
public final class ShebaValidator {

    private ShebaValidator() {
    }

    public static boolean isValid(String sheba) {
        if (sheba == null || !sheba.matches("IR[0-9]{24}"))
            return false;
        String moved = sheba.substring(4) + "1827" + sheba.substring(2, 4);
        return new BigInteger(moved).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
