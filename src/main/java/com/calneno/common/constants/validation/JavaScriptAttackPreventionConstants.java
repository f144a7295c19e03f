package com.calneno.common.constants.validation;

/**
 * A set of constants which centralize the definition and assignment of values that define this framework. The components in this framework reference this
 * class directly, therefore any change to this class will directly affect every component that references these constants.
 * 
 */
public abstract class JavaScriptAttackPreventionConstants {

    // @formatter:off
    public static final String[] JS_ATTACK_PHRASES = { 
        "chr(67).chr(hex('58')", 
        "chr(101)", 
        "chr(", 
        "hec('", 
        "gethostbyname", 
        "response.write", 
        "ScRiPt", 
        "<acx>", 
        "@email.tst", 
        "concat(", 
        "\"+\"A",
        "require\"socket\"", 
        "|echo", 
        "etc/passwd", 
        "../", 
        "nslookup", 
        "perl -e", 
        "bxss.me", 
        "<esi:include", 
        ")))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))", 
        "http:", 
        ".html", 
        "print(", 
        "sysdate()", 
        "if(", 
        "now()",
        "sleep(", 
        "XOR'Z", 
        "Socket." };
}
