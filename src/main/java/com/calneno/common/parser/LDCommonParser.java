package com.calneno.common.parser;

import com.calneno.common.application.security.IntrusionDetectionSingleton;
import com.calneno.common.constants.validation.JavaScriptAttackPreventionConstants;
import com.calneno.common.constants.validation.SQLInjectionPreventionConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.Base64;
import com.calneno.common.util.ServletIPAddressHelperUtil;
import com.calneno.common.values.FormBeanVO;
import com.calneno.common.values.FormDTO;
import com.securechannels.xotic.XoticEncryption;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base for request parsers: subclasses fill formVO from parameters, headers or a JSON body, and
 * every decoded value passes the SQL and JavaScript checks before it is stored.
 */
public abstract class LDCommonParser {

    /* Static Variables */
    private static Logger log = LogManager.getLogger(LDCommonParser.class.getName());
    private static final int READ_BUFFER_SIZE = 8192;

    /* Member Variables */
    protected FormDTO formVO;


    /* Methods */

    /**
     * Constructor.
     *
     * @param request
     */
    protected LDCommonParser(HttpServletRequest request) {

        /* Get the callers IP address. */
        String strClientIPAddress = ServletIPAddressHelperUtil.getCallerIP(request, false);
        // The caller IP is captured once here; every intrusion report made by the decode methods
        // is charged to this address.
        this.formVO = new FormDTO(strClientIPAddress);
    }


    /**
     * Method decodes the HTTP parameter from what it was encoded as and checks it for injection
     * attacks.
     *
     * @param key
     * @param required
     * @return
     * @throws Exception
     */
    protected FormBeanVO decodeHTTPParameter(HttpServletRequest request, String key,
                                             boolean required) throws Exception {

        /* Call the decodeHTTPParameter method without a decryption vector. */
        return decodeHTTPParameter(request, key, required, null);
    }


    /**
     * Method decodes the HTTP header parameter from what it was encoded as and checks it for
     * injection attacks.
     *
     * @param key
     * @param required
     * @return
     * @throws Exception
     */
    protected FormBeanVO decodeHTTPHeaderParameter(HttpServletRequest request, String key,
                                                   boolean required) throws Exception {

        /* Call the decodeHTTPHeaderParameter method without a decryption vector. */
        return decodeHTTPHeaderParameter(request, key, required, null);
    }


    /**
     * Method decodes the HTTP parameter from what it was encoded as, optionally decrypts it, and
     * checks it for injection attacks.
     *
     * @param strKey
     * @param bRequired
     * @return
     * @throws Exception
     */
    protected FormBeanVO decodeHTTPParameter(HttpServletRequest request, String strKey, boolean bRequired, String strVec)
            throws Exception {

        /* Local Variables */
        String strEncodedValue = null;
        FormBeanVO beanVO = null;

        beanVO = new FormBeanVO();

        /* Get the encoded parameter value. */
        strEncodedValue = request.getParameter(strKey);

        beanVO.setKey(strKey);
        beanVO.setRequired(bRequired);

        // The literal text "null" in any letter case counts as absent, like a missing or empty
        // value; the bean then keeps its key and required flag but gets no value.
        if ((strEncodedValue != null) && (strEncodedValue.length() > 0) && (!strEncodedValue.equalsIgnoreCase("null"))) {
            /*
             * Escape every '%' that does not start a valid escape sequence as '%25', and every '+'
             * as '%2B', so they survive URL decoding.
             */
            strEncodedValue =
                    strEncodedValue.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");

            /* URL decode the value. */
            strEncodedValue = java.net.URLDecoder.decode(strEncodedValue, "UTF-8");
            /* If a vector has been defined. */
            if (strVec != null) {
                /* Try to decrypt the string using Xotic. */
                strEncodedValue = XoticEncryption.xoticString().doDecryptString(Base64.decode(strEncodedValue), strVec);
            }
            // Check the string for any SQL injection statements.
            if (isSQLClean(strEncodedValue) == true) {

                // Check for any JavaScript attacks.
                if (isJSClean(strEncodedValue) == true) {
                    /* Set the parameters value now that it has been decoded, it's fine. */
                    beanVO.setValue(strEncodedValue);
                } else {
                    /* Register the JS injection attack. */
                    IntrusionDetectionSingleton.getInstance().updateJS(getFormVO().getClientIPAddress());
                    // When a check fails, the bean is still returned with its key but no value, so
                    // callers see it as missing rather than getting an exception.
                    log.warn("JS INJECTION PARAMETER DETECTED!: [" + beanVO.getKey() + "]"
                            + " - SAFELY REMOVED!");
                }
            } else {
                /* Register the SQL injection attack. */
                IntrusionDetectionSingleton.getInstance().updateSQL(getFormVO().getClientIPAddress());
                log.warn("SQL INJECTION PARAMETER DETECTED!: [" + beanVO.getKey() + "]"
                        + " - SAFELY REMOVED!");
            }
        }

        return beanVO;
    }


    /**
     * Method decodes the HTTP Header Parameter from what it was encoded as, optionally decrypts it,
     * and checks it for injection attacks.
     *
     * @param strKey
     * @param bRequired
     * @return
     * @throws Exception
     */
    protected FormBeanVO decodeHTTPHeaderParameter(HttpServletRequest request, String strKey, boolean bRequired,
                                                   String strVec) throws Exception {

        /* Local Variables */
        String strEncodedValue = null;
        FormBeanVO beanVO = null;

        beanVO = new FormBeanVO();

        /* Get the encoded parameter value. */
        strEncodedValue = request.getHeader(strKey);

        beanVO.setKey(strKey);
        beanVO.setRequired(bRequired);

        // Unlike request parameters, a header whose text is "null" is not treated as absent and
        // goes through decoding and the checks.
        if ((strEncodedValue != null) && (strEncodedValue.length() > 0)) {

            /* URL decode the value, a '%' that does not start a valid escape sequence kept as '%'. */
            strEncodedValue = decodeKeepingStrayPercent(strEncodedValue);
            /* If a vector has been defined. */
            if (strVec != null) {
                /* Try to decrypt the string using Xotic. */
                strEncodedValue = XoticEncryption.xoticString().doDecryptString(Base64.decode(strEncodedValue), strVec);
            }
            // Check the string for any SQL injection statements.
            if (isSQLClean(strEncodedValue) == true) {

                // Check for any JavaScript attacks.
                if (isJSClean(strEncodedValue) == true) {
                    /* Set the parameters value now that it has been decoded. */
                    beanVO.setValue(strEncodedValue);
                } else {
                    /* Register the JS injection attack. */
                    IntrusionDetectionSingleton.getInstance().updateJS(getFormVO().getClientIPAddress());
                    log.warn("JS INJECTION PARAMETER DETECTED!: [" + beanVO.getKey() + "]"
                            + " - SAFELY REMOVED!");
                }
            } else {
                /* Register the SQL injection attack. */
                IntrusionDetectionSingleton.getInstance().updateSQL(getFormVO().getClientIPAddress());
                log.warn("SQL INJECTION PARAMETER DETECTED!: [" + beanVO.getKey() + "]"
                        + " - SAFELY REMOVED!");
            }
        }

        return beanVO;
    }


    /**
     * Method reads the raw body of an HTTP Post request.
     *
     * @throws Exception
     */
    protected byte[] parseBinaryFormData(HttpServletRequest request) throws Exception {

        /* Local Variables */
        InputStream iStream = null;
        ByteArrayOutputStream oStream = null;
        // getContentLength() gives -1 when the length is unknown, so it only sizes the first
        // buffer and never limits how much is read.
        int iPostLength = -1;
        int iBytesRead = -1;
        byte[] bContentData = null;
        byte[] bPostData = null;

        /* Find length of content */
        iPostLength = request.getContentLength();
        // A fixed 8192-byte chunk is reused for every read; the output buffer starts at
        // min(length, 8192), so a 100-byte body starts at 100 bytes and a 1 MB body at 8192.
        bContentData = new byte[READ_BUFFER_SIZE];

        try {
            /* Get the input stream of the post data. */
            iStream = request.getInputStream();

            /* Get an output stream from the post data. */
            oStream = new ByteArrayOutputStream(
                    (iPostLength > 0) ? Math.min(iPostLength, READ_BUFFER_SIZE) : READ_BUFFER_SIZE);

            /* Read the data stream. */
            while ((iBytesRead = iStream.read(bContentData, 0, bContentData.length)) > 0) {
                // Only the iBytesRead bytes just filled are copied; the rest of the chunk may
                // still hold data from an earlier read.
                oStream.write(bContentData, 0, iBytesRead);
            }

            // An empty body gives a zero-length array, not null.
            bPostData = oStream.toByteArray();

            return bPostData;
        } finally {
            /* If there was an input stream, then close it off. */
            if (iStream != null) {
                // The servlet input stream is closed even when reading throws, so it cannot be
                // read again after this method.
                iStream.close();
            }

            /* If there was an output stream, then close it off. */
            if (oStream != null) {
                oStream.close();
            }
        }
    }


    /**
     * Method parses a JSON post body and adds its decoded key value pairs to the form.
     *
     * @param strContent
     * @throws Exception
     */
    protected void parseJsonPostBody(String strContent) throws Exception {

        /* Local Variables */
        Object objJson = null;
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;
        String strValue = null;

        if (strContent != null) {
            /* Parse the string into a JSON object. */
            objJson = new JSONTokener(strContent).nextValue();

            // Any top-level value other than an object or an array, such as a bare string or
            // number, adds nothing to the form.
            if (objJson instanceof JSONObject) {
                /* Cast the json object properly. */
                jsonObj = (JSONObject) objJson;

                /* Get the key value pairs. */
                for (String strFieldName : jsonObj.keySet()) {
                    // getString throws when a field is not a string, so nested objects, numbers or
                    // booleans make the whole body fail with an exception.
                    strValue = jsonObj.getString(strFieldName);

                    /* Decode the json parameter. */
                    formVO.addReplace(decodeJSONParameter(strFieldName, strValue, true));
                }
            } else if (objJson instanceof JSONArray) {
                /* Cast the json array properly. */
                jsonArray = (JSONArray) objJson;

                /* Get the key value pairs. */
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every array element has to be an object; one that is not throws, and fields
                    // added from earlier elements stay in the form.
                    jsonObj = jsonArray.getJSONObject(i);

                    /* Get the key value pairs. */
                    for (String strFieldName : jsonObj.keySet()) {
                        // addReplace lets a later field with the same name overwrite an earlier
                        // one, including a field from an earlier array element.
                        strValue = jsonObj.getString(strFieldName);

                        /* Decode the json parameter. */
                        formVO.addReplace(decodeJSONParameter(strFieldName, strValue, true));
                    }
                }
            }
        }
    }


    /**
     * Method decodes a JSON key value pair from what it was encoded as and checks both for
     * injection attacks.
     *
     * @param strKey
     * @param strValue
     * @param bRequired
     * @return
     * @throws Exception
     */
    protected FormBeanVO decodeJSONParameter(String strKey, String strValue, boolean bRequired) throws Exception {

        /* Local Variables */
        String strParamKey = null;
        String strParamValue = null;
        FormBeanVO beanVO = new FormBeanVO();

        // Set if it is required or not.
        beanVO.setRequired(bRequired);

        // If the parameter name is not the string "null".
        if (strKey.equalsIgnoreCase("null") == false) {

            /* URL decode the key and value. */
            strParamKey = decodeKeepingStrayPercent(strKey);
            // JSON keys and values are URL-decoded a second time here, so a '+' becomes a space;
            // a '%' that does not start a valid escape sequence is escaped first, as for request
            // parameters, and stays a '%'.
            strParamValue = decodeKeepingStrayPercent(strValue);

            // Check to make sure both the key and value are free of SQL injection attacks.
            if (isSQLClean(strParamKey) && isSQLClean(strParamValue)) {

                // Check the key and values for any JavaScript attacks.
                if (isJSClean(strParamKey) && isJSClean(strParamValue)) {

                    /* Set the parameters key and value now that they have been decoded. */
                    beanVO.setKey(strParamKey);
                    beanVO.setValue(strParamValue);
                } else {
                    /* Register the JS injection attack. */
                    IntrusionDetectionSingleton.getInstance().updateJS(getFormVO().getClientIPAddress());
                    // The bean's key is never set for a rejected field, so the decoded key is logged.
                    log.warn("JS INJECTION PARAMETER DETECTED!: [" + strParamKey + "]"
                            + " - SAFELY REMOVED!");
                }

            } else {
                /* Register the SQL injection attack. */
                IntrusionDetectionSingleton.getInstance().updateSQL(getFormVO().getClientIPAddress());
                log.warn("SQL INJECTION PARAMETER DETECTED!: [" + strParamKey + "]" + " - SAFELY REMOVED!");
            }
        }

        return beanVO;
    }


    /** URL-decodes text, a '%' that does not start a valid escape sequence kept as '%'. */
    private static String decodeKeepingStrayPercent(String text) throws Exception {
        return java.net.URLDecoder.decode(text.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
    }

    /**
     * Method checks if a string contains a SQL Injection statement or code, and returns true if it
     * does not and false if it does.
     *
     * @param strParameter
     * @return
     * @throws Exception
     */
    public static boolean isSQLClean(String strParameter) throws Exception {

        /* Local Variables */
        boolean bResult = true;

        /* If the value that is being tested is not null. */
        if (strParameter != null) {

            /* Look for any occurrence of SQL injection strings. */
            for (Pattern pattern : SQLInjectionPreventionConstants.validationPatterns) {

                /* Create a pattern matcher using the given string. */
                Matcher match = pattern.matcher(strParameter);

                /* If the pattern matches the whole string. */
                if (match.matches() == true) {
                    /* Set the result to false. */
                    bResult = false;

                    /* Break out of the loop. */
                    break;
                }
            }
        }

        // Only a pattern that matches the whole string rejects it; a null input counts as clean.
        return bResult;
    }


    /**
     * Method checks if a string contains a Java script Injection attack statement or code, and
     * returns true if it does not and false if it does.
     *
     * @param strParameter
     * @return
     * @throws Exception
     */
    public static boolean isJSClean(String strParameter) throws Exception {

        /* Local Variables */
        boolean bResult = true;

        /* If the value that is being tested is not null. */
        if (strParameter != null) {

            /* Look for any occurrence of JS attack strings. */
            for (String strAttack : JavaScriptAttackPreventionConstants.JS_ATTACK_PHRASES) {

                /* Check if the phrase of an attack is contained within the string. */
                if (strParameter.contains(strAttack)) {
                    /* Set the result to false. */
                    bResult = false;

                    /* Break out of the loop. */
                    break;
                }
            }
        }

        // Plain substring search that is case sensitive and stops at the first phrase found; a
        // null input counts as clean.
        return bResult;
    }

    /* Getter/Setter Methods */
    public FormDTO getFormVO() {
        return formVO;
    }


}
