/*
 * Reads rows of the bank's operation list, each through OperationInfo.read, and looks them up by
 * operation code.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Table operation_infos: the bank's operations by code. */
public class OperationInfoDao extends BaseDao {

    public static OperationInfoDao instance;

    public OperationInfoDao() {
        super("operation_infos");
    }

    @Override
    protected Object read(Cursor cursor) {
        return OperationInfo.read(cursor);
    }

    public List<OperationInfo> queryByCode(String code) {
        // The code becomes an equality filter on operation_code, and matching rows are collected
        // into a new list.
        ContentValues where = new ContentValues();
        where.put(OperationInfo.Column.OPERATION_CODE.columnName, code);
        return query(where, new ArrayList(), "");
    }
}
