/*
 * Stand-in for the news feed server, which can't be had here. It answers the feed URLs of the
 * app's string resources on this machine, computing each answer from the data file
 * stubs/server/actualites.json (the system property flux.donnees names another), and serves the
 * images of stubs/server/images.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {

	public static final int PORT = 8089;
	private static HttpServer serveur;

	/** Starts the server once; a server that another class loader started already answers. */
	public static synchronized void demarrer() throws IOException {
		if (serveur == null)
			serveur = lancer(PORT, FeedServer::repondre);
	}

	/** Serves on this machine's port, or gives null where a server is already there. */
	static HttpServer lancer(int port, HttpHandler handler) throws IOException {
		HttpServer serveur;
		try {
			serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return null;
		}
		serveur.createContext("/", handler);
		serveur.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		serveur.start();
		return serveur;
	}

	static void repondre(HttpExchange echange) throws IOException {
		String chemin = echange.getRequestURI().getPath();
		try {
			if (chemin.startsWith("/images/"))
				envoyer(echange, "image/png", Files.readAllBytes(new File(dossier(), "images/" + new File(chemin).getName()).toPath()));
			else if (chemin.equals("/fluxActualites") || chemin.equals("/fluxActualitesSlide"))
				envoyer(echange, "application/json; charset=utf-8",
						articles(chemin, parametres(echange), "http://" + echange.getRequestHeaders().getFirst("Host")).toString().getBytes(StandardCharsets.UTF_8));
			else
				envoyer(echange, "text/plain", null);
		} catch (IOException | JSONException | RuntimeException e) {
			envoyer(echange, "text/plain", null);
		}
	}

	private static JSONObject articles(String chemin, Map<String, String> params, String base) throws IOException, JSONException {
		JSONArray donnees = new JSONArray(new String(Files.readAllBytes(new File(System.getProperty("flux.donnees", dossier() + "/actualites.json")).toPath()), StandardCharsets.UTF_8));
		JSONArray articles = new JSONArray();
		String idNews = params.get("id_news");
		if (idNews != null) {
			// One article, with its neighbours in its category ("" at either end).
			for (int i = 0; i < donnees.length(); i++) {
				JSONObject item = donnees.getJSONObject(i);
				if (!String.valueOf(item.getInt("id_news")).equals(idNews))
					continue;
				List<JSONObject> categorie = categorie(donnees, item.getString("id_categorie"), false);
				int position = categorie.indexOf(item);
				articles.put(article(item, base)
						.put("id_precedente", position > 0 ? categorie.get(position - 1).getString("id_news") : "")
						.put("id_suivante", position < categorie.size() - 1 ? categorie.get(position + 1).getString("id_news") : ""));
			}
		} else {
			List<JSONObject> categorie = categorie(donnees, params.get("id_categorie"), chemin.endsWith("Slide"));
			int from = Integer.parseInt(params.getOrDefault("from", "0"));
			int limite = Integer.parseInt(params.getOrDefault("limite", "20"));
			for (int i = from; i < categorie.size() && i < from + limite; i++)
				articles.put(article(categorie.get(i), base));
		}
		return new JSONObject().put("articles", articles);
	}

	private static List<JSONObject> categorie(JSONArray donnees, String idCategorie, boolean slides) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < donnees.length(); i++) {
			JSONObject item = donnees.getJSONObject(i);
			if (item.getString("id_categorie").equals(idCategorie) && (!slides || item.optBoolean("slide")))
				items.add(item);
		}
		return items;
	}

	/** The item as the app reads it: its image name gives the large, small and thumb URLs. */
	private static JSONObject article(JSONObject item, String base) throws JSONException {
		JSONArray images = new JSONArray();
		for (String taille : new String[] { "grande", "petite", "thumb" })
			images.put(new JSONObject().put("url", base + "/images/" + item.getString("image") + ".png?taille=" + taille));
		return new JSONObject().put("id_news", item.getString("id_news")).put("titre", item.getString("titre"))
				.put("description", item.getString("description")).put("date", item.getString("date"))
				.put("images", images).put("fournisseur", item.getString("fournisseur")).put("url", item.getString("url"));
	}

	static Map<String, String> parametres(HttpExchange echange) {
		Map<String, String> params = new HashMap<>();
		String requete = echange.getRequestURI().getRawQuery();
		if (requete != null)
			for (String paire : requete.split("&")) {
				String[] cle = paire.split("=", 2);
				params.put(cle[0], cle.length > 1 ? URLDecoder.decode(cle[1], StandardCharsets.UTF_8) : "");
			}
		return params;
	}

	static String dossier() {
		return new File("stubs/server").getAbsolutePath();
	}

	/** Answers 200 with the body, or 404 where there is none. */
	static void envoyer(HttpExchange echange, String type, byte[] corps) throws IOException {
		echange.getResponseHeaders().set("Content-Type", type);
		echange.sendResponseHeaders(corps == null ? 404 : 200, corps == null ? -1 : corps.length);
		if (corps != null)
			try (OutputStream out = echange.getResponseBody()) {
				out.write(corps);
			}
		echange.close();
	}
}
