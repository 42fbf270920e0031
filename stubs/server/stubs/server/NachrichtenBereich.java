// Stand-in for the game's servers: the user's messages (threads with other managers and the league office), reward boxes and reports.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Json.Obj;
import stubs.server.State.Manager;
import stubs.server.State.Spiel;
import stubs.server.State.Verein;

/**
 * ClubNachrichten lists GetThreads (thread0.., box0.., new); ClubNachrichten2 reads one thread
 * (GetThreadMessages m0..: from, date, text), answers it (UpdateThread), deletes it
 * (DeleteThreads thread0..) and reports its sender (Melden); Support and the club info popup
 * start a thread (CreateThread, to 0 is the league office); ClubNachrichten3 shows a reward box
 * (GetBoxSetContent c1..: rew, val) and takes it (AcceptBoxSet, money goes to the club's account).
 * A thread's partner is a userid: 0 the league office, else a club's manager (ClubBereich.userid).
 * Faq is the help page that Faq's WebView loads (CheckUser's faq with uid and sid).
 */
public class NachrichtenBereich {
	private NachrichtenBereich() {
	}

	public static class Nachricht {
		public final int from;
		public final long datum;
		public final String text;

		Nachricht(int from, long datum, String text) {
			this.from = from;
			this.datum = datum;
			this.text = text;
		}
	}

	public static class Thread {
		public final int id;
		/** The other side: 0 the league office, else a manager's userid. */
		public final int partner;
		public final List<Nachricht> nachrichten = new ArrayList<>();
		/** Unread by the user. */
		public boolean neu;

		Thread(int id, int partner) {
			this.id = id;
			this.partner = partner;
		}

		long datum() {
			return nachrichten.isEmpty() ? 0 : nachrichten.get(nachrichten.size() - 1).datum;
		}
	}

	/** A reward box: its rewards as ClubNachrichten3 reads them (rew 1 money with val). */
	public static class Box {
		public final int id;
		public final long datum;
		public final long exdate;
		public final List<Obj> inhalt = new ArrayList<>();
		public boolean neu = true;

		Box(int id, long datum, long exdate) {
			this.id = id;
			this.datum = datum;
			this.exdate = exdate;
		}
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetThreads", NachrichtenBereich::threads);
		s.pfad("GetThreadMessages", NachrichtenBereich::thread);
		s.pfad("UpdateThread", NachrichtenBereich::antworten);
		s.pfad("DeleteThreads", NachrichtenBereich::loeschen);
		s.pfad("CreateThread", NachrichtenBereich::neuerThread);
		s.pfad("Melden", NachrichtenBereich::melden);
		s.pfad("GetBoxSetContent", NachrichtenBereich::boxInhalt);
		s.pfad("AcceptBoxSet", NachrichtenBereich::boxAnnehmen);
		s.pfad("Faq", NachrichtenBereich::faq);
	}

	/** The help page: to the logged-in user (uid and sid of the session) the answers about his club. */
	static GameServer.Seite faq(Anfrage a) {
		State st = a.state;
		Manager m = st.manager;
		Verein v = st.eigenerVerein();
		List<String> p = new ArrayList<>();
		if (a.zahl("uid") == m.userid && a.text("sid").equals(m.sessionid)) {
			p.add("Hallo " + m.username + ", hier die Antworten für " + v.name + ".");
			Spiel s = v.liga.spiel(st.spieltag, v);
			if (s != null)
				p.add("Wann spielt mein Verein? Am " + st.spieltag + ". Spieltag der Saison " + st.saison + ", "
						+ DateTimeFormatter.ofPattern("dd.MM.yyyy 'um' HH:mm").format(Instant.ofEpochSecond(st.anpfiff(st.spieltag))
								.atZone(ZoneId.systemDefault())) + ": " + s.heim.name + " - " + s.gast.name + ".");
			p.add("Was tun, wenn das Konto im Minus ist? Unter null bietet ein Investor an, die Schulden zu zahlen. Kontostand: "
					+ v.kontostand + ".");
			p.add("Wie bekomme ich die Belohnung fürs Einloggen? An " + StartBereich.LOGIN_TAGE
					+ " Tagen nacheinander einloggen; du bist am " + Math.max(1, m.loginSerie) + ". Tag.");
		} else {
			p.add("Melde dich im Spiel an, dann stehen hier die Antworten zu deinem Verein.");
		}
		p.add("Noch Fragen? Schreib der Liga über den Support.");
		return new GameServer.Seite("Fragen und Antworten", p);
	}

	/** What a new manager finds: a welcome from the league office, a note from a rival, a reward box. */
	static void startPost(State st) {
		long t = State.jetzt();
		Thread w = new Thread(st.neueId(), 0);
		w.nachrichten.add(new Nachricht(0, t - 7200, "Willkommen in der Liga!"));
		w.neu = true;
		st.threads.add(w);
		Verein rivale = st.eigenerVerein().liga.vereine.get(1);
		Thread r = new Thread(st.neueId(), ClubBereich.userid(rivale));
		r.nachrichten.add(new Nachricht(r.partner, t - 3600, "Viel Glueck in der neuen Saison!"));
		r.neu = true;
		st.threads.add(r);
		Box b = new Box(st.neueId(), t - 1800, t + 7 * 86400L);
		b.inhalt.add(new Obj().mit("rew", 1).mit("val", 50000));
		b.inhalt.add(new Obj().mit("rew", 1).mit("val", 25000));
		st.boxen.add(b);
	}

	static Thread finde(State st, int id) {
		for (Thread t : st.threads)
			if (t.id == id)
				return t;
		return null;
	}

	static Box box(State st, int id) {
		for (Box b : st.boxen)
			if (b.id == id)
				return b;
		return null;
	}

	/** One row of the list: the partner's manager and club (UserSettings), the last date, unread. */
	static Obj threadJson(State st, Thread t) {
		Obj o = new Obj().mit("threadid", t.id).mit("userid", t.partner).mit("date", t.datum()).mit("new", t.neu ? 1 : 0);
		Verein v = ClubBereich.vereinVonUser(st, t.partner);
		if (v == null)
			return o.mit("username", "mfc.support.absender2").mit("vereinsname", "mfc.clubinfo.ligaverwaltung");
		o.mit("parentid", 0).mit("vereinid", v.id);
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("username", ClubBereich.managerName(st, v)).mit("vereinsname", v.name);
	}

	static Object threads(Anfrage a) {
		State st = a.state;
		Obj o = new Obj();
		int neu = 0, i = 0;
		for (Thread t : st.threads) {
			o.put("thread" + i++, threadJson(st, t));
			if (t.neu)
				neu++;
		}
		i = 0;
		for (Box b : st.boxen) {
			o.put("box" + i++, new Obj().mit("id", b.id).mit("type", 1).mit("new", b.neu ? 1 : 0).mit("date", b.datum)
					.mit("exdate", b.exdate));
			if (b.neu)
				neu++;
		}
		return o.mit("new", neu);
	}

	/** The thread's messages, oldest first; reading marks it read. */
	static Object thread(Anfrage a) {
		Thread t = finde(a.state, a.zahl("threadid"));
		if (t == null)
			return fehler("THREAD_NOT_FOUND");
		t.neu = false;
		Obj o = new Obj();
		for (int i = 0; i < t.nachrichten.size(); i++) {
			Nachricht n = t.nachrichten.get(i);
			o.put("m" + i, new Obj().mit("from", n.from).mit("date", n.datum).mit("text", n.text));
		}
		return o;
	}

	static Object antworten(Anfrage a) {
		Thread t = finde(a.state, a.zahl("threadid"));
		if (t == null)
			return fehler("THREAD_NOT_FOUND");
		if (t.partner == 0)
			return fehler("NOT_ALLOWED");
		String txt = a.text("txt").trim();
		if (txt.isEmpty())
			return fehler("mfc.textzukurz");
		t.nachrichten.add(new Nachricht(a.state.manager.userid, State.jetzt(), txt));
		return new Obj().mit("result", 1);
	}

	static Object loeschen(Anfrage a) {
		State st = a.state;
		for (int i = 0; a.hat("thread" + i); i++) {
			int id = a.zahl("thread" + i);
			st.threads.removeIf(t -> t.id == id);
			st.boxen.removeIf(b -> b.id == id);
		}
		return new Obj().mit("result", 1);
	}

	/** A new thread to a manager (to: userid) or the league office (to 0), with its first message. */
	static Object neuerThread(Anfrage a) {
		State st = a.state;
		int to = a.zahl("to");
		String txt = a.text("txt").trim();
		if (txt.isEmpty())
			return fehler("mfc.textzukurz");
		if (to != 0 && ClubBereich.vereinVonUser(st, to) == null)
			return fehler("USERNAME_UNBEKANNT");
		Thread t = new Thread(st.neueId(), to);
		t.nachrichten.add(new Nachricht(st.manager.userid, State.jetzt(), txt));
		st.threads.add(t);
		return new Obj().mit("result", 1).mit("threadid", t.id);
	}

	/** result 1 reported, 2 this manager was already reported for this reason. */
	static Object melden(Anfrage a) {
		int wer = a.zahl("meldeid"), grund = a.zahl("type");
		for (int[] m : a.state.meldungen)
			if (m[0] == wer && m[1] == grund)
				return new Obj().mit("result", 2);
		a.state.meldungen.add(new int[] { wer, grund });
		return new Obj().mit("result", 1);
	}

	static Object boxInhalt(Anfrage a) {
		Box b = box(a.state, a.zahl("id"));
		if (b == null)
			return fehler("BOX_NOT_FOUND");
		b.neu = false;
		Obj o = new Obj();
		for (int i = 0; i < b.inhalt.size(); i++)
			o.put("c" + (i + 1), b.inhalt.get(i));
		return o;
	}

	/** The rewards go to the club (money: the new balance with each) and the box is gone. */
	static Object boxAnnehmen(Anfrage a) {
		State st = a.state;
		Box b = box(st, a.zahl("id"));
		if (b == null)
			return fehler("BOX_NOT_FOUND");
		Verein v = st.eigenerVerein();
		Obj o = new Obj();
		for (int i = 0; i < b.inhalt.size(); i++) {
			Obj r = new Obj();
			r.putAll(b.inhalt.get(i));
			if (((Number) r.get("rew")).intValue() == 1) {
				long geld = ((Number) r.get("val")).longValue();
				v.kontostand += geld;
				FinanzenBereich.daten(st).sonstiges += geld;
				r.put("kontostand", v.kontostand);
			}
			o.put("c" + (i + 1), r);
		}
		st.boxen.remove(b);
		st.geaendert(State.DIRTY_KONTOSTAND);
		return o;
	}
}
