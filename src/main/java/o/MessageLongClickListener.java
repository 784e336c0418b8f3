/*
 * Copies the given field's text to the clipboard, under the label token, when the view it is set
 * on is long pressed, and confirms with a short toast.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.utils.MessageUtil;

/** A long press on a message's token copies it to the clipboard. */
public class MessageLongClickListener implements View.OnLongClickListener {

    private final EditText field;
    private final Context context;

    public MessageLongClickListener(MessageUtil owner, EditText field, Context context) {
        this.field = field;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read at press time, so it is whatever the field holds then.
        clipboard.setPrimaryClip(ClipData.newPlainText("token", field.getText().toString()));
        Toast.makeText(context, R.string.msg_token_copied, Toast.LENGTH_SHORT).show();
        // True marks the long press consumed.
        return true;
    }
}
