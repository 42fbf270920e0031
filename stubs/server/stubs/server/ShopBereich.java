// Stand-in for the game's servers: the premium shop: in-app purchases reported by the app (BuyAndroidItem, FailAndroidItem).
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import stubs.server.Json.Obj;
import stubs.server.State.Manager;

/**
 * World.buyAndroid / failAndroid read result and credits. BuyAndroidItem books the credits of the
 * product named in the purchase's original JSON (CheckUser's inapps name them "credits_<n>") once
 * per order id; a repeated report of the same order books nothing more and still answers result
 * 1, so that the app consumes it. FailAndroidItem (a purchase not paid) changes nothing and
 * answers the credits as they are.
 */
public class ShopBereich {

	private ShopBereich() {
	}

	public static void anmelden(GameServer s) {
		Set<String> gebucht = new HashSet<>();
		s.pfad("FailAndroidItem", a -> new Obj().mit("result", 1).mit("credits", a.state.manager.credits));
		s.pfad("BuyAndroidItem", a -> {
			Manager m = a.state.manager;
			JSONObject kauf = new JSONObject(a.text("originaljson"));
			String produkt = kauf.optString("productId");
			if (!produkt.matches("credits_[0-9]+") || kauf.optInt("purchaseState", -1) != 0)
				return fehler("mfc.error");
			if (gebucht.add(kauf.optString("orderId"))) {
				m.credits += Integer.parseInt(produkt.substring(8));
				a.state.geaendert(State.DIRTY_CREDITS);
			}
			return new Obj().mit("result", 1).mit("credits", m.credits);
		});
	}
}
