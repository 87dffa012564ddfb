/*
 * Process-wide property store: load merges classpath property resources into one set, with later
 * loads replacing equal keys, and get returns trimmed values.
 */
package persistence;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppConfig {

	private static final Logger log = Logger.getLogger(AppConfig.class.getName());

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	private final ArrayList<String> loadedSources = new ArrayList<String>();
	private final Properties properties = new Properties();

	private String lookup(final String param) {
		String ret = properties.getProperty(param);
		if (ret == null) {
			// A missing key is logged with the sources loaded so far and read as an empty string,
			// never null.
			log.warning(param + " not found in " + loadedSources);
			return "";
		}
		return ret.trim();
	}

	public final void load(final String file) {
		try {
			InputStream is = null;
			try {
				is = AppConfig.class.getResourceAsStream(file);
				if (is != null) {
					properties.load(is);
					loadedSources.add(file);
				} else {
					// A missing resource is only logged; callers get no error, and properties
					// loaded earlier stay.
					log.log(Level.SEVERE, file + " not found");
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, file + " not found", e);
		}
	}

	public final String get(final String param) {
		return lookup(param);
	}

}
