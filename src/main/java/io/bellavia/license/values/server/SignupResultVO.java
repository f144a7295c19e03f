package io.bellavia.license.values.server;

import io.bellavia.license.values.common.ServerResultVO;

import java.io.Serializable;

/**
 * Result of a signup attempt, carrying the values of the parent server result object.
 */
public class SignupResultVO extends ServerResultVO implements Serializable {

	/**
	 * Adds no fields, so its serialized form is the parent's state alone.
	 */
	private static final long serialVersionUID = -6673731528866024429L;
	
}
