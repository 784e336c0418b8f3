package o;

import com.prisania.mobilebank.android.activities.menus.MainMenuActivity;

/** The main menu's exit question: Yes leaves the app, No keeps the menu. */
public class ExitDialog extends com.prisania.mobilebank.android.view.ExitDialog {

    private final MainMenuActivity menu;

    public ExitDialog(MainMenuActivity context, MainMenuActivity menu) {
        super(context);
        this.menu = menu;
    }

    @Override
    public void onConfirm() {
        dismiss();
        menu.finish();
    }

    @Override
    public void cancel() {
        dismiss();
    }
}
