/*
 * Lists cards with OWN ownership for the session user and relabels the add button as a reload
 * button. A reload click binds BankService. On connection it sends a LOAD_CARDS ServiceMessage
 * with a reply Messenger. When the reply status is SUCCEEDED, the activity restarts its own form
 * action with CLEAR_TOP, so the constructor reads the cards again. Each connection is added to the
 * inherited connections list.
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.view.DoubleTextViewAdaptor;

import java.util.List;

import o.AccountRepository;
import o.AppContext;
import o.BankService;
import o.Card;
import o.CardRepository;
import o.FormType;
import o.MenuItem;
import o.ServiceMessage;
import o.ToastUtils;

public class CardSettingOwnMenu extends BaseListActivity<MenuItem> {
	public CardSettingOwnMenu() {
		try {
			this.formType = FormType.CARD_SETTING_OWN;
			// The singleton is created on first use so getCards always has an instance.
			if (CardRepository.instance == null) {
				CardRepository.instance = new CardRepository();
			}
			List cards = CardRepository.instance.getCards(""
					+ AppContext.getSession().userId, Card.CardOwnership.OWN);
			this.items = new MenuItem[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				Card card = (Card) cards.get(i);
				// Rows have no icon, the card name and details, the own-card edit action, and the
				// Card as the binding object.
				this.items[i] = new AccountRepository(
						null,
						card.name,
						card.details,
						"com.prisania.mobilebank.android.MAIN_MENU.SETTING.CARD.TYPE.OWN.EDIT",
						card);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public final void refreshList() {
		this.listView = new ListView(this.getApplicationContext());
		this.adaptor = new DoubleTextViewAdaptor(this.getApplicationContext(),
				R.layout.listitemcardsettingother, R.id.accSettingOther_title,
				R.id.accSettingOther_details);
		super.refreshList();
		findViewById(R.id.addAccountButton).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.addAccountButton)).setText(R.string.title_reload);
	}

	/**
	 * Created in onServiceConnected on the main thread, so replies are handled there and can start
	 * activities.
	 */
	final class CardReplyHandler extends Handler {

		private CardSettingOwnMenu owner;

		CardReplyHandler() {
			this.owner = CardSettingOwnMenu.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			ServiceMessage request = (ServiceMessage) message.obj;
			// Only a SUCCEEDED response restarts the screen; any other status is ignored without
			// feedback.
			if (ServiceMessage.ResponseStatus.SUCCEEDED.equals(request.status)) {
				// Relaunching this menu's own action rebuilds it from the repository, showing the
				// cards the service just loaded.
				Intent intent = new Intent(this.owner.formType.intentAction);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.owner.startActivity(intent);
			}
		}

	}

	final class CardLoadConnection implements ServiceConnection {

		private CardSettingOwnMenu owner = CardSettingOwnMenu.this;

		@Override
		public final void onServiceConnected(ComponentName name,
				IBinder service) {
			try {
				ServiceMessage request = new ServiceMessage();
				request.type = ServiceMessage.RequestType.LOAD_CARDS;
				Message msg = Message.obtain(null, 0, request);
				// The reply Messenger is the only path by which the service's result reaches this
				// activity.
				msg.replyTo = new Messenger(this.owner.new CardReplyHandler());
				Messenger messenger = new Messenger(service);
				messenger.send(msg);
			} catch (RemoteException e) {
				// A failed send shows a service error toast and nothing else.
				ToastUtils.showToast(this.owner.getApplicationContext(),
						R.string.serviceError);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.equals(this.findViewById(R.id.addAccountButton))) {
			ToastUtils.showToast(this, R.string.sync_data);
			Intent intent = new Intent(this.getApplicationContext(),
					BankService.class);
			CardLoadConnection conn = new CardLoadConnection();
			// The connection is stored in the inherited list instead of being unbound when the
			// reply arrives.
			this.connections.add(conn);
			this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}
}
