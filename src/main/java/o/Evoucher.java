package o;

import java.io.Serializable;

/** A kind of charge e-voucher on sale (from the bank's list), or an entry of a top-up form's service list: its name and value. */
public class Evoucher implements Serializable {

    /** The bank's id of the e-voucher kind. */
    public String id;

    public String name;

    /** What it costs, in rials (a top-up list entry: the entry itself). */
    public String value;

    /** The name: a drop-down shows it, and a chosen entry puts it in the field. */
    @Override
    public String toString() {
        return name;
    }
}
