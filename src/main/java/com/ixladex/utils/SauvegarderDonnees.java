package com.ixladex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of app-private files. Each file holds one Java-serialized String built from
 * obj.toString().
 */
public class SauvegarderDonnees {

	/**
	 * Détermine si le fichier demandé a été enregistré dans le cache
	 * 
	 * @param context
	 *            Context
	 * @param nom_fichier
	 *            Nom du fichier à rechercher
	 * @return true si le fichier existe, sinon false
	 */
	public static boolean fichierEnregistre(Context context, String nom_fichier) {
		// The name is resolved inside the app's private files directory and must not contain a
		// path separator.
		File file = context.getFileStreamPath(nom_fichier);
		boolean retour = file.exists();
		Log.d("CACHE", nom_fichier + ": " + Boolean.toString(retour));
		return retour;
	}

	public static void deleteFile(Context context, String filename) {
		context.deleteFile(filename);
	}

	/**
	 * Enregistre un objet JSON dans le cache
	 */
	public static void writeObjectToFile(Context context, Object obj,
			String fileName) {
		// A null object writes nothing, so any earlier cache file stays.
		if (obj != null) {
			String json = obj.toString(); // on convertit l'objet JSON en texte
			ObjectOutputStream objectOut = null;
			try {
				// MODE_PRIVATE replaces any existing file of that name.
				FileOutputStream fileOut = context.openFileOutput(fileName,
						Activity.MODE_PRIVATE);
				objectOut = new ObjectOutputStream(fileOut);
				objectOut.writeObject(json);
				fileOut.getFD().sync();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (objectOut != null) {
					try {
						Log.d("CACHE", fileName + " CACHED");
						objectOut.close();
					} catch (IOException ex) {
					}
				}
			}
		}
	}

	/**
	 * Retourne une String enregistrée dans le cache
	 * @return le contenu du cache (JSON) 
	 */
	public static Object readObjectFromFile(Context context, String fileName) {
		// Returns null when the file is missing, which is silent, or when it cannot be read or
		// deserialized.
		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;
		Object object = null;
		try {
			fileIn = context.getApplicationContext()
					.openFileInput(fileName);
			objectIn = new ObjectInputStream(fileIn);
			object = objectIn.readObject();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (objectIn != null) {
				try {
					objectIn.close();
				} catch (IOException ex) {
				}
			} else if (fileIn != null) {
				// The stream header could not be read: the file is closed alone.
				try {
					fileIn.close();
				} catch (IOException ex) {
				}
			}
		}
		return object;
	}

	/**
	 * Retourne le contenu du cache au format JSONObject
	 */
	public static JSONObject getObjectFromFile(Activity activity, String nom_flux) {
		// The file must have been written by writeObjectToFile, or the cast throws
		// ClassCastException. Returns null when there is no cache or the text is not valid JSON.
		JSONObject json = null;
		String fichierCache = (String) SauvegarderDonnees.readObjectFromFile(
				activity, nom_flux);

		if (fichierCache != null) {
			try {
				json = new JSONObject(fichierCache);
			} catch (JSONException e) {
			}
		}

		return json;
	}

}
