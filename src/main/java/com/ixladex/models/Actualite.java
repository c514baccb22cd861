/*
 * Serializable news item filled from JSON by addViaJSON, which reads the text fields and maps the
 * first three entries of the "images" array to the size keys "grande", "petite" and "thumb".
 * suiteViaJSON adds the previous and next news ids on top of that. Images are then looked up by
 * those keys through getImage.
 */
package com.ixladex.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actualite implements Serializable {
	private String titre;
	private String description;
	private Map<String, String> image = new HashMap<>();
	private String date;
	private String fournisseur;
	private String url;
	private int id;
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Boxed so that null can mark a missing neighbour when the JSON value is not a number.
	 */
	private Integer idSuivant, idPrecedent;

	public Actualite() {
		super();
	}

	public Actualite(int id_news, String titre, String description,
			String url_image, String date, String fournisseur, String url,
			String html) {
		this.id = id_news;
		this.titre = titre;
		this.description = description;
		this.date = date;
		this.fournisseur = fournisseur;
		this.url = url;
	}

	/**
	 * Throws JSONException if a field is missing or "images" has fewer than three objects; a
	 * non-numeric "id_news" throws NumberFormatException from setId instead. The type is left
	 * null.
	 */
	public static Actualite addViaJSON(JSONObject json) throws JSONException {
		JSONArray img = json.getJSONArray("images");
		Actualite actualite = new Actualite();
		actualite.setId(json.getString("id_news"));
		actualite.setTitre(json.getString("titre"));
		actualite.setDescription(json.getString("description"));
		actualite.setDate(json.getString("date"));
		actualite.setImage("grande", img.getJSONObject(0).getString("url"));
		actualite.setImage("petite", img.getJSONObject(1).getString("url"));
		actualite.setImage("thumb", img.getJSONObject(2).getString("url"));
		actualite.setFournisseur(json.getString("fournisseur"));
		actualite.setUrl(json.getString("url"));

		return actualite;
	}
	
	/**
	 * A neighbour id that does not parse, such as an empty string, becomes null rather than an
	 * error.
	 */
	public static Actualite suiteViaJSON(JSONObject json) throws JSONException {
		Actualite actualite = addViaJSON(json);
		actualite.setIdPrecedent(json.getString("id_precedente"));
		actualite.setIdSuivant(json.getString("id_suivante"));
		return actualite;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getTitre() {
		return titre;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * A second call with the same size key replaces the earlier URL.
	 */
	public void setImage(String taille, String url) {
		this.image.put(taille, url);
	}

	/**
	 * Returns null for a size key that was never set.
	 */
	public String getImage(String taille) {
		return this.image.get(taille);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setFournisseur(String fournisseur) {
		this.fournisseur = fournisseur;
	}

	public String getFournisseur() {
		return this.fournisseur;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Parses the text id, so "42" gives 42 and a non-numeric value throws NumberFormatException.
	 */
	public void setId(String id) {
		this.id = Integer.parseInt(id);
	}

	public int getId() {
		return this.id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setIdPrecedent(String id) {
		try {
			this.idPrecedent = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			this.idPrecedent = null;
		}
	}

	public void setIdSuivant(String id) {
		try {
			this.idSuivant = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			this.idSuivant = null;
		}
	}

	public Integer getIdSuivant() {
		return this.idSuivant;
	}
	
	public Integer getIdPrecedent() {
		return this.idPrecedent;
	}

}
