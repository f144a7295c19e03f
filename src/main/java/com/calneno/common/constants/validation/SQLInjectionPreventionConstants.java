package com.calneno.common.constants.validation;

import java.util.regex.Pattern;

/**
 * The patterns a parameter value is matched against whole; a match marks SQL injection.
 */
public abstract class SQLInjectionPreventionConstants {

    public static final Pattern[] validationPatterns = { ServerHeaderAttackConstants._SQL_INJECTION_PATTERN };

}
