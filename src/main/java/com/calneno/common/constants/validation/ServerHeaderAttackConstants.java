/*
 * Holds precompiled, case-insensitive regexes that flag suspicious text; each is wrapped in .* so
 * Matcher.matches() succeeds when the fragment appears anywhere in a value without line breaks,
 * since . stops at them.
 */
package com.calneno.common.constants.validation;

import java.util.regex.Pattern;

public abstract class ServerHeaderAttackConstants {

    public static final Pattern _SUSPICIOUS_PATTERN_ALPHA = Pattern.compile(".*(/etc/passwd|<script>|jndi:).*", Pattern.CASE_INSENSITIVE);

    public static final Pattern _LOG4J_RCE_PATTERN = Pattern.compile(".*\\$\\{jndi:.*\\}.*", Pattern.CASE_INSENSITIVE);

    public static final Pattern _SQL_INJECTION_PATTERN = Pattern.compile(".*(\\bor\\b.*=|\\bunion\\b.*select|\\bselect\\b.*from|\\bwhere\\b.*|\\bdrop\\b.*table).*", Pattern.CASE_INSENSITIVE);

    /**
     * A separator must come before a listed command word: "a; cat f" matches, "cat f" alone does
     * not.
     */
    public static final Pattern _COMMAND_INJECTION_PATTERN = Pattern.compile(".*(;|&&|\\|\\|).*\\b(cat|ls|wget|curl|nc|bash|sh)\\b.*", Pattern.CASE_INSENSITIVE);

    public static final Pattern _XSS_ATTACK_PATTERN = Pattern.compile(".*(<script>|<img\\s+src|javascript:|alert\\().*", Pattern.CASE_INSENSITIVE);

    /**
     * Catches ../ and ..\ alike; the second branch is a regex-escaped single backslash.
     */
    public static final Pattern _DIR_TRAVERSAL_PATTERN = Pattern.compile(".*(\\.{2}/|\\.{2}\\\\).*", Pattern.CASE_INSENSITIVE);

    /**
     * The function-definition prefix "() { :; }", spaces and the semicolon optional, followed by at
     * least one more character.
     */
    public static final Pattern _SHELLSHOCK_PATTERN = Pattern.compile(".*\\(\\)\\s*\\{\\s*:;?\\s*\\}.+\\b.*", Pattern.CASE_INSENSITIVE);

}
