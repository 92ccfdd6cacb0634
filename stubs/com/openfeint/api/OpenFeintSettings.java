// Stand-in for OpenFeint's settings class: OpenFeint is a closed game and sign-in service that no registry serves.
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
	public final String name, key, secret, id;
	public final Map<String, Object> options;

	public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> options) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
		this.options = options;
	}
}
