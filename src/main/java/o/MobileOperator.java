package o;

import java.io.Serializable;
import java.util.ArrayList;

/** A mobile operator from the bank's list, with the kinds of e-vouchers it sells. */
public class MobileOperator implements Serializable {

    /** The bank's code of the operator. */
    public String code;

    public String name;

    public ArrayList<Evoucher> evouchers = new ArrayList<Evoucher>();

    /** The name: a drop-down shows it, and a chosen operator puts it in the field. */
    @Override
    public String toString() {
        return name;
    }
}
