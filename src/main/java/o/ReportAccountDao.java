package o;

import android.database.Cursor;

/** Table faxes: the fax numbers users saved, offered in the forms' fax fields. */
public class ReportAccountDao extends BaseDao {

    public static ReportAccountDao instance;

    public ReportAccountDao() {
        super("faxes");
    }

    @Override
    protected Object read(Cursor cursor) {
        return MediaItem.read(cursor);
    }
}
