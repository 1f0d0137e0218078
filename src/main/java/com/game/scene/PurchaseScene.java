package com.game.scene;

import android.widget.Toast;

import com.android.activity.GameActivity;
import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.b.UiConstants;
import com.b.game.GameUtils;
import com.b.save.GameSave;
import com.pay.BillingStore;

/**
 * Purchase step, scene 52, entered from BattleScene when a locked item is tapped. On its first
 * tick it asks the billing service to buy Game.selectedItem, tells the player the outcome in a
 * toast and returns to BattleScene (20), whose enter clears the selection because quit is set.
 */
public final class PurchaseScene implements Scene {

	/** Set once the purchase was asked, so it is asked once per visit. */
	boolean done;
	boolean paid;

	/** Posted to the activity handler, since a Toast has to be made on the UI thread. */
	Runnable toastTask = new Runnable() {
		@Override
		public final void run() {
			Toast toast = Toast.makeText(GameActivity.instance, paid ? "购买成功，道具已开启" : "购买未完成，道具未开启", 0);
			// Gravity 17 centres the toast, and duration 0 is the short length.
			toast.setGravity(17, 0, 0);
			toast.show();
		}
	};

	@Override
	public void render(Graphics g) {
		if (Game.sceneId != 52) {
			return;
		}
		GameUtils.fillScreen(g, 0xCC000000);
		g.setFont(UiConstants.fontSizeXLarge);
		g.setColor(0xffffff);
		g.drawString("正在购买…", 240, 400, 3);
	}

	@Override
	public void onPress(int x, int y) {
	}

	@Override
	public void onRelease(int x, int y) {
	}

	@Override
	public void onDrag(int x, int y) {
	}

	@Override
	public void enter() {
		// The purchase waits for onKey: BattleScene enters this scene from inside its onPress and
		// sets quit only afterwards.
		this.done = false;
	}

	@Override
	public void exit() {
	}

	@Override
	public void onKey() {
		if (this.done) {
			return;
		}
		this.done = true;
		int item = Game.selectedItem;
		this.paid = BillingStore.service.buy(item);
		// A paid item opens for good: the pay record is saved and loadPay reads it at the next start.
		if (this.paid) {
			Game.payItems[item] = true;
			GameSave.savePay();
		}
		GameActivity.instance.handler.post(this.toastTask);
		Game.changeScene(20);
	}
}
