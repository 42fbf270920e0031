// Stand-in for the game's servers: a tiny JSON reader and writer (org.json is Android's, not on this side).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects are Maps, arrays Lists; numbers are read as Long (integral) or Double. Obj keeps the
 * keys in the order they are put and chains puts with mit().
 */
public final class Json {
	public static class Obj extends LinkedHashMap<String, Object> {
		public Obj mit(String key, Object wert) {
			put(key, wert);
			return this;
		}
	}

	private Json() {
	}

	public static String schreiben(Object o) {
		StringBuilder sb = new StringBuilder();
		schreiben(o, sb);
		return sb.toString();
	}

	private static void schreiben(Object o, StringBuilder sb) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean erst = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!erst)
					sb.append(',');
				erst = false;
				text(String.valueOf(e.getKey()), sb);
				sb.append(':');
				schreiben(e.getValue(), sb);
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			boolean erst = true;
			for (Object e : (List<?>) o) {
				if (!erst)
					sb.append(',');
				erst = false;
				schreiben(e, sb);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			text(o.toString(), sb);
		}
	}

	private static void text(String s, StringBuilder sb) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20)
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		sb.append('"');
	}

	/** Parses one JSON value; an empty or blank text gives an empty object. */
	public static Object lesen(String s) {
		if (s.isBlank())
			return new Obj();
		int[] pos = { 0 };
		Object o = wert(s, pos);
		leer(s, pos);
		if (pos[0] != s.length())
			throw new IllegalArgumentException("JSON: trailing text at " + pos[0]);
		return o;
	}

	private static void leer(String s, int[] pos) {
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0])))
			pos[0]++;
	}

	private static Object wert(String s, int[] pos) {
		leer(s, pos);
		char c = s.charAt(pos[0]);
		if (c == '{') {
			Obj o = new Obj();
			pos[0]++;
			leer(s, pos);
			if (s.charAt(pos[0]) == '}') {
				pos[0]++;
				return o;
			}
			while (true) {
				leer(s, pos);
				String key = (String) wert(s, pos);
				leer(s, pos);
				erwarte(s, pos, ':');
				o.put(key, wert(s, pos));
				leer(s, pos);
				// Any character after a member other than '}' is taken as the separator without
				// checking it, so `{"a":1;"b":2}` reads as two members, where standard JSON
				// requires a comma.
				if (s.charAt(pos[0]++) == '}')
					return o;
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			pos[0]++;
			leer(s, pos);
			if (s.charAt(pos[0]) == ']') {
				pos[0]++;
				return l;
			}
			while (true) {
				l.add(wert(s, pos));
				leer(s, pos);
				// Array elements are split the same way: any character but ']' counts as the
				// separator, so a comma is not checked.
				if (s.charAt(pos[0]++) == ']')
					return l;
			}
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			pos[0]++;
			while ((c = s.charAt(pos[0]++)) != '"') {
				if (c == '\\') {
					c = s.charAt(pos[0]++);
					switch (c) {
						case 'n': sb.append('\n'); break;
						case 'r': sb.append('\r'); break;
						case 't': sb.append('\t'); break;
						case 'b': sb.append('\b'); break;
						case 'f': sb.append('\f'); break;
						case 'u':
							sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
							pos[0] += 4;
							break;
						default: sb.append(c);
					}
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
		// The literals are matched by prefix only, so "nullx" reads as null and then fails at
		// lesen's trailing-text check.
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, pos[0])) {
				pos[0] += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int start = pos[0];
		while (pos[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos[0])) >= 0)
			pos[0]++;
		String zahl = s.substring(start, pos[0]);
		if (zahl.isEmpty())
			throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
		if (zahl.contains(".") || zahl.contains("e") || zahl.contains("E"))
			return Double.valueOf(zahl);
		return Long.valueOf(zahl);
	}

	private static void erwarte(String s, int[] pos, char c) {
		if (s.charAt(pos[0]++) != c)
			throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (pos[0] - 1));
	}
}
