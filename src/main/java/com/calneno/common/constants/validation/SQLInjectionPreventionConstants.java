package com.calneno.common.constants.validation;

import java.util.regex.Pattern;

/**
 * The patterns a parameter value is matched against whole; a match marks SQL injection. DOTALL lets
 * the header pattern match a value of several lines, such as a text area's.
 */
public abstract class SQLInjectionPreventionConstants {

    /**
     * Only the pattern text is reused. The two flags given here replace any flags set on the
     * header pattern.
     */
    public static final Pattern[] validationPatterns = { Pattern.compile(ServerHeaderAttackConstants._SQL_INJECTION_PATTERN.pattern(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL) };

}
