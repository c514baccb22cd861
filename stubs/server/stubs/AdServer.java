/*
 * Stand-in for the ad server, which can't be had here: it answers the SDK's ad request by its
 * slot, from the slots of stubs/server/pubs.json (the system property pubs.donnees names another
 * file), and serves the ad images of stubs/server/images.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {

    /** Query string of the last ad request, for the tests. */
    public static volatile String derniereRequete;

    private static HttpServer serveur;

    public static synchronized void demarrer() throws IOException {
        if (serveur == null) {
            serveur = FeedServer.lancer(8090, AdServer::repondre);
        }
    }

    private static void repondre(HttpExchange echange) throws IOException {
        if (echange.getRequestURI().getPath().startsWith("/images/")) {
            FeedServer.repondre(echange);
            return;
        }
        derniereRequete = echange.getRequestURI().getRawQuery();
        String slot = FeedServer.parametres(echange).get("slot");
        try {
            File donnees = new File(System.getProperty("pubs.donnees", FeedServer.dossier() + "/pubs.json"));
            JSONObject pubs = new JSONObject(new String(Files.readAllBytes(donnees.toPath()), StandardCharsets.UTF_8));
            JSONObject reponse = pubs.has(slot) ? new JSONObject().put("data", pubs.getJSONObject(slot))
                    : new JSONObject().put("error", "Slot inconnu : " + slot);
            FeedServer.envoyer(echange, "application/json", reponse.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            FeedServer.envoyer(echange, "text/plain", null);
        }
    }
}
