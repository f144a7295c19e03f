/*
 * Turns an exception into a JSON error response. processException asks isFatal whether the
 * exception's exact class is on a fixed list and picks the fatal or normal error code. It then
 * takes the message text from formatExceptions, logs it and serialises the ErrorVO with Gson.
 * formatExceptions joins the message, cause and stack trace, and hides the whole text behind a
 * generic reply when it contains the DAO exception prefix. All members are static and share only
 * the logger.
 */
package com.calneno.common.worker;

import com.google.gson.Gson;
import com.calneno.common.constants.validation.ValidationErrorConstants;
import com.calneno.common.dao.framework.LD_MASTER_DAO;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.ErrorVO;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LDCommonWorker  {
	private static Logger log = LogManager.getLogger(LDCommonWorker.class.getName());


    /*
     * Fully qualified names of exception classes treated as fatal.  An exception whose class
     * matches one of these (ignoring case) is reported with error code 10100, any other with 10110.
     */

    private static final String fatalExceptionClasses[] = {
            "java.lang.RuntimeException",
            "java.sql.SQLException",
            "java.security.GeneralSecurityException",
            "javax.security.cert.CertificateException",
            "java.net.HttpRetryException",
            "java.net.MalformedURLException",
            "javax.net.ssl.SSLException",
            "java.net.UnknownHostException"
    };
	

    /**
     * A null argument is not fatal, so it gets the normal error code.
     */
    protected static String processException(Exception eNonFatal) {
        ErrorVO eVO = new ErrorVO();
        if (isFatal(eNonFatal)) {
        	eVO.setErrorCode(ValidationErrorConstants._ERROR_FATAL_EXCEPTION_CODE);
        } else {
        	eVO.setErrorCode(ValidationErrorConstants._ERROR_NORMAL_EXCEPTION_CODE);
        }
        eVO.setErrorMessage(formatExceptions(eNonFatal));

        // The logged text is already sanitised, so SQL details reach the logs only through the
        // warn call in formatExceptions.
        log.error(eVO.getErrorMessage());

        return new Gson().toJson(eVO);
    }
    
    private static boolean isFatal(Exception eNonFatal) {
        boolean answer = false;

        if (eNonFatal != null) {
            // Compares the exact runtime class name, so subclasses do not match: an
            // IllegalArgumentException, though a RuntimeException subclass, is reported with the
            // normal code.
            String fullName = eNonFatal.getClass().getName();
            if (fullName != null) {
                for (String compareExName : fatalExceptionClasses) {
                    if (fullName.equalsIgnoreCase(compareExName)) {
                        answer = true;
                        break;
                    }
                }
            }
        }

        return answer;
    }
    
    private static String formatExceptions(Exception eNonFatal) {
        StringBuffer answer = new StringBuffer();

        if (eNonFatal != null) {
            // Falls back to toString, which gives the class name, when the exception has no
            // message.
            answer.append((eNonFatal.getMessage() != null) ?
                    eNonFatal.getMessage() : eNonFatal.toString());

            if (eNonFatal.getCause() != null) {
                // The cause is appended straight after the message with no separator.
                answer.append(eNonFatal.getCause().toString());
            }

            String stackTrace = getStackTrace(eNonFatal);
            if (stackTrace != null) {
                answer.append(stackTrace);
            }
        }

        String answerString = answer.toString();
        // SQL error details are logged but never returned to the caller
        if (answerString.contains(LD_MASTER_DAO._EXCEPTION_PREFIX)) {
            log.warn("WORKER FRAMEWORK CONSUMED SQL EXCEPTION [PREVENTED FROM DISPLAY BACK TO CALLER] -> \r\n" +
                    answerString);

            // The entire text is replaced, not just the SQL part, so the caller sees neither
            // message nor stack trace.
            answerString = "Invalid Request";
        }

        return answerString;
    }
    
    private static String getStackTrace(Throwable throwable) {
        StringWriter eStackTrace = new StringWriter();
        // Writes the full trace into memory, including any cause chain that printStackTrace
        // prints, so the result can be long.
        throwable.printStackTrace(new PrintWriter(eStackTrace));
        return eStackTrace.toString();
    }

    
}
