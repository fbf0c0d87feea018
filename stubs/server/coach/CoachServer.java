package coach;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Stand-in for the coach server that the app calls over HTTP; it is not that server. A small JDK-only
 * replacement (com.sun.net.httpserver on port 8787) that keeps its state in memory, loaded from the plain
 * data file stubs/server/seed.txt (system property coach.seed overrides the path), and answers each
 * endpoint that the app calls (../shared/NOTES.md) with the keys its JsonGetData parser reads. Besides
 * those it serves /upload (the target of the Qiniu stand-in), /files/&lt;key&gt; and /pages/&lt;name&gt;.html.
 * Requests name the coach by the DES-encrypted phone ("mobile", "account") and carry an MD5 signature
 * over their parameters, both made with the literals of the app's call sites.
 * Start it by hand from the repository root: java stubs/server/coach/CoachServer.java
 * Tests call start() (once per JVM; nothing happens when the port is taken), reset() and down().
 */
public class CoachServer {

	static final int PORT = 8787;
	static final String BASE = "http://server.example:" + PORT;
	/** The DES key literals at the app's call sites. */
	static final String[] DES_KEYS = { "<DES_KEY>", "CHANGEME", "DES_KEY_PLACEHOLDER", "KEY_HERE", "XXXXXXXX",
			"YOUR_DES_KEY", "YOUR_KEY" };
	/** The signing secret literals at the app's call sites. */
	static final String[] SECRETS = { "<SIGN_KEY>", "SIGN_KEY", "SIGN_KEY_PLACEHOLDER", "SIGN_SALT",
			"SIGN_SECRET_PLACEHOLDER", "yo" };
	/** The integral action that counts as a sign-in day (signNum). */
	static final String SIGN_IN = "每日签到";
	static final String JSON = "application/json; charset=utf-8";
	static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
	/**
	 * Each test sandbox may load its own copy of this class; the copy that listens registers this bean so
	 * that reset() and the accessors of every copy reach the state that is served.
	 */
	static final ObjectName CONTROL;

	private static HttpServer server;
	private static final Random random = new SecureRandom();

	// The state, guarded by the class lock.
	static Map<String, Coach> coaches;
	static Map<String, Student> students;
	static List<Bind> binds;
	static List<Appoint> appoints;
	static List<Entry> entries;
	static List<Ticket> tickets;
	static List<String[]> templates, ads, activities;
	static Map<String, String[]> pages;
	static String[] version;
	static int unitNum, serial;
	static Map<String, byte[]> files;
	static Map<String, String> tokens, codes;
	/** While set (down(true) until down(false) or reset()), every request gets 503, as from a server that fails. */
	static volatile boolean down;

	static {
		try {
			CONTROL = new ObjectName("coach:type=CoachServer");
		} catch (JMException e) {
			throw new IllegalStateException(e);
		}
		ROUTES.put("/certification/login.yo", CoachServer::login);
		ROUTES.put("/certification/getVerificationCode.yo", CoachServer::getVerificationCode);
		ROUTES.put("/certification/putLoginPassword.yo", CoachServer::putLoginPassword);
		ROUTES.put("/certification/putCoachJpush.yo", CoachServer::putCoachJpush);
		ROUTES.put("/my/getMyInfo.yo", CoachServer::getMyInfo);
		ROUTES.put("/my/putMyInfo.yo", CoachServer::putMyInfo);
		ROUTES.put("/my/delMyImg.yo", CoachServer::delMyImg);
		ROUTES.put("/my/getCoachQrcode.yo", CoachServer::getCoachQrcode);
		ROUTES.put("/token/getQnUptoken.yo", CoachServer::getQnUptoken);
		ROUTES.put("/advertising/getIndexAdvertisingList.yo", CoachServer::getIndexAdvertisingList);
		ROUTES.put("/main/getMenuUnHandledHint.yo", CoachServer::getMenuUnHandledHint);
		ROUTES.put("/version/getAppVersion.yo", CoachServer::getAppVersion);
		ROUTES.put("/bindCoach/getUnhandledStudentBindList.yo", CoachServer::getUnhandledStudentBindList);
		ROUTES.put("/bindCoach/getHandledStudentBindList.yo", CoachServer::getHandledStudentBindList);
		ROUTES.put("/bindCoach/getStudentBindInfo.yo", CoachServer::getStudentBindInfo);
		ROUTES.put("/bindCoach/putAuditStudentBind.yo", CoachServer::putAuditStudentBind);
		ROUTES.put("/appoint/getUnhandledStudentAppointList.yo", CoachServer::getUnhandledStudentAppointList);
		ROUTES.put("/appoint/getHandledStudentAppointList.yo", CoachServer::getHandledStudentAppointList);
		ROUTES.put("/appoint/getStudentAppointInfo.yo", CoachServer::getStudentAppointInfo);
		ROUTES.put("/appoint/putAuditStudentAppoint.yo", CoachServer::putAuditStudentAppoint);
		ROUTES.put("/teachinglog/getUnhandledTeachingLogList.yo", CoachServer::getUnhandledTeachingLogList);
		ROUTES.put("/teachinglog/getHandledTeachingLogList.yo", CoachServer::getHandledTeachingLogList);
		ROUTES.put("/teachinglog/getStudentTeachingLogInfo.yo", CoachServer::getStudentTeachingLogInfo);
		ROUTES.put("/teachinglog/putStudentTeachingLog.yo", CoachServer::putStudentTeachingLog);
		ROUTES.put("/template/getTemplateInfoList.yo", CoachServer::getTemplateInfoList);
		ROUTES.put("/statistical/getStudentPeriodStatisticalList.yo", CoachServer::getStudentPeriodStatisticalList);
		ROUTES.put("/activity/getMyIntegral.yo", CoachServer::getMyIntegral);
		ROUTES.put("/activity/getIntegralList.yo", CoachServer::getIntegralList);
		ROUTES.put("/activity/getIntegralDetailList.yo", CoachServer::getIntegralDetailList);
		ROUTES.put("/activity/getRankingList.yo", CoachServer::getRankingList);
		ROUTES.put("/activity/getIntegralInfo.yo", CoachServer::getIntegralInfo);
		ROUTES.put("/activity/useMyIntegral.yo", CoachServer::useMyIntegral);
		ROUTES.put("/activity/getRaffleTicketList.yo", CoachServer::getRaffleTicketList);
	}

	static class Coach {
		int id, type, phoneFee, fee;
		String phone, password, name, dsname, head, qr, jpush = "";
		List<String> photos = new ArrayList<String>();
	}

	static class Student {
		String id, name, mobile, head;
	}

	/** A student's request to bind to a coach; status 0 unhandled, 1 bound, 2 refused. */
	static class Bind {
		String id, coach, item, time, status, reason;
		Student student;
		LocalDate day;
	}

	/**
	 * An appointment; status 0 new request, 3 cancel request (both unhandled), 1 agreed, 2 refused,
	 * 4 cancel agreed, 5 cancel refused, 8 expired. log is "" until the lesson's log: 6 written, 7 absent.
	 */
	static class Appoint {
		String id, coach, item, period, applyTime, status, reason, log, logDesc;
		Student student;
		LocalDate day, applyDay;
	}

	/** Points a coach got (or spent, when negative) on a day. */
	static class Entry {
		String coach, user, action;
		LocalDate day;
		int points;

		Entry(String coach, LocalDate day, String user, String action, int points) {
			this.coach = coach;
			this.day = day;
			this.user = user;
			this.action = action;
			this.points = points;
		}
	}

	/** A raffle ticket; status 0 not drawn, 1 drawn without a prize, 2 prize. Valid to its month's end. */
	static class Ticket {
		String coach, code, status;
		LocalDate day;

		Ticket(String coach, String code, String status, LocalDate day) {
			this.coach = coach;
			this.code = code;
			this.status = status;
			this.day = day;
		}
	}

	/** A refused request: its statusCode and msg. */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	interface Endpoint {
		Map<String, Object> answer(Map<String, String> p);
	}

	public interface ControlMBean {
		String control(String command);
	}

	/** The search screen's filters: studentname, a status-like key, and starttime..endtime on a shown date. */
	static class Filter {
		final String name, status;
		final LocalDate from, to;

		Filter(Map<String, String> p, String statusKey) {
			name = text(p, "studentname");
			status = text(p, statusKey);
			from = date(p.get("starttime"));
			to = date(p.get("endtime"));
		}

		boolean test(Student student, String value, LocalDate day) {
			return student.name.contains(name) && (status.isEmpty() || status.equals(value))
					&& (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
		}
	}

	// ---------------------------------------------------------------- start, state, test access

	public static void main(String[] args) throws InterruptedException {
		start();
		if (server == null) {
			System.out.println("Port " + PORT + " is already in use; nothing started.");
			return;
		}
		System.out.println("Coach server stand-in listening on http://127.0.0.1:" + PORT + "/");
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; does nothing when something already listens on the port. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			load();
			s.createContext("/", CoachServer::handle);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "coach-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
			if (!beans.isRegistered(CONTROL)) {
				beans.registerMBean(new StandardMBean((ControlMBean) CoachServer::control, ControlMBean.class),
						CONTROL);
			}
		} catch (BindException e) {
			// Already running (started by hand, or by another copy of this class): leave it.
		} catch (IOException | JMException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reloads the served state from the seed file. */
	public static void reset() {
		call("reset");
	}

	/** Makes every request fail with 503 (true) until called with false. */
	public static void down(boolean fail) {
		call(fail ? "down" : "up");
	}

	/** The push id the coach last sent with putCoachJpush ("" if none, null for no such coach). */
	public static String jpushId(String phone) {
		return call("jpush:" + phone);
	}

	/** The verification code last sent to the phone, or null. */
	public static String lastCode(String phone) {
		return call("code:" + phone);
	}

	public static boolean hasCoach(String phone) {
		return call("coach:" + phone) != null;
	}

	private static String call(String command) {
		MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
		if (beans.isRegistered(CONTROL)) {
			try {
				return (String) beans.invoke(CONTROL, "control", new Object[] { command },
						new String[] { String.class.getName() });
			} catch (JMException e) {
				throw new IllegalStateException(e);
			}
		}
		return control(command);
	}

	static synchronized String control(String command) {
		if (coaches == null || command.equals("reset")) {
			load();
		}
		if (command.equals("reset") || command.equals("down") || command.equals("up")) {
			down = command.equals("down");
			return null;
		}
		String phone = command.substring(command.indexOf(':') + 1);
		Coach c = coaches.get(phone);
		if (command.startsWith("jpush:")) {
			return c == null ? null : c.jpush;
		} else if (command.startsWith("code:")) {
			return codes.get(phone);
		}
		return c == null ? null : c.phone;
	}

	static synchronized void load() {
		String seed = System.getProperty("coach.seed", "stubs/server/seed.txt");
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(seed), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the seed file " + seed, e);
		}
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		LocalDate base = LocalDate.now();
		coaches = new LinkedHashMap<String, Coach>();
		students = new HashMap<String, Student>();
		binds = new ArrayList<Bind>();
		appoints = new ArrayList<Appoint>();
		entries = new ArrayList<Entry>();
		tickets = new ArrayList<Ticket>();
		templates = new ArrayList<String[]>();
		ads = new ArrayList<String[]>();
		activities = new ArrayList<String[]>();
		pages = new HashMap<String, String[]>();
		files = new HashMap<String, byte[]>();
		tokens = new HashMap<String, String>();
		codes = new HashMap<String, String>();
		serial = 0;
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "unit":
				unitNum = Integer.parseInt(f[1]);
				break;
			case "version":
				version = f;
				files.put(f[4], ("PK stand-in package of version " + f[1]).getBytes(StandardCharsets.UTF_8));
				break;
			case "coach":
				Coach c = new Coach();
				c.id = coaches.size() + 1;
				c.phone = f[1];
				c.password = f[2];
				c.name = f[3];
				c.dsname = f[4];
				c.type = Integer.parseInt(f[5]);
				c.head = image(f[6]);
				c.qr = image(f[7]);
				c.phoneFee = Integer.parseInt(f[8]);
				c.fee = Integer.parseInt(f[9]);
				coaches.put(c.phone, c);
				break;
			case "photo":
				coaches.get(f[1]).photos.add(image(f[2]));
				break;
			case "student":
				Student s = new Student();
				s.id = f[1];
				s.name = f[2];
				s.mobile = f[3];
				s.head = image(f[4]);
				students.put(s.id, s);
				break;
			case "bind":
				Bind b = new Bind();
				b.id = f[1];
				b.coach = f[2];
				b.student = students.get(f[3]);
				b.item = f[4];
				b.day = base.plusDays(Integer.parseInt(f[5]));
				b.time = f[6];
				b.status = f[7];
				b.reason = f[8];
				binds.add(b);
				break;
			case "appoint":
				Appoint a = new Appoint();
				a.id = f[1];
				a.coach = f[2];
				a.student = students.get(f[3]);
				a.item = f[4];
				a.day = base.plusDays(Integer.parseInt(f[5]));
				a.period = f[6];
				a.applyDay = base.plusDays(Integer.parseInt(f[7]));
				a.applyTime = f[8];
				a.status = f[9];
				a.reason = f[10];
				a.log = f[11];
				a.logDesc = f[12];
				appoints.add(a);
				break;
			case "template":
				templates.add(f);
				break;
			case "integral":
				entries.add(new Entry(f[1], base.plusDays(Integer.parseInt(f[2])), f[3], f[4], Integer.parseInt(f[5])));
				break;
			case "ticket":
				tickets.add(new Ticket(f[1], f[2], f[3], base.plusDays(Integer.parseInt(f[4]))));
				break;
			case "ad":
				image(f[1]);
				ads.add(f);
				break;
			case "activity":
				activities.add(f);
				break;
			case "page":
				pages.put(f[1], f);
				break;
			default:
				throw new IllegalStateException("Unknown seed record: " + line);
			}
		}
	}

	/** Makes a small solid-colour PNG for the key, each image in another colour, and returns the key. */
	static String image(String key) {
		if (!key.isEmpty() && !files.containsKey(key)) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(files.size() * 0.618034f % 1f, 0.55f, 0.85f);
			for (int x = 0; x < 96; x++) {
				for (int y = 0; y < 96; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(key, out.toByteArray());
		}
		return key;
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange ex) throws IOException {
		try {
			if (down) {
				send(ex, 503, "text/plain", "Unavailable");
				return;
			}
			String path = ex.getRequestURI().getPath();
			byte[] body = read(ex.getRequestBody());
			Endpoint endpoint = ROUTES.get(path);
			if (endpoint != null) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
				send(ex, 200, JSON, json(answer(endpoint, p)));
			} else if (path.equals("/upload")) {
				upload(ex, form(ex.getRequestURI().getRawQuery()), body);
			} else if (path.startsWith("/files/")) {
				byte[] data;
				synchronized (CoachServer.class) {
					data = files.get(path.substring("/files/".length()));
				}
				if (data == null) {
					send(ex, 404, "text/plain", "Not found");
				} else {
					send(ex, 200, fileType(path), data);
				}
			} else if (path.startsWith("/pages/") && path.endsWith(".html")) {
				String[] page;
				synchronized (CoachServer.class) {
					page = pages.get(path.substring("/pages/".length(), path.length() - ".html".length()));
				}
				if (page == null) {
					send(ex, 404, "text/plain", "Not found");
				} else {
					send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
							+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + page[2]
							+ "</title></head><body><h2>" + page[2] + "</h2><p>" + page[3] + "</p></body></html>");
				}
			} else {
				send(ex, 404, "text/plain", "Not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** Stores the body under key when token is the one getQnUptoken issued for that key. */
	static void upload(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
		// Qiniu's form upload takes token, key and file as multipart/form-data fields; this stub
		// reads key and token from the query string and takes the raw body as the file.
		String key = q.get("key");
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		synchronized (CoachServer.class) {
			if (key == null || !tokens.containsKey(key) || !tokens.get(key).equals(q.get("token"))) {
				r.put("error", "invalid upload token");
			} else {
				// A real Qiniu upload token is not spent by an upload and stays valid until its
				// policy's deadline; here a token is bound to one key and works only once.
				tokens.remove(key);
				files.put(key, body);
				r.put("key", key);
				// Qiniu's hash is its own etag, built from SHA-1 digests over 4 MB blocks; this
				// stub returns the MD5 of the body instead.
				r.put("hash", md5(body));
			}
		}
		send(ex, r.containsKey("error") ? 401 : 200, JSON, json(r));
	}

	static synchronized Map<String, Object> answer(Endpoint endpoint, Map<String, String> p) {
		if (coaches == null) {
			load();
		}
		expire();
		try {
			checkSign(p);
			return endpoint.answer(p);
		} catch (Refusal e) {
			return obj("statusCode", e.code, "msg", e.getMessage());
		}
	}

	static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	static String fileType(String path) {
		if (path.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> form(String text) throws UnsupportedEncodingException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(o, sb);
		return sb.toString();
	}

	static void json(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(String.valueOf(e.getKey()), sb);
				sb.append(':');
				json(e.getValue(), sb);
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof Collection) {
			String sep = "[";
			for (Object item : (Collection<?>) o) {
				sb.append(sep);
				json(item, sb);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o == null) {
			sb.append("null");
		} else {
			sb.append('"');
			for (char ch : o.toString().toCharArray()) {
				if (ch == '"' || ch == '\\') {
					sb.append('\\').append(ch);
				} else if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
			sb.append('"');
		}
	}

	// ---------------------------------------------------------------- protocol helpers

	/** The 11-digit phone that one of the app's DES keys decrypts from the text, or null. */
	static String phone(String encrypted) {
		byte[] data;
		try {
			data = Base64.getDecoder().decode(encrypted == null ? "" : encrypted);
		} catch (IllegalArgumentException e) {
			return null;
		}
		for (String key : DES_KEYS) {
			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE,
						new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
				String text = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
				if (text.matches("\\d{11}")) {
					return text;
				}
			} catch (GeneralSecurityException e) {
				// not this key
			}
		}
		return null;
	}

	/** The coach named by the encrypted phone, else refusal 1005. */
	static Coach coach(String encrypted) {
		String phone = phone(encrypted);
		Coach c = phone == null ? null : coaches.get(phone);
		if (c == null) {
			throw new Refusal("1005", "用户不存在，请重新登录");
		}
		return c;
	}

	static Coach asker(Map<String, String> p) {
		return coach(p.get("mobile"));
	}

	/** EncryptUtil.signature2(params, secret, true, false, "sign") with any of the app's secrets. */
	static void checkSign(Map<String, String> p) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
				text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		for (String secret : SECRETS) {
			if (md5((text + secret).getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"))) {
				return;
			}
		}
		throw new Refusal("1001", "签名错误");
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static Refusal bad() {
		return new Refusal("1004", "参数错误");
	}

	static String text(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value.trim();
	}

	static int number(Map<String, String> p, String key, int otherwise) {
		String value = text(p, key);
		try {
			return value.isEmpty() ? otherwise : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw bad();
		}
	}

	/** A date as the app sends it (yyyy-M-d, with or without zero padding, maybe with a time); null if empty. */
	static LocalDate date(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			String[] ymd = text.trim().split(" ")[0].split("-");
			return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		} catch (RuntimeException e) {
			throw bad();
		}
	}

	/** One page (pageindex from 1, pagesize) of the list. */
	static List<Object> page(List<Object> all, Map<String, String> p) {
		int index = number(p, "pageindex", 1), size = number(p, "pagesize", 20);
		if (index < 1 || size < 1) {
			throw bad();
		}
		int from = (int) Math.min((long) (index - 1) * size, all.size());
		return new ArrayList<Object>(all.subList(from, Math.min(from + size, all.size())));
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> m = obj("statusCode", "1000", "msg", "成功");
		m.putAll(obj(keysAndValues));
		return m;
	}

	static String url(String key) {
		return key.isEmpty() ? "" : BASE + "/files/" + key;
	}

	static String pageUrl(String name) {
		return BASE + "/pages/" + name + ".html";
	}

	// ---------------------------------------------------------------- certification, my, token, home

	static Map<String, Object> login(Map<String, String> p) {
		String phone = phone(p.get("mobile"));
		Coach c = phone == null ? null : coaches.get(phone);
		if (c == null) {
			throw new Refusal("1002", "该手机号尚未注册");
		}
		if (!c.password.equalsIgnoreCase(text(p, "password"))) {
			throw new Refusal("1003", "密码错误");
		}
		return ok("coachid", c.id);
	}

	/** The phone of a coach or of one who registers now. */
	static String anyPhone(Map<String, String> p) {
		String phone = phone(p.get("mobile"));
		if (phone == null) {
			throw new Refusal("1005", "用户不存在，请重新登录");
		}
		return phone;
	}

	static Map<String, Object> getVerificationCode(Map<String, String> p) {
		String phone = anyPhone(p), code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return ok("code", code);
	}

	static Map<String, Object> putLoginPassword(Map<String, String> p) {
		String phone = anyPhone(p), password = text(p, "password");
		if (!password.matches("[0-9a-fA-F]{32}")) {
			throw bad();
		}
		Coach c = coaches.get(phone);
		if (c == null) {
			c = new Coach();
			c.id = coaches.size() + 1;
			c.phone = phone;
			c.name = "教练" + phone.substring(7);
			c.dsname = "";
			c.type = 2;
			c.head = "";
			c.qr = image("qr-" + phone + ".png");
			coaches.put(phone, c);
		}
		c.password = password.toLowerCase();
		return ok();
	}

	static Map<String, Object> putCoachJpush(Map<String, String> p) {
		asker(p).jpush = text(p, "jpushid");
		return ok();
	}

	static Map<String, Object> getMyInfo(Map<String, String> p) {
		Coach c = asker(p);
		List<Object> urls = new ArrayList<Object>();
		for (String key : c.photos) {
			urls.add(url(key));
		}
		return ok("name", c.name, "headimgurl", url(c.head), "dsname", c.dsname, "imgurls", urls);
	}

	static Map<String, Object> putMyInfo(Map<String, String> p) {
		Coach c = asker(p);
		String head = text(p, "headimgurl"), img = text(p, "imgurl");
		if (head.isEmpty() && img.isEmpty()) {
			throw bad();
		}
		if (!head.isEmpty() && !files.containsKey(head) || !img.isEmpty() && !files.containsKey(img)) {
			throw new Refusal("1009", "图片未上传");
		}
		if (!head.isEmpty()) {
			c.head = head;
		}
		if (!img.isEmpty() && !c.photos.contains(img)) {
			c.photos.add(img);
		}
		return ok();
	}

	static Map<String, Object> delMyImg(Map<String, String> p) {
		Coach c = asker(p);
		for (String key : c.photos) {
			if (url(key).equals(p.get("imgurl"))) {
				c.photos.remove(key);
				return ok();
			}
		}
		throw new Refusal("1006", "风采照不存在");
	}

	static Map<String, Object> getCoachQrcode(Map<String, String> p) {
		Coach c = asker(p);
		return ok("qrcode", url(c.qr), "name", c.name, "headimgurl", url(c.head), "type", c.type);
	}

	/** A new file key and the token that /upload takes for it; type U1000 head image, U1001 style photo. */
	static Map<String, Object> getQnUptoken(Map<String, String> p) {
		coach(p.get("account"));
		String type = text(p, "type");
		String prefix = type.equals("U1000") ? "head" : type.equals("U1001") ? "photo" : null;
		if (prefix == null) {
			throw bad();
		}
		String key = prefix + "-" + (++serial) + ".jpg";
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(key, token);
		return ok("fname", key, "uptoken", token);
	}

	static Map<String, Object> getIndexAdvertisingList(Map<String, String> p) {
		List<Object> list = new ArrayList<Object>();
		for (String[] ad : ads) {
			list.add(obj("imgurl", url(ad[1]), "imgSkipUrl", pageUrl(ad[2]), "title", ad[3]));
		}
		return ok("advertisings", list);
	}

	/** Code 1 unhandled teaching logs, 2 unhandled binds, 3 unhandled appointments. */
	static Map<String, Object> getMenuUnHandledHint(Map<String, String> p) {
		Coach c = asker(p);
		int logs = 0, bindCount = 0, appointCount = 0;
		for (Appoint a : appoints(c)) {
			logs += toLog(a) ? 1 : 0;
			appointCount += pending(a) ? 1 : 0;
		}
		for (Bind b : binds(c)) {
			bindCount += b.status.equals("0") ? 1 : 0;
		}
		return ok("menus", Arrays.asList(obj("code", "1", "count", logs), obj("code", "2", "count", bindCount),
				obj("code", "3", "count", appointCount)));
	}

	static Map<String, Object> getAppVersion(Map<String, String> p) {
		asker(p);
		return ok("versionname", version[1], "isforce", Integer.parseInt(version[2]), "content", version[3],
				"downloadpath", url(version[4]));
	}

	// ---------------------------------------------------------------- binds

	/** The records of the list that belong to the coach, sorted by the key, largest first. */
	static <T> List<T> mine(List<T> all, Function<T, String> coach, Coach c, Function<T, String> key) {
		List<T> list = new ArrayList<T>();
		for (T item : all) {
			if (coach.apply(item).equals(c.phone)) {
				list.add(item);
			}
		}
		Collections.sort(list, Comparator.comparing(key).reversed());
		return list;
	}

	/** The coach's binds, newest application first. */
	static List<Bind> binds(Coach c) {
		return mine(binds, b -> b.coach, c, b -> b.day + " " + b.time);
	}

	static Bind bind(Coach c, String id) {
		for (Bind b : binds(c)) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		throw new Refusal("1006", "记录不存在");
	}

	static Map<String, Object> getUnhandledStudentBindList(Map<String, String> p) {
		List<Object> list = new ArrayList<Object>();
		for (Bind b : binds(asker(p))) {
			if (b.status.equals("0")) {
				list.add(obj("bindid", b.id, "studentname", b.student.name, "mobile", b.student.mobile,
						"teachingitem", b.item, "applytime", b.day + " " + b.time));
			}
		}
		return ok("studentbinds", page(list, p));
	}

	static Map<String, Object> getHandledStudentBindList(Map<String, String> p) {
		Coach c = asker(p);
		Filter filter = new Filter(p, "status");
		List<Object> list = new ArrayList<Object>();
		for (Bind b : binds(c)) {
			if (!b.status.equals("0") && filter.test(b.student, b.status, b.day)) {
				list.add(obj("bindid", b.id, "studentname", b.student.name, "teachingitem", b.item, "applytime",
						b.day + " " + b.time, "status", b.status));
			}
		}
		return ok("studentbinds", page(list, p));
	}

	static Map<String, Object> getStudentBindInfo(Map<String, String> p) {
		Bind b = bind(asker(p), p.get("bindid"));
		return ok("studentname", b.student.name, "mobile", b.student.mobile, "headimgurl", url(b.student.head),
				"status", b.status, "teachingitem", b.item, "applytime", b.day + " " + b.time, "reason_desc",
				b.reason);
	}

	/** Status 1 binds, 2 refuses with reason_desc; only an unhandled bind of the asking coach. */
	static Map<String, Object> putAuditStudentBind(Map<String, String> p) {
		Bind b = bind(asker(p), p.get("bindid"));
		String status = text(p, "status"), reason = text(p, "reason_desc");
		if (!status.equals("1") && !status.equals("2")) {
			throw bad();
		}
		if (!b.status.equals("0")) {
			throw new Refusal("1007", "该申请已处理");
		}
		if (status.equals("2") && reason.isEmpty()) {
			throw new Refusal("1004", "请填写拒绝原因");
		}
		b.status = status;
		b.reason = status.equals("2") ? reason : "";
		return ok();
	}

	// ---------------------------------------------------------------- appointments and teaching logs

	/** The coach's appointments, latest lesson first. */
	static List<Appoint> appoints(Coach c) {
		return mine(appoints, a -> a.coach, c, a -> a.day + " " + a.period);
	}

	static Appoint appoint(Coach c, String id) {
		for (Appoint a : appoints(c)) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new Refusal("1006", "记录不存在");
	}

	static boolean pending(Appoint a) {
		return a.status.equals("0") || a.status.equals("3");
	}

	/** An agreed lesson, today or before, that has no log yet. */
	static boolean toLog(Appoint a) {
		return (a.status.equals("1") || a.status.equals("5")) && !a.day.isAfter(LocalDate.now()) && a.log.isEmpty();
	}

	/** A request whose lesson day has passed unhandled is expired (status 8). */
	static void expire() {
		LocalDate today = LocalDate.now();
		for (Appoint a : appoints) {
			if (pending(a) && a.day.isBefore(today)) {
				a.status = "8";
				a.reason = "超时未处理，已过期";
			}
		}
	}

	static Map<String, Object> getUnhandledStudentAppointList(Map<String, String> p) {
		List<Appoint> pendingList = new ArrayList<Appoint>();
		for (Appoint a : appoints(asker(p))) {
			if (pending(a)) {
				pendingList.add(a);
			}
		}
		Collections.sort(pendingList, Comparator.comparing((Appoint a) -> a.applyDay + " " + a.applyTime).reversed());
		List<Object> list = new ArrayList<Object>();
		for (Appoint a : pendingList) {
			list.add(obj("appointid", a.id, "studentname", a.student.name, "mobile", a.student.mobile, "appointtime",
					a.day + " " + a.period, "teachingitem", a.item, "applytime", a.applyDay + " " + a.applyTime,
					"type", a.status.equals("0") ? "1" : "2"));
		}
		return ok("studentappoints", page(list, p));
	}

	static Map<String, Object> getHandledStudentAppointList(Map<String, String> p) {
		Coach c = asker(p);
		Filter filter = new Filter(p, "status");
		List<Object> list = new ArrayList<Object>();
		for (Appoint a : appoints(c)) {
			if (!pending(a) && filter.test(a.student, a.status, a.day)) {
				list.add(obj("appointid", a.id, "studentname", a.student.name, "appointdate", a.day.toString(),
						"periodtime", a.period, "status", a.status));
			}
		}
		return ok("studentappoints", page(list, p));
	}

	static Map<String, Object> getStudentAppointInfo(Map<String, String> p) {
		Appoint a = appoint(asker(p), p.get("appointid"));
		return ok("studentname", a.student.name, "mobile", a.student.mobile, "headimgurl", url(a.student.head),
				"status", a.status, "teachingitem", a.item, "applytime", a.applyDay + " " + a.applyTime,
				"reason_desc", a.reason, "appointtime", a.day.toString(), "periodtime", a.period);
	}

	/**
	 * A new request (type 1) takes 1 agree or 2 refuse, a cancel request (type 2) takes 4 agree or 5 refuse;
	 * refusals need reason_desc.
	 */
	static Map<String, Object> putAuditStudentAppoint(Map<String, String> p) {
		Appoint a = appoint(asker(p), p.get("appointid"));
		String status = text(p, "status"), reason = text(p, "reason_desc");
		String from = status.equals("1") || status.equals("2") ? "0"
				: status.equals("4") || status.equals("5") ? "3" : null;
		if (from == null) {
			throw bad();
		}
		if (!a.status.equals(from)) {
			throw new Refusal("1007", pending(a) ? "申请类型不符" : "该申请已处理");
		}
		boolean refuse = status.equals("2") || status.equals("5");
		if (refuse && reason.isEmpty()) {
			throw new Refusal("1004", "请填写拒绝原因");
		}
		a.status = status;
		a.reason = refuse ? reason : "";
		return ok();
	}

	static Map<String, Object> getUnhandledTeachingLogList(Map<String, String> p) {
		List<Object> list = new ArrayList<Object>();
		for (Appoint a : appoints(asker(p))) {
			if (toLog(a)) {
				list.add(obj("appointid", a.id, "studentname", a.student.name, "mobile", a.student.mobile,
						"appointtime", a.day.toString(), "periodtime", a.period, "teachingitem", a.item,
						"applytime", a.applyDay + " " + a.applyTime));
			}
		}
		return ok("teachinglogs", page(list, p));
	}

	static Map<String, Object> getHandledTeachingLogList(Map<String, String> p) {
		Coach c = asker(p);
		Filter filter = new Filter(p, "status");
		List<Object> list = new ArrayList<Object>();
		for (Appoint a : appoints(c)) {
			if (!a.log.isEmpty() && filter.test(a.student, a.log, a.day)) {
				list.add(obj("appointid", a.id, "studentname", a.student.name, "appointtime", a.day.toString(),
						"periodtime", a.period, "status", a.log));
			}
		}
		return ok("teachinglogs", page(list, p));
	}

	/** The lesson's log; status is the log's (6, 7), or the appointment's while it has none. */
	static Map<String, Object> getStudentTeachingLogInfo(Map<String, String> p) {
		Appoint a = appoint(asker(p), p.get("appointid"));
		return ok("studentname", a.student.name, "mobile", a.student.mobile, "headimgurl", url(a.student.head),
				"status", a.log.isEmpty() ? a.status : a.log, "teachingitem", a.item, "log_desc", a.logDesc,
				"appointtime", a.day.toString(), "periodtime", a.period);
	}

	/** Status 6 writes log_desc, 7 records the student absent; only a lesson in the unhandled list. */
	static Map<String, Object> putStudentTeachingLog(Map<String, String> p) {
		Appoint a = appoint(asker(p), p.get("appointid"));
		String status = text(p, "status"), desc = text(p, "log_desc");
		if (!status.equals("6") && !status.equals("7")) {
			throw bad();
		}
		if (!a.log.isEmpty()) {
			throw new Refusal("1007", "该教学日志已填写");
		}
		if (!toLog(a)) {
			throw new Refusal("1007", "该预约没有待填写的教学日志");
		}
		if (status.equals("6") && desc.isEmpty()) {
			throw new Refusal("1004", "请填写教学日志");
		}
		a.log = status;
		a.logDesc = status.equals("6") ? desc : "";
		return ok();
	}

	static Map<String, Object> getTemplateInfoList(Map<String, String> p) {
		asker(p);
		List<Object> list = new ArrayList<Object>();
		for (String[] t : templates) {
			if (t[2].equals(text(p, "functioncode"))) {
				list.add(obj("id", Integer.parseInt(t[1]), "content", t[3]));
			}
		}
		return ok("templates", list);
	}

	/** Hours of a period such as 08:00-09:30. */
	static double hours(String period) {
		String[] t = period.split("[-:]");
		return (Integer.parseInt(t[2]) * 60 + Integer.parseInt(t[3]) - Integer.parseInt(t[0]) * 60
				- Integer.parseInt(t[1])) / 60.0;
	}

	/**
	 * The written logs (status 6) that match the filters, and per subject (the filtered one, else 2 and 3)
	 * their total hours and number of students.
	 */
	static Map<String, Object> getStudentPeriodStatisticalList(Map<String, String> p) {
		Coach c = asker(p);
		Filter filter = new Filter(p, "teachingitem");
		Map<String, Double> totals = new LinkedHashMap<String, Double>();
		Map<String, Set<String>> persons = new HashMap<String, Set<String>>();
		for (String item : filter.status.isEmpty() ? new String[] { "2", "3" } : new String[] { filter.status }) {
			totals.put(item, 0.0);
			persons.put(item, new HashSet<String>());
		}
		List<Object> list = new ArrayList<Object>();
		for (Appoint a : appoints(c)) {
			if (a.log.equals("6") && filter.test(a.student, a.item, a.day)) {
				double hours = hours(a.period);
				list.add(obj("appointid", a.id, "studentname", a.student.name, "appointtime", a.day.toString(),
						"periodtime", a.period, "teachingitem", a.item, "periodnum", hours));
				if (totals.containsKey(a.item)) {
					totals.put(a.item, totals.get(a.item) + hours);
					persons.get(a.item).add(a.student.id);
				}
			}
		}
		List<Object> datas = new ArrayList<Object>();
		for (Map.Entry<String, Double> t : totals.entrySet()) {
			datas.add(obj("teachingitem", t.getKey(), "totalPeriod", t.getValue(), "totalPerson",
					persons.get(t.getKey()).size()));
		}
		return ok("studentPeriods", page(list, p), "datas", datas);
	}

	// ---------------------------------------------------------------- integral and raffle tickets

	/** The coach's points, latest first. */
	static List<Entry> entries(Coach c) {
		return mine(entries, e -> e.coach, c, e -> e.day + String.format("%06d", entries.indexOf(e)));
	}

	/** All points the coach got. */
	static int total(Coach c) {
		int sum = 0;
		for (Entry e : entries(c)) {
			sum += Math.max(e.points, 0);
		}
		return sum;
	}

	/** The points the coach spent. */
	static int used(Coach c) {
		int sum = 0;
		for (Entry e : entries(c)) {
			sum -= Math.min(e.points, 0);
		}
		return sum;
	}

	/** Coaches by total points, most first (earlier coach first on a tie). */
	static List<Coach> ranked() {
		List<Coach> list = new ArrayList<Coach>(coaches.values());
		Collections.sort(list, Comparator.comparing((Coach c) -> -total(c)).thenComparing(c -> c.id));
		return list;
	}

	static List<Ticket> tickets(Coach c) {
		return mine(tickets, t -> t.coach, c, t -> t.day + t.code);
	}

	static Map<String, Object> getMyIntegral(Map<String, String> p) {
		Coach c = asker(p);
		int signs = 0;
		for (Entry e : entries(c)) {
			signs += e.action.equals(SIGN_IN) ? 1 : 0;
		}
		List<Object> rules = new ArrayList<Object>();
		for (String[] a : activities) {
			rules.add(obj("name", a[2], "code", a[1], "activity_ruleurl", pageUrl(a[3])));
		}
		return ok("integral", total(c) - used(c), "usedIntegral", used(c), "totalIntegral", total(c), "ranking",
				ranked().indexOf(c) + 1, "sheetNum", tickets(c).size(), "unitNum", unitNum, "signNum", signs,
				"phoneFee", c.phoneFee, "fee", c.fee, "ruleurl", pageUrl("rule"), "activitys", rules);
	}

	/** Per-day sums, latest day first. */
	static Map<String, Object> getIntegralList(Map<String, String> p) {
		Map<LocalDate, Integer> days = new TreeMap<LocalDate, Integer>(Collections.reverseOrder());
		for (Entry e : entries(asker(p))) {
			Integer sum = days.get(e.day);
			days.put(e.day, (sum == null ? 0 : sum) + e.points);
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<LocalDate, Integer> d : days.entrySet()) {
			list.add(obj("useDate", d.getKey().toString(), "integral", d.getValue()));
		}
		return ok("integrals", page(list, p));
	}

	/** One day's entries, latest first, and the day's sum. */
	static Map<String, Object> getIntegralDetailList(Map<String, String> p) {
		Coach c = asker(p);
		LocalDate day = date(p.get("useDate"));
		if (day == null) {
			throw bad();
		}
		int sum = 0;
		List<Object> list = new ArrayList<Object>();
		for (Entry e : entries(c)) {
			if (e.day.equals(day)) {
				sum += e.points;
				list.add(obj("user", e.user, "action", e.action, "integral", e.points));
			}
		}
		return ok("integralNum", sum, "integrals", page(list, p));
	}

	static Map<String, Object> getRankingList(Map<String, String> p) {
		Coach c = asker(p);
		List<Coach> ranked = ranked();
		List<Object> list = new ArrayList<Object>();
		for (Coach o : ranked) {
			list.add(obj("coachname", o.name, "totalIntegral", total(o), "ranking", list.size() + 1));
		}
		return ok("ranking", ranked.indexOf(c) + 1, "ranks", page(list, p));
	}

	static Map<String, Object> getIntegralInfo(Map<String, String> p) {
		Coach c = asker(p);
		int raffleNum = (total(c) - used(c)) / unitNum;
		return ok("unitNum", unitNum, "raffleNum", raffleNum, "exchange_status", raffleNum > 0 ? 1 : 0,
				"exchange_msg", raffleNum > 0 ? "" : "可用积分不足" + unitNum + "，暂不能兑换抽奖券");
	}

	/** Spends sheetNum × unitNum points on as many new tickets, valid to the end of this month. */
	static Map<String, Object> useMyIntegral(Map<String, String> p) {
		Coach c = asker(p);
		int sheets = number(p, "sheetNum", 0), raffleNum = (total(c) - used(c)) / unitNum;
		if (sheets < 1) {
			throw new Refusal("1004", "兑换数量必须大于等于1张");
		}
		if (sheets > raffleNum) {
			throw new Refusal("1008", "可用积分不足，最多可兑换" + raffleNum + "张抽奖券");
		}
		LocalDate today = LocalDate.now();
		entries.add(new Entry(c.phone, today, c.name, "兑换抽奖券", -sheets * unitNum));
		for (int i = 0; i < sheets; i++) {
			tickets.add(new Ticket(c.phone, String.format("CJ%04d", tickets.size() + 1), "0", today));
		}
		return ok("sheetNum", sheets, "surplusIntegral", total(c) - used(c));
	}

	/** The screen's tabs: type 0 all tickets, 1 not drawn yet, 2 drawn (with or without a prize). */
	static Map<String, Object> getRaffleTicketList(Map<String, String> p) {
		Coach c = asker(p);
		String type = text(p, "type");
		if (!type.equals("0") && !type.equals("1") && !type.equals("2")) {
			throw bad();
		}
		List<Object> list = new ArrayList<Object>();
		for (Ticket t : tickets(c)) {
			boolean drawn = !t.status.equals("0");
			if (type.equals("0") || (type.equals("1") ? !drawn : drawn)) {
				list.add(obj("code", t.code, "status", t.status, "useDate", t.day.toString(), "validStartDate",
						t.day.toString(), "validEndDate", t.day.withDayOfMonth(t.day.lengthOfMonth()).toString()));
			}
		}
		return ok("tickets", page(list, p));
	}
}
