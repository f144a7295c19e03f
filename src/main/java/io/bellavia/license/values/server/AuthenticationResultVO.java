package io.bellavia.license.values.server;

import io.bellavia.license.values.common.ServerResultVO;

import java.io.Serializable;

/**
 * Result of an authentication attempt, carrying the values of the parent server result object.
 */
public class AuthenticationResultVO extends ServerResultVO implements Serializable {

	/**
	 * Adds no fields, so its serialized form is the parent's state alone.
	 */
	private static final long serialVersionUID = 2272951449899915442L;
	
}
