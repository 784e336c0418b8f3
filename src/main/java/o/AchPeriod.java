package o;

/** One transfer of a periodic Paya transfer: its date ({@code fromDate}) and its amount ({@code toDate}). */
public class AchPeriod {

    public String fromDate;
    public String toDate;
}
