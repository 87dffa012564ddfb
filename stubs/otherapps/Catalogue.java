/*
 * Part of the other-apps server replacement (see OtherAppsServer): the service that lists the
 * apps of catalogue.txt, beside this file.
 */
package otherapps;

import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.android.util.moreapps.OtherAppsService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Catalogue implements OtherAppsService {

	/**
	 * Every app of the catalogue but the one whose package is path.
	 */
	@Override
	public List getOthersApps(Locale locale, String path) {
		List<App> apps = new ArrayList<App>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Catalogue.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// name;package;path;icon file beside this one, or nothing
				String[] fields = line.split(";", -1);
				if (fields.length == 4 && !fields[1].equals(path)) {
					apps.add(new App(fields[0], fields[2], fields[3].isEmpty() ? null : readIcon(fields[3])));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return apps;
	}

	private static byte[] readIcon(String name) throws IOException {
		try (InputStream in = Catalogue.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}
