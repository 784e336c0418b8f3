/*
 * Base screen that every form activity extends, with a shared title bar, a theme and language
 * taken from the session, a connection-type icon and the options menu. onCreate applies the window
 * feature, theme and locale, inflates the common base_form layout, fills the title bar from the
 * subclass's formType and then calls initViews so the subclass can add its own views. On start and
 * restart it refreshes the connection icon and broadcasts to ConnectinCheckingReceiver. Subclasses
 * put each ServiceConnection they bind into connections, and onDestroy unbinds every one of them.
 */
package com.prisania.mobilebank.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.receiver.ConnectinCheckingReceiver;
import com.prisania.mobilebank.android.view.BaseArrayAdapter;
import com.prisania.mobilebank.android.view.ParsianButton;

import java.util.ArrayList;

import o.ThemeListener;
import o.LanguageDialogListener;
import o.AppContext;
import o.ConnectionInfo;
import o.FormType;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Must be assigned in the subclass constructor, because onCreate reads its title and
	 * titleResId before initViews runs; if it is null the resulting exception is caught there and
	 * the activity finishes.
	 */
	protected FormType formType;

	protected ViewGroup contentContainer;

    /**
     * Holds ServiceConnection objects added by subclasses just before bindService; onDestroy casts
     * each element back and unbinds it.
     */
    protected ArrayList connections = new ArrayList();

    protected BaseActivity() {
	}

    protected abstract void initViews();

    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

        // The two titles are compared as resolved strings, so only a form whose title text matches
        // the login form's gets the login menu with the theme and language items.
        if(AppContext.getString(formType.title).equals(AppContext.getString(FormType.LOGIN.title)))
            menuInflater.inflate(R.menu.login_form_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		

		
		// Theme and language choices share one builder; each branch attaches an icon list built
		// from parallel name and image resource arrays and a listener that receives the picked
		// row.
		if(item.getItemId() == R.id.theme_option_menu){
		    BaseArrayAdapter adapter = new BaseArrayAdapter(this,
                    getResources().getStringArray(R.array.theme_name),
                    getResources().obtainTypedArray(R.array.theme_image));		
		    builder.setAdapter(adapter, new ThemeListener(this));
		}
		else if(item.getItemId() == R.id.lang_option_menu){
		    BaseArrayAdapter adapter = new BaseArrayAdapter(this,
                    getResources().getStringArray(R.array.lang_name),
                    getResources().obtainTypedArray(R.array.lang_image));		
		    builder.setAdapter(adapter, new LanguageDialogListener(this));					
		}
		
		builder.show();
		
		return true;
	}
    
    
        @Override
	protected void onCreate(Bundle savedState) {
		try{
            
		super.onCreate(savedState);
		// Must come before setContentView, which is called further down, because Android rejects
		// window feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The session theme constant's name, lower-cased, is looked up as a style resource, so a
        // constant named DARK selects the style named dark; it is set before any layout is
        // inflated so the views pick it up.
        setTheme(getResources().getIdentifier(AppContext.getSession().theme.name().toLowerCase(), "style", getPackageName()));
       
        // The locale is reapplied only when the app resources' language differs from the stored
        // locale, which avoids a needless reconfiguration on each screen.
        if(!AppContext.getLocale().getLanguage().equals(getApplicationContext().getResources().getConfiguration().locale.getLanguage()))
            AppContext.setLocale(AppContext.getLocale());

		setContentView(R.layout.base_form);		
		contentContainer = (ViewGroup)findViewById(R.id.content_layout);
		
		((TextView)findViewById(R.id.form_title_text)).setText(AppContext.getString(formType.title));
		((ImageView)findViewById(R.id.lock_image)).setImageResource(R.drawable.parsian_lock);		
		
		ParsianButton leftTitleButton = (ParsianButton)findViewById(R.id.left_title_button);
		// A form with no titleResId has the left title button removed from the title layout, not
		// just hidden, so it takes no space.
		if(formType.titleResId != null) {
			leftTitleButton.setText(getResources().getString(formType.titleResId));		
			leftTitleButton.setOnClickListener(this);	
		}
		else if(formType.titleResId == null){
			((LinearLayout)findViewById(R.id.form_title_layout))
			.removeView(findViewById(R.id.left_title_button));
		}
		// Runs last, after contentContainer and the title bar exist, so subclasses can add to or
		// look up views in the base layout.
		initViews();

		} catch (Exception exception) {
			// Any setup failure, including one thrown inside a subclass's initViews, is printed
			// and the screen is closed.
			exception.printStackTrace();
			finish();
		}
	}

	protected void onStart() {
		super.onStart();

        // A restart calls onRestart and then onStart, so on that path the icon refresh and the
        // broadcast each happen twice.
        refreshConnectionImage();

        // Explicit intent, so only ConnectinCheckingReceiver gets this broadcast.
        Intent intent = new Intent(BaseActivity.this, ConnectinCheckingReceiver.class);
        sendBroadcast(intent);
	}

	protected void onRestart() {	
		super.onRestart();

        refreshConnectionImage();

        Intent intent = new Intent(BaseActivity.this, ConnectinCheckingReceiver.class);
        sendBroadcast(intent);
	}

	protected void onPause() {
		super.onPause();		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
        for(Object obj : connections)
            unbindService((ServiceConnection)obj);
	}

	protected void onStop() {
		super.onStop();
	}
    
    /**
     * Picks the icon from the session connection type: INTERNET gives the net icon, SMS the SMS
     * icon, and any other value the offline icon. The base layout must already be set so that
     * connection_type_image can be found.
     */
    public final void refreshConnectionImage(){
    	ImageView connectionTypeImage = (ImageView) findViewById(R.id.connection_type_image);
        if(AppContext.getSession().connectionType.equals(ConnectionInfo.ConnectionType.INTERNET))
            connectionTypeImage.setImageResource(R.drawable.net_icon);
        else if(AppContext.getSession().connectionType.equals(ConnectionInfo.ConnectionType.SMS))
        	connectionTypeImage.setImageResource(R.drawable.sms_icon);
        else
        	connectionTypeImage.setImageResource(R.drawable.offline_icon);
    }
    
    /**
     * Tapping the connection image opens the same language picker as the language menu item.
     */
    public void ConnectionTypeImageOnClick(View view){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    BaseArrayAdapter adapter = new BaseArrayAdapter(this,
                getResources().getStringArray(R.array.lang_name),
                getResources().obtainTypedArray(R.array.lang_image));		
	    builder.setAdapter(adapter, new LanguageDialogListener(this));
		
		builder.show();
    	
    }
}
