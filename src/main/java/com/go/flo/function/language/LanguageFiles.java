/*
 * Builds the storage locations for language data: one languages.data file under the app files
 * directory holds the last package-list response, and each downloaded language gets a
 * language_<key>.lsr file inside the private lngres directory. The save and read helpers pass the
 * list file's path to FileUtils, and hasLanguageResFile checks that a language's package path
 * exists as a regular file.
 */
package com.go.flo.function.language;

import android.content.Context;

import com.go.flo.util.FileUtils;

import java.io.File;

public class LanguageFiles {

	public static void saveLanguagesData(Context context,
			String data) {
		final File file = getLanguagesFile(context);
		final String path = file.getPath();
		// getBytes without a charset encodes with the platform default charset.
		FileUtils.writeBytes(data.getBytes(), path);
	}

	public static File getLanguagesFile(Context context) {
		return new File(context.getFilesDir(), "languages.data");
	}

	public static String readLanguagesData(Context context) {
		final File file = getLanguagesFile(context);
		final String path = file.getPath();
		return FileUtils.readFile(path);
	}

	public static File getLanguageResDir(Context context) {
		return context.getDir("lngres", Context.MODE_PRIVATE);
	}

	/**
	 * Example: the key de_DE gives language_de_DE.lsr; the key is used as given, without any case
	 * change.
	 */
	public static String getLanguageResFileName(String languageKey) {
		return "language_" + languageKey + ".lsr";
	}

	public static String getLanguageResPath(Context context, String languageKey) {
		return getLanguageResFile(context, languageKey).getPath();
	}

	public static File getLanguageResFile(Context context, String languageKey) {
		return new File(getLanguageResDir(context), getLanguageResFileName(languageKey));
	}

	public static boolean hasLanguageResFile(Context context, String languageKey) {
		File file = new File(getLanguageResDir(context), getLanguageResFileName(languageKey));
		return file.exists() && file.isFile();
	}
}
