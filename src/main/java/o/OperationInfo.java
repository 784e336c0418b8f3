package o;

import android.database.Cursor;

import java.io.Serializable;

/** A bank operation's code and name (table operation_infos), filled from the bank's list of operations. */
public class OperationInfo implements Serializable {

    public enum Column {
        OPERATION_CODE("operation_code"), NAME("name");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public String code;
    public String name;

    static OperationInfo read(Cursor cursor) {
        OperationInfo info = new OperationInfo();
        info.code = cursor.getString(cursor.getColumnIndexOrThrow(Column.OPERATION_CODE.columnName));
        info.name = cursor.getString(cursor.getColumnIndexOrThrow(Column.NAME.columnName));
        return info;
    }
}
