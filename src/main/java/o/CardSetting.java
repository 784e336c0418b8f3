package o;

import java.io.Serializable;

/** A stored account or card of the settings lists: its row id in its table. */
public class CardSetting implements Serializable {

    public long id;
}
